/*
 * Loads the current centre's QIP data for QipView. It reads the centre id, user id and token from
 * AppPrefs, and any missing value becomes an empty string. It then enqueues getCentreQip
 * asynchronously. It also serves as the presenter whose view QipUpdateCallback reports media
 * updates to.
 */
package app.ui.qip;

import android.content.SharedPreferences;

import api.ApiService;

import app.mvp.base.BasePresenter;
import utils.AppPrefs;

import au.com.dortelio.entity.QipEntity;

import kotlin.jvm.internal.Intrinsics;

import app.api.BaseCallback;
import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.Unit;

public final class QipPresenter extends BasePresenter<QipView> {
    public final Unit loadQip() {
        // A new ApiClient is created on each load.
        ApiService service = new ApiClient().service;
        SharedPreferences centrePrefs = AppPrefs.preferences;
        String centreId = centrePrefs != null ? centrePrefs.getString("pref_centre_id", "") : null;
        if (centreId == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = AppPrefs.preferences;
        String userId = userPrefs != null ? userPrefs.getString("pref_user_id", "") : null;
        if (userId == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = AppPrefs.preferences;
        String token = tokenPrefs != null ? tokenPrefs.getString("pref_user_tkn", "") : null;
        if (token == null) {
            token = "";
        }
        // Both callbacks read the view when they run, so a view detached in the meantime is
        // skipped.
        service
                .getCentreQip(centreId, userId, token).enqueue(new BaseCallback<QipEntity>() {

                    @Override
                    public void onFailure(Call<QipEntity> call, Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                        // BaseCallback's own failure handling runs before loading is hidden.
                        super.onFailure(call, t);
                        QipView mvpView = QipPresenter.this.view;
                        if (mvpView != null) {
                            mvpView.hideLoading();
                        }
                    }

                    @Override
                    public void onResponse(Call<QipEntity> call, Response<QipEntity> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        QipView mvpView = QipPresenter.this.view;
                        if (mvpView != null) {
                            // With Retrofit, body() is null for an unsuccessful HTTP status, and
                            // that null is passed to onQipLoaded unchanged.
                            mvpView.onQipLoaded(response.body());
                        }
                    }
                });
        // Returns as soon as the call is enqueued, before any response arrives.
        return Unit.INSTANCE;
    }
}
