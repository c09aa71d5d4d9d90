package childdetail;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.Calendar;

import api.ApiClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/** One page of the child's history pager: the daily stats of one day, as the server sends them. */
public final class ReportPreviewAdapter extends Fragment {
    private TextView textView;

    public static ReportPreviewAdapter newInstance(String childId, int daysBack) {
        ReportPreviewAdapter fragment = new ReportPreviewAdapter();
        Bundle args = new Bundle();
        args.putString("bundle_child_id", childId);
        args.putInt("bundle_days_back", daysBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(requireContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        refresh();
    }

    /** Loads the page's day again. */
    public void refresh() {
        Bundle args = requireArguments();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -args.getInt("bundle_days_back", 0));
        String date = DateFormat.format("yyyy-MM-dd", day).toString();
        new ApiClient().service.getDailyStats(SessionStore.getCentreId(), SessionStore.getUserId(),
                SessionStore.getToken(), args.getString("bundle_child_id", ""), date).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String text = date;
                try {
                    if (response.body() != null) {
                        text = date + "\n" + response.body().string();
                    }
                } catch (IOException ignored) {
                }
                if (textView != null && isAdded()) {
                    textView.setText(text);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (textView != null && isAdded()) {
                    textView.setText(date);
                }
            }
        });
    }
}
