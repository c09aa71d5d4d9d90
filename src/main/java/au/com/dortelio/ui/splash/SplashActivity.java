/*
 * Launch screen that runs a startup task, shows a logo and then routes the user to the right first
 * screen. initView treats the user as logged in when a non-empty pref_user_id is stored. It then
 * plays the splash GIF once through SplashAnimationListener, or shows a static logo and posts
 * DelayedNavigation after one second, and both of these receive the logged-in flag.
 * navigateToNextScreen chooses the destination from the push extra, PIN mode, staff type, user
 * type and attendance mode, and then finishes this activity. resetPrefsAndNavigate clears the
 * stored child selection and, for a logged-in user, runs ActivityInitHelper before navigating.
 */
package au.com.dortelio.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity;
import au.com.dortelio.ui.main.MainActivity;

import handlers.StartupErrorConsumer;
import handlers.StartupResultConsumer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import pl.droidsonroids.gif.GifDrawable;

import splashscreen.DelayedNavigation;
import splashscreen.SplashAnimationListener;
import splashscreen.SplashViewModel;

import tasks.StartupTask;

import utils.ActivityInitHelper;
import utils.AppPrefs;
import utils.SessionStore;

import ids.ViewIds;

public final class SplashActivity extends BaseViewModelActivity<Object, SplashViewModel> {

    public static final int initialValue = 0;

    /**
     * Same per-activity view cache as the other screens, keyed by resource id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = (View) map.get(Integer.valueOf(i));
        if (view == null) {
            View found = getDelegate().findViewById(i);
            if (found == null) {
                return null;
            }
            view = found;
            map.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        attachView(this);
        SplashViewModel viewModel = getViewModel();
        StartupTask startupTask = new StartupTask(this);
        // Without subscribeOn, fromCallable runs StartupTask on the calling (main) thread at
        // subscribe time and finishes before the code below runs.
        io.reactivex.Single.fromCallable(startupTask).subscribe(StartupResultConsumer.INSTANCE, StartupErrorConsumer.INSTANCE);
        String string = "";

        SharedPreferences sharedPreferences = AppPrefs.prefs;
        if (sharedPreferences != null) {
            sharedPreferences.getString("pref_user_id", "");
        }
        SharedPreferences sharedPreferences2 = AppPrefs.prefs;

        // A null prefs store or a missing key leaves the string empty, so z is false and the user
        // is routed to AuthActivity later.
        if (sharedPreferences2 != null) {
            String string2 = sharedPreferences2.getString("pref_user_id", "");
            if (string2 != null) string = string2;
        }
        boolean z = false;
        if (string.length() > 0) z = true;

        // getIdentifier returns 0 when no raw resource named splash_gif is packaged.
        int identifier = getResources().getIdentifier("splash_gif", "raw", getPackageName());

        // Play the splash animation once if the raw resource exists, otherwise show the static logo
        if (identifier != 0) {
            try {
                Resources resources = getResources();
                GifDrawable gifDrawable = new GifDrawable(resources, identifier);
                // A loop count of 1 plays the animation once, so the listener is handed the
                // logged-in flag and does not rely on a timer.
                gifDrawable.setLoopCount(1);
                gifDrawable.addAnimationListener(new SplashAnimationListener(this, z));
                ((ImageView) findCachedViewById(ViewIds.login_imv_logo)).setImageDrawable(gifDrawable);
            } catch (IOException unused) { showLogoAndDelay(z); }
        } else {
            showLogoAndDelay(z);
        }
    }

    public final void navigateToNextScreen(boolean isLoggedIn) {
        if (isLoggedIn) {
            // A push launch goes to main screen 0 with an empty timeline filter, and NEW_TASK with
            // CLEAR_TASK empties the back stack.
            if (getIntent().getBooleanExtra("intent_open_from_push", false)) {
                String str = "";
                Intrinsics.checkNotNullParameter(str, "filter");
                Context context = this;
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("intent_main_screen", 0);
                intent.putExtra("intent_open_from_push", true);
                intent.putExtra("intent_timeline_filter", str);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                String userType = "";
                SharedPreferences sharedPreferences = AppPrefs.prefs;

                boolean pinMode = false;
                if (sharedPreferences != null) pinMode = sharedPreferences.getBoolean("pref_is_pin_mode_enabled", false);
                // PIN mode sends a logged-in user to AuthActivity. The early return keeps finish()
                // from being called a second time.
                if (pinMode) {
                    startActivity(new Intent(this, AuthActivity.class));
                    finish();
                    return;
                } else {
                    boolean attendanceMode = sharedPreferences != null && sharedPreferences.getBoolean("pref_is_attendance_mode_enabled", false);
                    String staffType = sharedPreferences == null ? null : sharedPreferences.getString("pref_staff_type", "");
                    if (staffType == null) staffType = "";

                    // The staff type is compared ignoring case, so both "Maintenance" and
                    // "maintenance" open the checklist screen.
                    if (kotlin.text.StringsKt.equals(staffType, "maintenance", true)) {
                        Intent hazardLogs = new Intent(this, ElteRexActivity.class);
                        hazardLogs.putExtra("intent_check_list_certain_staff", true);
                        startActivity(hazardLogs);
                    } else {
                        String storedUserType = sharedPreferences == null ? null : sharedPreferences.getString("pref_user_type", "");
                        if (storedUserType != null) userType = storedUserType;
                        // An empty user type counts as a parent. Attendance mode therefore applies
                        // only to a non-empty, non-parent type, for example "staff" with the flag
                        // on.
                        boolean isParent = userType.length() == 0 || kotlin.text.StringsKt.equals(userType, "parent", true);
                        if (!isParent && attendanceMode) {
                            startActivity(new Intent(this, AttendanceModeActivity.class));
                        } else {
                            String str2 = "";
                            // The session store is started only on this default route to the main
                            // screen.
                            SessionStore.instance.start();
                            Intrinsics.checkNotNullParameter(str2, "filter");
                            Context context2 = this;
                            Intent intent3 = new Intent(context2, MainActivity.class);
                            intent3.putExtra("intent_main_screen", 0);
                            intent3.putExtra("intent_open_from_push", false);
                            intent3.putExtra("intent_timeline_filter", str2);
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent3);
                        }
                    }
                }
            }
        } else startActivity(new Intent(this, AuthActivity.class));

        // Every route except PIN mode reaches this call, which removes the splash from the back
        // stack.
        finish();
    }

    @Override
    public int getLayoutId() {
        // The system bars are hidden as a side effect of supplying the layout id.
        View decorView = getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    public Class<SplashViewModel> getViewModelClass() {
        return SplashViewModel.class;
    }

    public final void showLogoAndDelay(boolean z) {
        ((ImageView) findCachedViewById(ViewIds.login_imv_logo)).setImageResource(R.drawable.imv_splash);
        // The Handler posts to the main looper, so DelayedNavigation runs on the UI thread after
        // 1000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedNavigation(this, z), 1000L);
    }

    /**
     * Clears the stored child ids and name before any route is taken. A logged-in user waits for
     * ActivityInitHelper's onComplete before navigating, and a logged-out user navigates at once.
     */
    public final void resetPrefsAndNavigate(boolean z) {
        AppPrefs appPrefs = AppPrefs.instance;
        appPrefs.setString("pref_child_ids", "");
        appPrefs.setString("pref_child_name", "");
        if (z) {
            ActivityInitHelper.initialize(this, false, true, new ActivityInitHelper.Callback() {

                @Override
                public void onComplete() {
                    navigateToNextScreen(true);
                }
            });
        } else navigateToNextScreen(false);
    }
}
