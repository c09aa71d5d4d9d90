package au.com.dortelio.ui

import android.content.Intent
import android.os.Bundle
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity
import au.com.dortelio.ui.main.MainActivity
import login.LoginPresenterView
import utils.ActivityInitHelper
import utils.AppPrefs

/**
 * The sign-in screen: hosts the sign-in form (LoginPresenterView) in activity_container, and once
 * signed in fetches the centre's config (ActivityInitHelper) and routes like the splash screen: maintenance staff to the hazard logs, staff with
 * attendance mode on to the kiosk, everyone else to the main screen.
 */
class AuthActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_auth

    override fun setupToolbar() {
        // The sign-in form carries its own toolbar.
    }

    override fun initData(savedInstanceState: Bundle?) {
        setScreenName("Auth")
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_container, LoginPresenterView(), LoginPresenterView::class.java.name)
                .commit()
        }
    }

    /** A page opened over the sign-in form (request access) is done: back to the form. */
    override fun onReady() {
        supportFragmentManager.popBackStack()
    }

    /** Runs the start-up work (the centre's config) for the signed-in user, then routes. */
    fun navigateAfterLogin() {
        ActivityInitHelper.initialize(this, true, true) { route() }
    }

    private fun route() {
        val staffType = AppPrefs.getString("pref_staff_type", "")
        val userType = AppPrefs.getString("pref_user_type", "")
        val attendanceMode = AppPrefs.preferences?.getBoolean("pref_is_attendance_mode_enabled", false) ?: false
        val isParent = userType.isEmpty() || userType.equals("parent", true)
        when {
            staffType.equals("maintenance", true) -> {
                val intent = Intent(this, ElteRexActivity::class.java)
                intent.putExtra("intent_check_list_certain_staff", true)
                startActivity(intent)
            }
            !isParent && attendanceMode -> startActivity(Intent(this, AttendanceModeActivity::class.java))
            else -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("intent_main_screen", 0)
                intent.putExtra("intent_open_from_push", false)
                intent.putExtra("intent_timeline_filter", "")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        }
        finish()
    }
}
