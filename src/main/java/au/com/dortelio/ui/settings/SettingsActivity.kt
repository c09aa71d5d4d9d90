/*
 * Builds the settings screen from two sets of SettingEntity rows and sends every tap to
 * onItemClick, which picks its branch by the row's label. initData fills the RecyclerView with the
 * screen rows and then calls showActions, which rebuilds the switch and log-out rows in a separate
 * LinearLayout from the stored preferences. The adapter gets this activity as its listener. Each
 * action row gets a ClickDispatchListener over the presenter, whose itemClickListener is set to
 * this activity before any row exists. Labels come from the same string resources in building and
 * matching, so a row's label decides what its tap does.
 */
package au.com.dortelio.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.DialogClickHandler
import app.clicks.ClickDispatchListener
import app.clicks.SettingsAdapter
import app.settings.SettingsPresenter
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity
import au.com.dortelio.ui.employeedetails.EmployeeDetailsActivity
import au.com.dortelio.ui.invitefamilymembers.InviteMembersActivity
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity
import ids.ViewIds
import listener.ItemClickListener
import utils.AppPrefs
import utils.ImageLoader

/**
 * The settings list of the signed-in user (the parent side menu's "Settings" row, the staff side
 * menu's "Settings" entry): the screens, one row a setting with icon and label (SettingsAdapter),
 * and below them the switches and log out, each row's click through SettingsPresenter
 * (ClickDispatchListener kind 8). A tap opens the setting's screen or turns the switch.
 */
class SettingsActivity : BaseActivity(), ItemClickListener {

    val presenter = SettingsPresenter()

    /**
     * An unset (empty) user type or "parent" in any letter case counts as a parent, and any other
     * value gets the staff rows. The pref is read again on each access.
     */
    private val isParent: Boolean
        get() = AppPrefs.getString("pref_user_type", "").let { it.isEmpty() || it.equals("parent", true) }

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_txt_title) as TextView?)?.setText(R.string.settings)
        // Set before any action row is built, so the presenter already has its listener when a row
        // is tapped.
        presenter.itemClickListener = this
        val settings = ArrayList<SettingEntity>()
        settings.add(SettingEntity(R.drawable.ic_setting_details, getString(R.string.my_details)))
        // Only parents get the invite row, so parents see four screen rows and staff see three.
        if (isParent) {
            settings.add(SettingEntity(R.drawable.ic_setting_invite, getString(R.string.invite_family_members)))
        }
        settings.add(SettingEntity(R.drawable.ic_action_edit, getString(R.string.reset_password)))
        settings.add(SettingEntity(R.drawable.ic_action_edit, getString(R.string.reset_pin)))
        val list = findCachedViewById(ViewIds.settings_recycler_view) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        // This activity is passed as the listener, so taps on list rows reach onItemClick.
        list.adapter = SettingsAdapter(this, settings, this)
        showActions()
    }

    /** The switches (attendance mode for staff, PIN sign-in) and log out, as the stored prefs stand. */
    fun showActions() {
        // The rows are rebuilt in this order each call: attendance mode (staff only), the PIN
        // toggle, then log out.
        val actions = ArrayList<SettingEntity>()
        if (!isParent) {
            actions.add(SettingEntity(R.drawable.ic_action_check, getString(R.string.attendance_mode_on)))
        }
        // If there are no preferences, PIN mode counts as off, so the row offers to turn it on.
        val pinMode = AppPrefs.preferences?.getBoolean("pref_is_pin_mode_enabled", false) ?: false
        // The label offers the opposite of the stored state. With PIN mode on, the row reads "PIN
        // sign-in off".
        actions.add(SettingEntity(R.drawable.ic_action_check,
            getString(if (pinMode) R.string.pin_sign_in_off else R.string.pin_sign_in_on)))
        actions.add(SettingEntity(R.drawable.ic_action_close, getString(R.string.log_out)))
        val container = findCachedViewById(ViewIds.settings_ll_actions) as LinearLayout
        // The container is cleared first, so calling this again after a toggle does not stack a
        // second set of rows.
        container.removeAllViews()
        for (action in actions) {
            // Inflated without attaching, because addView below adds the row once.
            val row = LayoutInflater.from(this).inflate(R.layout.item_attendance_listing, container, false)
            (row.findViewById<View>(R.id.item_listing_imv_1) as ImageView).setImageResource(action.res)
            (row.findViewById<View>(R.id.item_listing_lb) as TextView).text = action.name
            row.setOnClickListener(ClickDispatchListener(presenter, action))
            container.addView(row)
        }
    }

    override fun onItemClick(item: Any?, view: View?, position: Int) {
        val setting = item as SettingEntity
        // Read up front, but only the attendance-mode branch uses it.
        val userId = AppPrefs.getString("pref_user_id", "")
        // The branch is chosen by the displayed label, so two rows with the same text would take
        // the same branch.
        when (setting.name) {
            getString(R.string.my_details) -> startActivity(Intent(this,
                if (isParent) ParentDetailsActivity::class.java else EmployeeDetailsActivity::class.java))
            getString(R.string.invite_family_members) -> startActivity(Intent(this, InviteMembersActivity::class.java))
            // Both reset rows open the same screen. The boolean extra is true for the password row
            // and false for the PIN row.
            getString(R.string.reset_password), getString(R.string.reset_pin) -> {
                val intent = Intent(this, ResetPasswordActivity::class.java)
                intent.putExtra("intent_is_reset_password", setting.name == getString(R.string.reset_password))
                startActivity(intent)
            }
            getString(R.string.attendance_mode_on) -> {
                // The kiosk opens for this staff member; leaving it takes a staff PIN (AttendanceCallback).
                AppPrefs.putBoolean("pref_is_attendance_mode_enabled", true)
                AppPrefs.putString("pref_attendance_mode_user_id", userId)
                val intent = Intent(this, AttendanceModeActivity::class.java)
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the kiosk cannot
                // return to settings. finish() ends this screen as well.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }
            getString(R.string.pin_sign_in_on), getString(R.string.pin_sign_in_off) -> {
                // Tapping "PIN sign-in on" stores true. showActions then redraws the row with the
                // off label.
                AppPrefs.putBoolean("pref_is_pin_mode_enabled", setting.name == getString(R.string.pin_sign_in_on))
                showActions()
            }
            // Log out asks first: the confirm dialog gets a DialogClickHandler over this activity,
            // and no action runs here.
            getString(R.string.log_out) -> ImageLoader.showConfirmDialog(this, getString(R.string.log_out),
                getString(R.string.are_you_sure_log_out), getString(R.string.ok), getString(R.string.cancel),
                DialogClickHandler(this as BaseActivity), null, true)
        }
    }
}
