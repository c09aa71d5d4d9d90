/*
 * Presenter for the attendance screen. Each method reads what it needs from AppPrefs, starts a
 * request through a new ApiClient and, when the answer arrives, calls back into the attached
 * DataView. That view is null-checked before every call, since it may have been detached. Retrofit
 * requests report through BaseCallback subclasses, while visitor sign-in and sign-out use an
 * RxJava call whose errors go to TaskDispatcher. loadUserDetails works in two stages: DialogHelper
 * shows the raw response in a dialog, and only the dialog's result is parsed into a UserEntity.
 */
package app.clicks;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import api.ApiClient;
import app.api.BaseCallback;
import app.callbacks2.TaskDispatcher;
import api.ApiService;
import app.base.JsonNesting;
import app.mvp.base.BasePresenter;
import utils.AppPrefs;
import app.util.DialogHelper;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Collection;
import java.util.List;

public final class AttendancePresenter extends BasePresenter<DataView> {

    /**
     * A missing or empty user id or token is sent as "-" so that each parameter has a value. A
     * missing centre id is left empty.
     */
    public final void loadUserDetails(Activity activity) {
        String centreId = "";
        SharedPreferences userPrefs = AppPrefs.preferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = AppPrefs.preferences;
        String userToken;
        if (tokenPrefs == null || (userToken = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            userToken = "";
        }
        boolean empty = userId.length() == 0;
        if (empty) userId = "-";
        empty = userToken.length() == 0;
        if (empty) userToken = "-";
        ApiService api = (new ApiClient()).api;
        SharedPreferences centrePrefs = AppPrefs.preferences;
        if (centrePrefs != null) {
            String savedCentreId = centrePrefs.getString("pref_centre_id", "");
            if (savedCentreId != null) {
                centreId = savedCentreId;
            }
        }
        // The raw response goes to UserLookupCallback, which needs the activity to show the
        // dialog.
        api.getResponsiblePerson(userId, userToken, centreId)
                .enqueue((Callback) (new AttendancePresenter.UserLookupCallback(activity, this)));
    }

    /**
     * Asks for the centre's weather at the given time and shows only the first returned
     * InfoEntity. A null or empty list leaves the view untouched, and failures are left to
     * BaseCallback.
     */
    public final void loadInfo(final String time) {
        ApiService api = (new ApiClient()).api;
        String centreId = "";
        SharedPreferences prefs = AppPrefs.preferences;
        if (prefs != null) {
            String savedCentreId = prefs.getString("pref_centre_id", "");
            if (savedCentreId != null) {
                centreId = savedCentreId;
            }
        }

        api.getCentreWeather(centreId, time).enqueue((Callback) (new BaseCallback<List<? extends InfoEntity>>() {
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                Collection body = (Collection) response.body();
                boolean empty;
                if (body != null && !body.isEmpty()) {
                    empty = false;
                } else {
                    empty = true;
                }

                if (!empty) {
                    DataView dataView = AttendancePresenter.this.view;
                    if (dataView != null) {
                        Object items = response.body();
                        dataView.showInfo((InfoEntity) ((List) items).get(0));
                    }
                }

            }
        }));
    }

    /**
     * data is positional. For sign-in: index 0 is the name, 1 contact details, 2 organisation, 3
     * reason, 4 signature, 5 centre, 6 centre id and 7 WWC number, so eight entries are needed and
     * index 7 must not be null. For sign-out: index 0 is the visitor id and 1 the signature. A
     * non-null url is sent as the visitor picture.
     */
    public final void submitVisitorSign(boolean signIn, String url, String... data) {
        JsonObject params = new JsonObject();
        if (signIn) {
            //visitor signIn
            params.addProperty("Name", data[0]);
            params.addProperty("Reason", data[3]);
            params.addProperty("Centre", data[5]);
            params.addProperty("CentreId", data[6]);
            params.addProperty("SignatureIn", data[4]);
            params.addProperty("Organisation", data[2]);
            params.addProperty("ContactDetails", data[1]);
            // The WWC number is sent only when it is non-empty.
            if (data[7].length() > 0) {
                params.addProperty("WwcNumber", data[7]);
            }
            if (url != null) {
                params.addProperty("VisitorPicture", url);
            }
        } else {
            //visitor signOut
            params.addProperty("Id", data[0]);
            params.addProperty("SignatureOut", data[1]);
        }

        // The action is "signin" or "signout", following the signIn flag.
        JsonObject req = JsonNesting.wrapNested(params, "Action", signIn ? "signin" : "signout", "visitor", params);
        // A failed request (also an HTTP error) ends in TaskDispatcher kind 1, which hides the loading.
        new ApiClient().api.logVisitor(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity>() {
                    // observeOn puts this on the main thread, so the view can be updated directly.
                    @Override
                    public void accept(@NotNull BaseEntity body) {
                        // Loading ends before the detail is shown.
                        DataView dataView = (DataView) view;
                        if (dataView != null) {
                            dataView.hideLoading();
                        }

                        dataView = (DataView) view;
                        if (dataView != null) {
                            dataView.showDetail(body);
                        }
                    }
                }, new TaskDispatcher(this));
    }

    /**
     * Retrofit form of the visitor result handling. It hides the loading and then shows the body,
     * which is null for an HTTP error response. On failure it only hides the loading, after
     * BaseCallback's own handling. Because it is an inner class, it reaches the enclosing
     * presenter's view.
     */
    public final class VisitorCallback extends BaseCallback<BaseEntity> {
        public void onResponse(@NotNull Call<BaseEntity> call,
                               @NotNull Response<BaseEntity> response) {
            DataView dataView = (DataView) view;
            if (dataView != null) {
                dataView.hideLoading();
            }

            dataView = (DataView) view;
            if (dataView != null) {
                dataView.showDetail(response.body());
            }

        }

        public void onFailure(@NotNull Call<BaseEntity> call, @NotNull Throwable t) {
            super.onFailure(call, t);
            DataView dataView = (DataView) view;
            if (dataView != null) {
                dataView.hideLoading();
            }

        }
    }

    /**
     * Takes the responsible-person lookup as a raw body and passes it, with the activity, to
     * DialogHelper. ScanResultListener receives the dialog's outcome.
     */
    public static final class UserLookupCallback extends BaseCallback<ResponseBody> {
        public final Activity activity;
        public final AttendancePresenter presenter;

        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            DialogHelper.INSTANCE.show(this.activity, response.body(),
                    new ScanResultListener(this.presenter));
        }

        public static final class ScanResultListener implements DialogHelper.ResultListener {
            public final AttendancePresenter presenter;

            public ScanResultListener(AttendancePresenter presenter) {
                this.presenter = presenter;
            }

            /**
             * Only a successful result is parsed, as a JSON list of UserEntity, and the first user
             * goes to showUserDetail. An empty list, a null result or malformed JSON shows
             * nothing, because every exception is caught.
             */
            public void onResult(boolean success, String result) {
                if (success) {
                    try {
                        Gson gson = new Gson();
                        List list = gson.fromJson(result, new ScanResultListener.UserListToken().getType());
                        if (list != null && !list.isEmpty()) {
                            DataView dataView = (DataView) this.presenter.view;
                            if (dataView != null) {
                                dataView.showUserDetail((UserEntity) list.get(0));
                            }
                        }
                    } catch (Exception e) {
                    }
                }

            }

            /**
             * Subclassing captures the generic list type at runtime, so Gson builds UserEntity
             * elements from it.
             */
            public static final class UserListToken extends TypeToken<List<? extends UserEntity>> {
            }
        }

        public UserLookupCallback(Activity activity, AttendancePresenter presenter) {
            this.activity = activity;
            this.presenter = presenter;
        }
    }

}
