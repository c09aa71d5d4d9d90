/*
 * Handles the reply of a diary load for the staff diary presenter. The view is read from the
 * presenter on each reply, so a screen that has gone away is skipped. Otherwise loading ends,
 * parse turns the body into entries, and the view gets the full list followed by the number of
 * tasks still open.
 */
package app.diary;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Hands the loaded diary to the screen and counts the open tasks for the tasks tab's badge. */
public final class DiaryCallback implements Callback<ResponseBody> {
    public final StaffDiaryViewModel presenter;
    public final StaffDiaryActivity activity;

    public DiaryCallback(StaffDiaryViewModel presenter, StaffDiaryActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        StaffDiaryView view = presenter.view;
        if (view == null) {
            return;
        }
        view.hideLoading();
        // A null body yields an empty list rather than null, so it shows an empty diary and a zero
        // badge instead of an error.
        List<DiaryEntity> diaries = parse(response.body());
        if (diaries == null) {
            view.showMessageRes(R.string.something_went_wrong);
            return;
        }
        // Open means a task, not a diary event, that is not completed: two events, two open tasks
        // and one completed task give 2.
        int open = 0;
        for (DiaryEntity diary : diaries) {
            if (!diary.isDiary() && !diary.isTaskCompleted()) {
                open++;
            }
        }
        view.updateDiaryList(diaries);
        view.updateTaskBadge(false, open);
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        StaffDiaryView view = presenter.view;
        if (view == null) {
            return;
        }
        view.hideLoading();
        view.showMessageRes(R.string.something_went_wrong);
    }

    /** The entries of the answer: a JSON array, or the first array inside an answer object; null when the answer cannot be read. */
    static List<DiaryEntity> parse(ResponseBody body) {
        List<DiaryEntity> diaries = new ArrayList<>();
        if (body == null) {
            return diaries;
        }
        try {
            // body.string() reads the whole stream once; an I/O error or any runtime error from
            // parsing or Gson ends in null.
            JsonElement json = JsonParser.parseString(body.string());
            JsonElement list = json.isJsonArray() ? json : null;
            if (list == null && json.isJsonObject()) {
                // JsonObject keeps the order of the answer, so the first array-valued member wins;
                // an answer with no array, or a plain value, leaves an empty list.
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    if (entry.getValue().isJsonArray()) {
                        list = entry.getValue();
                        break;
                    }
                }
            }
            if (list != null) {
                diaries = new Gson().fromJson(list, new TypeToken<List<DiaryEntity>>() { }.getType());
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        return diaries;
    }
}
