package casual;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import api.ApiClient;
import app.mvp.base.BasePresenter;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CasualEntity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import utils.AppPrefs;

/**
 * Loads the parent's booked casual days and reports the outcome of a cancel request (sent by the
 * screen). A successful cancel loads the list again.
 */
public final class CasualDetailViewModel extends BasePresenter<CasualDetailView> {

    /** Fetches the booked casual days; the reply ends loading and fills the list. */
    public final void getCasualList(Context context) {
        new ApiClient().service.getBookedCasuals(pref("pref_centre_id"), pref("pref_user_id"), pref("pref_user_tkn"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCasualList, this::onRequestError);
    }

    private void onCasualList(List<CasualEntity> entities) {
        CasualDetailView view = this.view;
        if (view != null) {
            view.hideLoading();
            view.showCasualList(entities);
        }
    }

    /**
     * The server answers "cancelled" (or "booking_cancelled") when the booking is gone; anything
     * else is shown as a failure.
     */
    public final void onCancelCasualSuccess(Context context, String attendanceDate, BaseEntity response) {
        String result = response == null ? null : response.getResult();
        boolean cancelled = "cancelled".equals(result) || "booking_cancelled".equals(result);
        CasualDetailView view = this.view;
        if (view != null) {
            view.hideLoading();
            view.showCancelResult(cancelled, attendanceDate == null ? "" : attendanceDate);
        }
        if (cancelled && view != null) {
            view.showLoading();
            getCasualList(context);
        }
    }

    public final void onRequestError(Throwable error) {
        CasualDetailView view = this.view;
        if (view != null) {
            view.hideLoading();
            view.showError(error.getMessage());
        }
    }

    private static String pref(String key) {
        SharedPreferences prefs = AppPrefs.preferences;
        String value = prefs == null ? null : prefs.getString(key, "");
        return value == null ? "" : value;
    }
}
