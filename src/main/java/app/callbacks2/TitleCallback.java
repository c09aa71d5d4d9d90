/*
 * Runs as an Rx consumer whose emitted value is ignored. It asks the API for the centre's staff
 * list using the session's centre id, user id and token. On the network callback, the list is
 * narrowed to the users whose id appears in the reflection's team-member ids. The result is then
 * posted to the main thread, where a fresh MemberAdapter replaces the fragment's memberAdapter and
 * is set on the member RecyclerView.
 */
package app.callbacks2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import androidx.recyclerview.widget.RecyclerView;

import ids.ViewIds;
import members.MemberAdapter;
import app.reflection.ReflectionDetailFragment;
import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.entity.UserEntity;
import io.reactivex.functions.Consumer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/**
 * Once the reflection's title is laid out, loads the centre's staff and hands the reflection's
 * team members (matched by id) to the member list of the detail screen.
 */
public final class TitleCallback implements Consumer<Object> {
    public final ReflectionDetailFragment fragment;
    public final ReflectionEntity reflection;

    public TitleCallback(ReflectionDetailFragment fragment, ReflectionEntity reflection) {
        this.fragment = fragment;
        this.reflection = reflection;
    }

    @Override
    public void accept(Object ignored) {
        new ApiClient().service.getStaffList(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken())
                .enqueue(new Callback<List<UserEntity>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<UserEntity>> call, @NonNull Response<List<UserEntity>> response) {
                        ArrayList<UserEntity> members = new ArrayList<>();
                        List<String> ids = reflection.getTeamMembers();
                        // An empty body or a reflection without team-member ids leaves members
                        // empty, so the list ends up showing no members rather than keeping the
                        // old rows.
                        if (response.body() != null && ids != null) {
                            for (UserEntity staff : response.body()) {
                                // Members keep the order of the server's staff list, not the order
                                // of the reflection's id list. A staff id repeated in the response
                                // would be added twice.
                                if (ids.contains(staff.getId())) {
                                    members.add(staff);
                                }
                            }
                        }
                        // The member list gets a new adapter each time (DispatchRunnable case 0, which
                        // is not built: its library cases do not compile).
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // The result is dropped if the fragment was detached while the request
                            // ran, because its activity and views would no longer be available.
                            if (!fragment.isAdded()) {
                                return;
                            }
                            fragment.memberAdapter = new MemberAdapter(fragment.getBaseActivity(), false, members);
                            ((RecyclerView) fragment.findViewCached(ViewIds.reflection_detail_rv_member)).setAdapter(fragment.memberAdapter);
                        });
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<UserEntity>> call, @NonNull Throwable t) {
                        // A failed request is only logged, so the member list keeps whatever
                        // adapter it already had.
                        t.printStackTrace();
                    }
                });
    }
}
