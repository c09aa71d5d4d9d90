/*
 * Loads the developmental summaries for one child from the API, sending the centre, user and token
 * kept in shared preferences along with the child id. The request runs on the io scheduler, and
 * its result and error are delivered on the Android main thread to callback objects built around
 * this presenter.
 */
package app.quanono;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import api.ApiService;

import api.ApiClient;
import app.callbacks2.ErrorCallback;
import app.callbacks2.TaskDispatcher;
import app.mvp.base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import utils.AppPrefs;

public final class DevelopmentalSummaryPresenter
        extends BasePresenter<DevelopmentalSummaryView> {

    @SuppressLint("CheckResult")
    public final void loadSummaries(String childId) {
        if (view != null) view.showLoading();
        ApiService apiService = new ApiClient().service;

        // Session values stored in preferences, empty when missing
        SharedPreferences centrePreferences = AppPrefs.preferences;
        String centreId;
        // Each value falls back to an empty string when the preferences object is not set yet or
        // the stored value is null, so the request is still sent, with blanks.
        if (centrePreferences == null || (centreId = centrePreferences.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPreferences = AppPrefs.preferences;
        String userId;
        if (userPreferences == null || (userId = userPreferences.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPreferences = AppPrefs.preferences;
        String token;
        if (tokenPreferences == null || (token = tokenPreferences.getString("pref_user_tkn", "")) == null) {
            token = "";
        }

        // The returned subscription is not stored, hence the CheckResult suppression. Results go to
        // ErrorCallback (kind 3) and errors to TaskDispatcher (kind 10).
        apiService.getDevelopmentalSummaries(centreId, childId, userId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorCallback(this), new TaskDispatcher(this));
    }
}
