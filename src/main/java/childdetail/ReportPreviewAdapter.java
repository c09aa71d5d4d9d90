/*
 * A history page (a Fragment) made by newInstance with a child id and a number of days back. It
 * builds its scrolling list in code. onViewCreated calls refresh, which works out the day, fetches
 * that day's stats as a raw body, reads its Reports array and passes the records to show, which
 * rebuilds the rows. refresh can be called again later to reload the page.
 */
package childdetail;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import api.ApiClient;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/**
 * One page of the child's history pager: the date and the records of one day (the answer's Reports),
 * a row each; a row with media opens its preview (ClickHandler case 6).
 */
public final class ReportPreviewAdapter extends Fragment {
    /**
     * Created in onCreateView and null until then, which is why show checks it.
     */
    private LinearLayout rows;

    /**
     * The values go into the arguments Bundle so that they survive when the fragment manager
     * recreates the fragment. daysBack 0 is today; in HistoryAdapter, page 41 gives 0 and page 0
     * gives 41.
     */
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
        rows = new LinearLayout(requireContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels; at density 2.0 that is 32px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        rows.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(rows);
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        refresh();
    }

    /** Loads the page's day again. */
    public void refresh() {
        Bundle args = requireArguments();
        Calendar day = Calendar.getInstance();
        // Calendar carries the subtraction across months and years: the 2nd minus 3 days gives the
        // 30th of a 31-day previous month.
        day.add(Calendar.DAY_OF_YEAR, -args.getInt("bundle_days_back", 0));
        // The same date string is sent with the request and shown as the page heading.
        String date = DateFormat.format("yyyy-MM-dd", day).toString();
        new ApiClient().service.getDailyStats(SessionStore.getCentreId(), SessionStore.getUserId(),
                SessionStore.getToken(), args.getString("bundle_child_id", ""), date).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                List<ReportEntity> notes = new ArrayList<>();
                try {
                    if (response.body() != null) {
                        // The body is parsed as a plain JsonObject and only Reports is read. If
                        // Reports is missing or is not an array, the list stays empty.
                        JsonObject stats = new Gson().fromJson(response.body().string(), JsonObject.class);
                        if (stats != null && stats.has("Reports") && stats.get("Reports").isJsonArray()) {
                            for (JsonElement note : stats.getAsJsonArray("Reports")) {
                                notes.add(new Gson().fromJson(note, ReportEntity.class));
                            }
                        }
                    }
                } catch (IOException ignored) {
                }
                show(date, notes);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A failed request shows the date with "No data".
                show(date, new ArrayList<>());
            }
        });
    }

    /** The date, then a row a record (time, note, comments, staff), or "No data" for an empty day. */
    private void show(String date, List<ReportEntity> notes) {
        // The reply may come after the view is destroyed or the fragment is detached; getString
        // and requireContext below need the fragment attached.
        if (rows == null || !isAdded()) {
            return;
        }
        // Cleared first, so a refresh replaces the rows instead of adding to them.
        rows.removeAllViews();
        addRow(date);
        if (notes.isEmpty()) {
            addRow(getString(R.string.no_data));
        }
        for (ReportEntity note : notes) {
            StringBuilder text = new StringBuilder();
            // Null and empty parts are skipped and the rest are joined with " - ". For time
            // "9:00", notes null, comments "ate well" and staff "", the row reads "9:00 - ate
            // well".
            for (String part : new String[]{note.getTime(), note.getNotes(), note.getComments(), note.getStaff()}) {
                if (part != null && !part.isEmpty()) {
                    text.append(text.length() == 0 ? "" : " - ").append(part);
                }
            }
            TextView row = addRow(text.toString());
            // Only rows with a non-empty media URL are clickable.
            if (note.getMediaUrl() != null && !note.getMediaUrl().isEmpty()) {
                row.setOnClickListener(new ClickHandler(this, note));
            }
        }
    }

    private TextView addRow(String text) {
        TextView row = new TextView(requireContext());
        row.setText(text);
        // The vertical padding is half the container's: with a 32px container padding, each row
        // gets 16px above and below.
        row.setPadding(0, rows.getPaddingTop() / 2, 0, rows.getPaddingTop() / 2);
        rows.addView(row);
        return row;
    }
}
