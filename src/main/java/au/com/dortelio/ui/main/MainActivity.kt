package au.com.dortelio.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.base.BaseFragment
import app.calendar.CalendarFragment
import app.feed.ParentTimelineFragment
import app.melbenor.MainClickListener
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.menu.MenuFragment
import au.com.dortelio.ui.upload.UploadActivity
import ids.ViewIds
import notifications.NotificationsFragment
import utils.AppPrefs

/**
 * The main screen. Three tabs fill activity_container: the timeline (0), notifications (1) and
 * the calendar (2); intent_main_screen picks the first one shown and intent_timeline_filter
 * filters the timeline. The "+" button opens the popup menu of quick actions, whose items carry
 * their icon's drawable id as tag (MainClickListener mode 0). The side menu sits in the drawer.
 */
class MainActivity : BaseViewModelActivity<MainView, MainPresenter>(), MainView {

    /** Set by the calendar when it shows a day's events. */
    var showDayEvent = false

    /** Set once the notifications list has loaded. */
    var notificationsLoaded = false

    /** Unread notifications, as last counted by ActivityConsumer. */
    var unreadCount = 0

    var currentScreen = -1

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun getViewModelClass(): Class<MainPresenter> = MainPresenter::class.java

    fun getPresenter(): MainPresenter = viewModel

    override fun initView(savedInstanceState: Bundle?) {
        setScreenName("Main")
        attachView(this)
        // Each tab's fragment shows its own toolbar.
        findCachedViewById(ViewIds.main_toolbar)!!.visibility = View.GONE
        findCachedViewById(ViewIds.main_tab_timeline)!!.setOnClickListener { showScreen(0) }
        findCachedViewById(ViewIds.main_tab_notifications)!!.setOnClickListener { showScreen(1) }
        findCachedViewById(ViewIds.main_tab_calendar)!!.setOnClickListener { showScreen(2) }
        findCachedViewById(ViewIds.main_btn_add)!!.setOnClickListener(MainClickListener(this, 1))
        refreshPopupMenu()
        showScreen(intent.getIntExtra("intent_main_screen", 0))
        // The side menu sits in the drawer (parents: ParentMenuFragment; staff: the task listing's
        // MenuFragment); the timeline's left toolbar button opens it.
        val userType = AppPrefs.getString("pref_user_type", "")
        if (savedInstanceState == null) {
            val menu = if (userType.isEmpty() || userType.equals("parent", true)) ParentMenuFragment() else MenuFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.menu_container, menu, menu.javaClass.name)
                .commitAllowingStateLoss()
        }
    }

    /** The left toolbar button of a tab's fragment (BaseFragment.onBackAction): opens or closes the side menu. */
    override fun onReady() {
        val drawer = findCachedViewById(ViewIds.drawer_layout) as DrawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
        else drawer.openDrawer(GravityCompat.START)
    }

    fun showScreen(screen: Int) {
        if (screen == currentScreen) return
        currentScreen = screen
        val fragment: BaseFragment = when (screen) {
            1 -> NotificationsFragment()
            2 -> CalendarFragment()
            else -> {
                val timeline = ParentTimelineFragment()
                val args = Bundle()
                args.putString("intent_timeline_filter", intent.getStringExtra("intent_timeline_filter") ?: "")
                args.putString("intent_timeline_title", intent.getStringExtra("intent_timeline_title") ?: "")
                timeline.arguments = args
                timeline
            }
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_container, fragment, fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    /** Shows (false) or hides (true) the "+" popup menu. */
    fun togglePopupMenu(hide: Boolean) {
        findCachedViewById(ViewIds.main_popup_menu)!!.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /**
     * Rebuilds the "+" menu for the signed-in user and shows it: everyone gets the new post and not
     * attending; parents also the sign-in of their children and casual booking; staff handover, not
     * tagged and learning.
     */
    fun refreshPopupMenu() {
        val menu = findCachedViewById(ViewIds.main_popup_menu) as LinearLayout
        val wasShown = menu.childCount > 0
        menu.removeAllViews()
        val userType = AppPrefs.getString("pref_user_type", "")
        val isParent = userType.isEmpty() || userType.equals("parent", true)
        val items = ArrayList<Pair<Int, Int>>()
        items.add(R.drawable.ic_popup_text to R.string.popup_new_post)
        if (isParent) {
            items.add(R.drawable.ic_baseline_login to R.string.popup_sign_in_children)
            items.add(R.drawable.ic_popup_booking to R.string.popup_book_casual)
        }
        items.add(R.drawable.ic_popup_missing to R.string.popup_not_attending)
        if (!isParent) {
            items.add(R.drawable.ic_popup_handover to R.string.popup_handover)
            items.add(R.drawable.ic_popup_not_tag to R.string.popup_not_tagged)
            items.add(R.drawable.ic_pop_up_learning to R.string.popup_learning)
        }
        items.add(R.drawable.ic_action_close to R.string.close)
        for ((icon, label) in items) {
            val row = layoutInflater.inflate(R.layout.item_main_popup, menu, false)
            row.tag = icon
            (row.findViewById<View>(ViewIds.item_main_popup_imv) as ImageButton).setImageResource(icon)
            (row.findViewById<View>(ViewIds.item_main_popup_tv) as TextView).setText(label)
            row.setOnClickListener(MainClickListener(this, 0))
            menu.addView(row)
        }
        // The "+" button (mode 1) lands here: it opens the menu once it has been built.
        togglePopupMenu(!wasShown || menu.visibility == View.VISIBLE)
    }

    override fun openUpload() {
        startActivity(Intent(this, UploadActivity::class.java))
    }

    /** The unread badge on the notifications tab. */
    fun updateUnreadCount(count: Int) {
        unreadCount = count
        val badge = findCachedViewById(ViewIds.main_tv_badge) as TextView
        badge.text = count.toString()
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}
