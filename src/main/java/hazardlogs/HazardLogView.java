package hazardlogs;

import com.google.gson.JsonArray;

import app.mvp.base.MvpView;

/** The hazard-log list as its presenter sees it. */
public interface HazardLogView extends MvpView {
    void showHazardLogs(JsonArray logs);
}
