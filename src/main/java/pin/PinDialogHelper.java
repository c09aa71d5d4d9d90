/*
 * Shows a numeric PIN dialog whose digits are masked, then sends the entered PIN with the stored
 * centre, user and token. show builds the dialog, keeps it in the dialog field and passes the
 * trimmed text to submit when OK is tapped. submit picks the endpoint by the prompt resource:
 * staff and parent PIN prompts log in by PIN, and any other prompt signs the staff member in or
 * out. A progress dialog covers each request and is hidden in every callback.
 */
package pin;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;

import api.ApiClient;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.AppPrefs;

/**
 * Asks for a PIN in a dialog titled with promptRes. For R.string.staff_enter_pin the PIN is looked
 * up as a user (PinResultListener.onPinEntered); for any other prompt it checks the staff member
 * in or out of the centre (PinResultListener.onResult). A failed request calls onError(promptRes).
 */
public final class PinDialogHelper {
    public AlertDialog dialog;

    public void show(final BaseActivity activity, final int promptRes, final PinResultListener listener) {
        final EditText input = new EditText(activity);
        // Giving the field an id lets Android save and restore its text with the view state.
        input.setId(R.id.dialog_pin_edt);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(promptRes)
                .setView(input)
                .setPositiveButton(R.string.ok, (d, which) -> submit(activity, promptRes, input.getText().toString().trim(), listener))
                .setNegativeButton(R.string.cancel, (d, which) -> d.dismiss())
                .create();
        dialog.show();
    }

    public void submit(final BaseActivity activity, final int promptRes, String pin, final PinResultListener listener) {
        // An empty or all-space PIN just closes the dialog, with no request and no listener call.
        if (pin.isEmpty()) {
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("Pin", pin);
        user.addProperty("CentreId", AppPrefs.getString("pref_centre_id", ""));
        user.addProperty("UserId", AppPrefs.getString("pref_user_id", ""));
        user.addProperty("Token", AppPrefs.getString("pref_user_tkn", ""));
        JsonObject body = new JsonObject();
        activity.showProgressDialog();
        // Both PIN-entry prompts log in. The fields are wrapped as "user" here and as "staff" in
        // the sign-in/out branch.
        if (promptRes == R.string.staff_enter_pin || promptRes == R.string.parent_enter_pin) {
            body.add("user", user);
            new ApiClient().service.loginByPin(body).enqueue(new Callback<UserEntity>() {
                @Override
                public void onResponse(@NonNull Call<UserEntity> call, @NonNull Response<UserEntity> response) {
                    activity.hideProgressDialog();
                    // A non-2xx answer reaches onPinEntered as a null user. onError is only for a
                    // request that got no answer.
                    listener.onPinEntered(promptRes, response.isSuccessful() ? response.body() : null);
                }

                @Override
                public void onFailure(@NonNull Call<UserEntity> call, @NonNull Throwable t) {
                    activity.hideProgressDialog();
                    listener.onError(promptRes);
                }
            });
        } else {
            body.add("staff", user);
            new ApiClient().service.signStaffInOutByPin(body).enqueue(new Callback<BaseEntity>() {
                @Override
                public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
                    activity.hideProgressDialog();
                    BaseEntity entity = response.body();
                    String result = entity == null ? null : entity.getResult();
                    // Only "checked_in" or "checked_out" counts as success. An empty body, a
                    // non-2xx response or any other result gives false.
                    listener.onResult("checked_in".equals(result) || "checked_out".equals(result));
                }

                @Override
                public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
                    activity.hideProgressDialog();
                    listener.onError(promptRes);
                }
            });
        }
    }
}
