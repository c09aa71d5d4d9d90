/*
 * Runs on demand: it parses strChild, and if that gives a child with an id it requests that
 * child's stats for today, then broadcasts the result through send. A reply from the server keeps
 * its own child and gets the parsed child only when it has none. send drops the result when the
 * fragment has no activity.
 */
package callbacks;

import android.content.Intent;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.util.Date;

import api.ApiClient;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/**
 * Loads the profile of the child given as JSON and hands it to the profile screen by the local
 * broadcast "intent_filter_child_detail" (extra "intent_detail_entity"). When the server has no
 * answer the child from the JSON is sent without parents; an unreadable JSON sends no child, which
 * closes the screen.
 */
public final class ChildDetailLoader implements Runnable {
    public final ChildDetailFragment fragment;
    public final String strChild;

    public ChildDetailLoader(ChildDetailFragment fragment, String strChild) {
        this.fragment = fragment;
        this.strChild = strChild;
    }

    @Override
    public void run() {
        UserEntity child;
        try {
            // Catching RuntimeException covers Gson's syntax errors for malformed JSON, which are
            // then handled like an empty parse.
            child = new Gson().fromJson(strChild, UserEntity.class);
        } catch (RuntimeException e) {
            child = null;
        }
        // A child without an id also takes this path, because the request below needs the id.
        if (child == null || child.getId() == null) {
            send(new ChildDetailEntity());
            return;
        }
        // A final copy that the anonymous callback can capture.
        final UserEntity parsed = child;
        // The request date is today's, in the form year-month-day.
        String date = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        new ApiClient().service.getChildDailyStats(SessionStore.getCentreId(), SessionStore.getUserId(),
                SessionStore.getToken(), child.getId(), date).enqueue(new Callback<ChildDetailEntity>() {
            @Override
            public void onResponse(@NonNull Call<ChildDetailEntity> call, @NonNull Response<ChildDetailEntity> response) {
                ChildDetailEntity detail = response.body();
                if (detail == null) {
                    detail = new ChildDetailEntity();
                }
                // A child sent by the server wins; the parsed one only fills the gap.
                if (detail.getChild() == null) {
                    detail.setChild(parsed);
                }
                send(detail);
            }

            @Override
            public void onFailure(@NonNull Call<ChildDetailEntity> call, @NonNull Throwable t) {
                ChildDetailEntity detail = new ChildDetailEntity();
                detail.setChild(parsed);
                send(detail);
            }
        });
    }

    private void send(ChildDetailEntity detail) {
        // A detached fragment has no activity, and requireActivity below would throw, so the
        // broadcast is skipped.
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent("intent_filter_child_detail");
        intent.putExtra("intent_detail_entity", detail);
        LocalBroadcastManager.getInstance(fragment.requireActivity()).sendBroadcast(intent);
    }
}
