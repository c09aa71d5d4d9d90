/*
 * Lets the signed-in user set a new password or, when the launching intent carries false for
 * intent_is_reset_password, a new PIN. initData switches the two input fields to a numeric PIN
 * mode when needed, then wires the confirm field's editor action and the submit button to this
 * activity. submitReset validates the fields, checks that they match, and posts a JSON body built
 * from SessionStore values through ApiClient, handing the presenter and the mode to
 * ResetPasswordCallback. onUpdateResult turns the result string into a toast and closes the screen
 * only on success.
 */
package au.com.dortelio.ui.resetpassword;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.listener.ClickDispatcher;
import app.mvp.base.MvpView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DrawableEditText;
import au.com.dortelio.ui.view.RectangleImageView;

import com.google.gson.JsonObject;

import utils.ImageLoader;
import utils.SessionStore;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ids.ViewIds;

import api.ApiClient;

import resetpassword.ResetPasswordCallback;
import resetpassword.ResetPasswordPresenter;
import resetpassword.ResetPasswordView;

import editor.EditorActionListener;

public final class ResetPasswordActivity extends BaseViewModelActivity<ResetPasswordView, ResetPasswordPresenter>
        implements ResetPasswordView{

    public static final int FLAG_NONE = 0;
    /**
     * Set once in initData. It chooses the format rule, hints, title, messages and the field name
     * sent in the request body.
     */
    public boolean isResetPassword;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Checks viewCache first; on a miss it searches through the AppCompat delegate and stores only
     * non-null results, so an id absent from the layout is searched again on every call and yields
     * null.
     */
    public View findViewCached(int id) {
        Map<Integer, View> map=viewCache;
        View vb=map.get(id);
        if(vb==null){
            vb=getDelegate().findViewById(id);
            if(vb!=null) {
                map.put(id, vb);
            }
        }
        return vb;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public Class<ResetPasswordPresenter> getViewModelClass() {
        return ResetPasswordPresenter.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        attachView(this);

        // A missing extra defaults to true, so a plain launch is password mode.
        isResetPassword =getIntent().getBooleanExtra("intent_is_reset_password", true);
        if (!isResetPassword) {
            // The same two DrawableEditText fields serve both modes; only their inner EditText is
            // reconfigured, before any listener is attached below.
            final EditText password = ((DrawableEditText) findViewCached(ViewIds.reset_edt_password)).getInputView();
            final EditText confirmPass = ((DrawableEditText) findViewCached(ViewIds.reset_edt_password_cfm)).getInputView();
            password.setHint(R.string.new_pin);
            confirmPass.setHint(R.string.confirm_pin);
            password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            confirmPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            password.setSelection(password.getText().length());
            confirmPass.setSelection(confirmPass.getText().length());
            // One LengthFilter instance is shared by both fields and replaces any filters they
            // already had. Together with the minimum in submitReset, a PIN is 4 to 10 characters
            // long.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(10);
            password.setFilters(FilterArray);
            confirmPass.setFilters(FilterArray);

        }

        ImageLoader.INSTANCE.loadLogo((RectangleImageView) findViewCached(ViewIds.login_imv_logo), ResetPasswordActivity.this);

        ((CustomTextView) findViewCached(ViewIds.toolbar_txt_title)).setText(isResetPassword ?
                R.string.reset_password : R.string.reset_pin);

        ((DrawableEditText) findViewCached(ViewIds.reset_edt_password_cfm)).getInputView().setOnEditorActionListener(new EditorActionListener(this));

        ((CustomClickTextView) findViewCached(ViewIds.reset_btn_submit)).setOnClickListener(new ClickDispatcher(this));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) findViewCached(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((ImageButton) findViewCached(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    }

    @Override
    public void onUpdateResult(String result, boolean isPassword) {
        // Intrinsics.areEqual compares null-safely, so a null result falls through to the generic
        // failure message. Only "updated" finishes the activity; the other branches leave the user
        // on the screen to try again.
        if (Intrinsics.areEqual("updated",result)) {
            showToastResource(isPassword ?
                    R.string.msg_update_password_success : R.string.msg_update_pin_success);
            finish();
        } else if (Intrinsics.areEqual("pin_error",result)) {
            showToastResource(R.string.update_pin_fails);
        } else {
            showToastResource(R.string.err_update_password_fail);
        }
    }

    /**
     * Checks run in order: format, then match, then the request. Each failing check returns before
     * anything is sent.
     */
    public final void submitReset() {
        if (isResetPassword) {
            String password = ((DrawableEditText) findViewCached(ViewIds.reset_edt_password)).getText();
            // At least 8 characters, no whitespace, with a digit and a symbol
            Pattern pattern = Pattern.compile("^(?=.*[0-9])(?=.*[!\"#$%&'()*+,-./:;<=>?@^_`{|}~])(?=\\S+$).{8,}$");
            // For example, "abcdefg1!" passes with 9 characters, a digit and '!'. "abcdefgh1"
            // fails for lack of a symbol, and "abc 1234!" fails on the space.
            Matcher matcher = pattern.matcher(password);
            if (!matcher.matches()) {
                showToastResource(R.string.password_wrong_format);
                return;
            }
        } else {
            // A PIN needs at least 4 digits in both fields
            ImageLoader validator = ImageLoader.INSTANCE;
            // The password field is tested before the confirm field. A false return from validate
            // ends submission with no request.
            if (!validator.validate(((DrawableEditText) findViewCached(ViewIds.reset_edt_password)).getText().length() >= 4,
                    ((DrawableEditText) findViewCached(ViewIds.reset_edt_password)).getInputView())) {
                return;
            }
            if (!validator.validate(((DrawableEditText) findViewCached(ViewIds.reset_edt_password_cfm)).getText().length() >= 4,
                    ((DrawableEditText) findViewCached(ViewIds.reset_edt_password_cfm)).getInputView())) {
                return;
            }
        }

        // In password mode the confirm field is never matched against the pattern on its own.
        // Being equal to the checked password is enough.
        if (!Intrinsics.areEqual(((DrawableEditText) findViewCached(ViewIds.reset_edt_password)).getText(),
                ((DrawableEditText) findViewCached(ViewIds.reset_edt_password_cfm)).getText())) {
            showToastResource(isResetPassword ?
                    R.string.err_password_does_not_match : R.string.err_pin_does_not_match);
            return;
        }

        String newPass = ((DrawableEditText) findViewCached(ViewIds.reset_edt_password)).getText();
        // The loading indicator goes through the presenter's view, which may be null, rather than
        // through this activity.
        ResetPasswordPresenter presenter = getViewModel();
        boolean isPassword = isResetPassword;
        MvpView view = presenter.view;
        if (view != null) {
            view.showLoading();
        }
        // The fields are nested under a "user" key. Email is added only for passwords, and the new
        // value goes under "Password" or "Pin", so one endpoint serves both modes.
        JsonObject user = new JsonObject();
        user.addProperty("Id", SessionStore.getUserId());
        user.addProperty("Token", SessionStore.getToken());
        if (isPassword) {
            user.addProperty("Email", SessionStore.getEmail());
        }
        user.addProperty("CentreId", SessionStore.getCentreId());
        user.addProperty(isPassword ? "Password" : "Pin", newPass);
        user.addProperty("UserType", SessionStore.getUserType());
        JsonObject body = new JsonObject();
        body.add("user", user);
        // The call completes later. The callback receives the presenter and isPassword so the
        // outcome can be reported for the right mode.
        new ApiClient().service.resetPassword(body).enqueue(new ResetPasswordCallback(presenter, isPassword));
    }

}
