/*
 * deleteSunscreen sends a delete request for one record, with the session's token, centre and
 * staff ids. On success it chains a fetch of the sunscreen report, and SunscreenObserver ends the
 * loading and shows the new list. An unsuccessful delete or a failure ends the loading itself and
 * shows a message. Each step checks that a view is attached before touching it.
 */
package sunscreen;

import com.google.gson.JsonObject;

import api.ApiClient;
import app.mvp.base.BasePresenter;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/** Presenter of the sunscreen records screen. */
public final class SunscreenDetailPresenter extends BasePresenter<SunscreenDetailView> {

    /** Deletes one sunscreen application; on success the list is asked for again. */
    public void deleteSunscreen(final ReportEntity report) {
        JsonObject sunscreen = new JsonObject();
        sunscreen.addProperty("Id", report.getId());
        sunscreen.addProperty("ChildId", report.getChildId());
        sunscreen.addProperty("Token", SessionStore.getToken());
        sunscreen.addProperty("CentreId", SessionStore.getCentreId());
        sunscreen.addProperty("StaffId", SessionStore.getStaffId());
        JsonObject body = new JsonObject();
        // The record's fields are nested under a "sunscreen" key of the outer body.
        body.add("sunscreen", sunscreen);
        if (view != null) view.showLoading();
        new ApiClient().service.deleteSunscreen(body).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                // After a successful delete, loading stays on until SunscreenObserver hides it
                // when the reload ends.
                if (!response.isSuccessful()) {
                    if (view != null) {
                        view.hideLoading();
                        view.showMessageRes(R.string.something_went_wrong);
                    }
                    return;
                }
                // The reload asks for the report by centre id and user id, with the session token.
                new ApiClient().service.getSunscreenReport(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken())
                        .enqueue(new SunscreenObserver(SunscreenDetailPresenter.this));
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                // The view is checked again because it may have detached while the request was
                // running.
                if (view != null) {
                    view.hideLoading();
                    view.showError(t.getMessage());
                }
            }
        });
    }
}
