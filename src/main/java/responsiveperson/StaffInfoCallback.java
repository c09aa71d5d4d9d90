package responsiveperson;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.api.BaseCallback;
import app.util.DialogHelper;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Reads the responsible-person answer as a JSON list of users and shows the first one. An
 * unreadable or empty answer shows nothing.
 */
public final class StaffInfoCallback extends BaseCallback<ResponseBody> {
    public final Activity activity;
    public final ResponsivePersonPresenter presenter;

    public StaffInfoCallback(Activity activity, ResponsivePersonPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        DialogHelper.INSTANCE.show(activity, response.body(), (success, result) -> {
            if (!success) {
                return;
            }
            try {
                List<UserEntity> users = new Gson().fromJson(result, new TypeToken<List<UserEntity>>() {
                }.getType());
                ResponsivePersonView view = presenter.view;
                if (view != null && users != null && !users.isEmpty()) {
                    view.showStaff(users.get(0));
                }
            } catch (Exception ignored) {
                // An answer that is not a user list shows nothing.
            }
        });
    }
}
