/*
 * Runs the sign-in screen. onInitViews picks email or PIN mode from the prefs, onLoginClick checks
 * the input and hands it to LoginPresenter, and the result comes back through onLoginSuccess or
 * onLoginFailed. loadAccounts reads the saved accounts from AppDatabase on an io thread, and
 * showAccounts draws them as rows. A successful remembered login inserts its account, and
 * removeAccount deletes one in the background. onInitViews has to run before the other methods,
 * because it attaches the presenter and sets database and pinMode.
 */
package login;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BasePresenterFragment;
import app.clicks.ClickHandler;
import app.collage.BackgroundTask;
import au.com.dortelio.dao.AppDatabase;
import au.com.dortelio.entity.DbAccountEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity;

import requestaccess.RequestAccessFragment;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ids.ViewIds;
import utils.AppPrefs;

/**
 * The sign-in form inside AuthActivity: email and password (with "remember me"), the accounts saved
 * on this device for quick login (a tap signs in, ClickHandler case 25; the remove button deletes
 * it, app.ui.clicks.ClickDispatcher case 13), and PIN mode when pref_is_pin_mode_enabled is set
 * (its "forgot" link opens the PIN reset). "Request access" opens RequestAccessFragment.
 */
public final class LoginPresenterView extends BasePresenterFragment<LoginView, LoginPresenter> implements LoginView {
    public AppDatabase database;
    public boolean pinMode;

    @Override
    public int getLayoutResId() {
        // screenName is set as a side effect of supplying the layout.
        screenName = "Login";
        return R.layout.fragment_login;
    }

    @Override
    public Class<LoginPresenter> getModelClass() {
        return LoginPresenter.class;
    }

    @Override
    public void setupToolbarListeners() {
        super.setupToolbarListeners();
        // INVISIBLE hides the buttons but keeps their space in the toolbar layout.
        findViewCached(ViewIds.toolbar_btn_left).setVisibility(View.INVISIBLE);
        findViewCached(ViewIds.toolbar_btn_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewCached(ViewIds.toolbar_txt_title)).setText(R.string.login);
    }

    @Override
    public void onInitViews() {
        // The presenter must have this view attached before any button can start a login, because
        // its callbacks report to it.
        setModel(this);
        database = AppDatabase.getInstance(getBaseActivity());
        // When the prefs are not loaded yet, or the flag is absent, the email form is shown.
        pinMode = AppPrefs.preferences != null && AppPrefs.preferences.getBoolean("pref_is_pin_mode_enabled", false);
        findViewCached(ViewIds.login_ll_email).setVisibility(pinMode ? View.GONE : View.VISIBLE);
        findViewCached(ViewIds.login_ll_pin).setVisibility(pinMode ? View.VISIBLE : View.GONE);
        findViewCached(ViewIds.login_btn_login).setOnClickListener(v -> onLoginClick());
        // A reset sends the stored session, so only the PIN form (a session is kept) offers it;
        // a signed-in user changes the password from the settings list.
        findViewCached(ViewIds.login_tv_forgot).setVisibility(pinMode ? View.VISIBLE : View.GONE);
        findViewCached(ViewIds.login_tv_forgot).setOnClickListener(v -> {
            Intent intent = new Intent(getBaseActivity(), ResetPasswordActivity.class);
            intent.putExtra("intent_is_reset_password", false);
            startActivity(intent);
        });
        findViewCached(ViewIds.login_tv_request_access).setOnClickListener(v -> getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_container, new RequestAccessFragment())
                .addToBackStack(null)
                .commit());
        // The saved-account list fills in asynchronously and appears once the database read
        // returns.
        loadAccounts();
    }

    public final void onLoginClick() {
        if (pinMode) {
            String pin = ((EditText) findViewCached(ViewIds.login_edt_pin)).getText().toString().trim();
            if (pin.isEmpty()) {
                showMessageRes(R.string.err_login_empty);
                return;
            }
            // In PIN mode only the PIN field is read; the hidden email form is ignored.
            getModel().loginByPin(pin);
            return;
        }
        String email = ((EditText) findViewCached(ViewIds.login_edt_email)).getText().toString().trim();
        // The email is trimmed but the password is not, so spaces at either end of a password are
        // sent as typed.
        String password = ((EditText) findViewCached(ViewIds.login_edt_password)).getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            showMessageRes(R.string.err_login_empty);
            return;
        }
        boolean save = ((CheckBox) findViewCached(ViewIds.login_cb_remember)).isChecked();
        getModel().login(email, password, save);
    }

    /** Reads the saved accounts off the main thread and lists them. */
    public final void loadAccounts() {
        if (database == null) {
            return;
        }
        // A failed read is ignored, and the list stays as it was.
        Single.fromCallable(() -> database.userDao().getAll())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAccounts, e -> { });
    }

    @Override
    public void showAccounts(List<DbAccountEntity> accounts) {
        LinearLayout container = (LinearLayout) findViewCached(ViewIds.setting_ll_accounts);
        // If the container is not in this layout, nothing is drawn.
        if (container == null) {
            return;
        }
        // Clearing first stops a second load from stacking duplicate rows.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
        for (DbAccountEntity account : accounts) {
            View row = inflater.inflate(R.layout.item_login_account, container, false);
            ((TextView) row.findViewById(ViewIds.item_login_account_tv_email)).setText(account.getEmail());
            // Each row gets its own handlers, bound to its account: a tap on the row signs in with
            // it, and the remove button's handler also receives the row view.
            row.setOnClickListener(new ClickHandler(this, account));
            ((ImageButton) row.findViewById(ViewIds.item_login_account_btn_remove))
                    .setOnClickListener(new app.ui.clicks.ClickDispatcher(this, row, account));
            container.addView(row);
        }
        // An empty list hides the whole section.
        container.setVisibility(accounts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Forgets a saved account (by user id) off the main thread. */
    public final void removeAccount(String userId) {
        // The deletion runs on an io thread, and its result and errors are discarded; the list on
        // screen is not reloaded here.
        Single.fromCallable(new BackgroundTask(this, userId))
                .subscribeOn(Schedulers.io())
                .subscribe(r -> { }, e -> { });
    }

    @Override
    public void onLoginSuccess(UserEntity user, String email, String password, boolean save) {
        // PIN logins pass a null email, so only remembered email logins are stored.
        if (save && database != null && email != null) {
            DbAccountEntity account = new DbAccountEntity();
            account.setId(user.getId());
            account.setEmail(email);
            account.setPassword(password);
            // The insert runs in the background, and navigation does not wait for it.
            Single.fromCallable(() -> {
                database.userDao().insert(account);
                return 1;
            }).subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
        }
        ((AuthActivity) getBaseActivity()).navigateAfterLogin();
    }

    @Override
    public void onLoginFailed() {
        // The message depends on which mode the form was in.
        showMessageRes(pinMode ? R.string.err_login_pin_failed : R.string.err_login_failed);
    }
}
