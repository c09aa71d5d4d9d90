/*
 * Gives staff the report listing screen and sends other users away from it. initData first reads
 * the stored user type and sends parents, or users with no stored type, to the main screen in a
 * fresh task. Everyone else gets, on first creation only, an initialisation step whose callback
 * shows a LogoutFragment and, on layouts without the tablet view, adds a MenuFragment to the menu
 * container. The from-login flag read at that point decides whether back returns to the main
 * screen, and onReady toggles the navigation drawer.
 */
package au.com.dortelio.ui.report.listing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.menu.MenuFragment;

import utils.ActivityInitHelper;
import utils.AppPrefs;

import java.util.LinkedHashMap;
import java.util.Map;

import logout.LogoutFragment;

import ids.ViewIds;

public final class ReportListingActivity extends BaseActivity {
    /**
     * True only when the launching intent set the select-task-from-login extra; it is read only
     * when the activity is created without saved state, so after a recreation it keeps its default
     * of false.
     */
    public boolean fromLoginTask;

    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public View findCachedViewById(int i) {
        Map map = this.viewCache;
        View view = (View) map.get(Integer.valueOf(i));
        if (view == null) {
            View found = getDelegate().findViewById(i);
            if (found == null) {
                return null;
            }
            map.put(Integer.valueOf(i), found);
            view = found;
        }
        return view;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_report_listing;
    }

    @Override
    public final void initData(Bundle bundle) {
        SharedPreferences preferences = AppPrefs.preferences;
        String userType;
        // A missing preferences object and a null stored value both fall back to the empty string,
        // which the check below treats as having no known type.
        if (preferences == null || (userType = preferences.getString("pref_user_type", "")) == null) {
            userType = "";
        }
        // Parents and users without a known type go back to the main screen
        if (userType.length() == 0 || userType.equalsIgnoreCase("parent")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", "");
            // New-task plus clear-task removes this activity and the rest of its task, leaving
            // only the main screen; returning here skips all fragment setup.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        // Fragments are added only when there is no saved state, so a recreated activity does not
        // add a second MenuFragment beside the one the fragment manager restores.
        if (bundle == null) {
            this.fromLoginTask = getIntent().getBooleanExtra("intent_select_task_from_login", false);
            ActivityInitHelper.initialize(this, true, true, new ActivityInitHelper.Callback() {
                @Override
                public void onComplete() {
                    ReportListingActivity activity = ReportListingActivity.this;
                    activity.replaceFragment(LogoutFragment.newInstance(activity.fromLoginTask), false);
                    // The side menu is only added when the tablet layout is absent
                    if (LayoutInflater.from(activity).inflate(R.layout.layout_tablet, null)
                            .findViewById(R.id.layout_tablet) == null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.add(R.id.menu_container, new MenuFragment(), "");
                        transaction.commit();
                    }
                }
            });
        }
    }

    @Override
    public final void onBackPressed() {
        // When opened from the login task, back starts the main screen in a cleared task instead
        // of going to the previous screen.
        if (this.fromLoginTask) {
            Context context = this;
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public final void onReady() {
        // Toggles the start-side drawer, so an open drawer closes and a closed one opens; both
        // lookups go through the cache and return the same view.
        int i = ViewIds.drawer_layout;
        DrawerLayout drawerLayout = (DrawerLayout) findCachedViewById(i);
        boolean m = drawerLayout.isDrawerOpen(GravityCompat.START);
        DrawerLayout drawerLayout2 = (DrawerLayout) findCachedViewById(i);
        if (m) {
            drawerLayout2.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout2.openDrawer(GravityCompat.START);
        }
    }
}
