/*
 * Displays a week of staff rosters as ViewPager tabs, with a popup filter of rooms and other
 * views. initView starts three asynchronous requests: staff users, centre rooms and the roster for
 * the week held in mCal. Their callbacks feed onUsersLoaded, showRooms and onRostersLoaded. mCal
 * is the shared anchor: the arrow buttons move it by a week, and an "intent_event_details" date in
 * yyyy-MM-dd form overrides it. Each roster result rebuilds the pager adapter in showRosters. The
 * toolbar filter only works after showRooms has created the popup.
 */
package au.com.dortelio.ui.roster

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import androidx.viewpager.widget.ViewPager
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import com.google.android.material.tabs.TabLayout
import common.ApiCallback
import utils.AppPrefs as PreferenceUtils
import consumers.TotalHoursConsumer
import hours.TotalHoursCallable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_roster.*
import kotlinx.android.synthetic.main.layout_toolbar.*
import api.ApiClient
import api.ApiClient as UserApiClient
import rooms.RoomItemsAdapter
import app.roster.ui.RoomFilterItemClickListener
import app.roster.ui.RosterWeekClickListener
import app.roster.ui.RosterWeekNavClickListener
import rosters.RoomsCallback
import rosters.RosterPagerAdapter
import app.roster.ui.RosterView
import app.roster.ui.RosterPresenter as RosterViewModel
import rosters.RosterWeekCallback
import rosters.UsersCallback
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class RosterActivity : BaseViewModelActivity<RosterView, RosterViewModel>(), RosterView {
    /**
     * Stored from onRostersLoaded; the on-screen total is set separately through showTotalHours.
     */
    private var totalHours: String? = null
    /**
     * The last full roster result from onRostersLoaded.
     */
    @JvmField var rosters: List<@JvmSuppressWildcards RosterEntity>? = null
    /**
     * What the pager is currently showing. It is cleared on each week change, and set to an empty
     * list rather than null when the shown list is empty.
     */
    @JvmField var rosterList: List<@JvmSuppressWildcards RosterEntity>? = null
    @JvmField var leaveStaffs: List<@JvmSuppressWildcards UserEntity>? = null
    /**
     * Assigned at the start of initView; any read before that throws.
     */
    lateinit var mCal: Calendar
    @JvmField var popupWindow: ListPopupWindow? = null
    /**
     * The day tab to restore after the pager adapter is replaced.
     */
    private var currentPage = 0
    /**
     * Makes the weekday-based tab choice in showRosters happen only once per activity instance.
     */
    private var dateInitialized = false
    @JvmField var users: List<@JvmSuppressWildcards UserEntity>? = null

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        viewModel.attachView(this)
        mCal = Calendar.getInstance()
        roster_tab.setupWithViewPager(roster_viewpager)
        // Fixed tabs are used when the inflated layout_tablet resource contains a view with that
        // id, scrollable otherwise. showRooms uses the same check to size the popup.
        roster_tab.setTabMode(
            if (LayoutInflater.from(this)
                    .inflate(R.layout.layout_tablet, null)
                    .findViewById<View?>(R.id.layout_tablet) != null
            ) {
                TabLayout.MODE_FIXED
            } else {
                TabLayout.MODE_SCROLLABLE
            }
        )

        // Load users
        viewModel.run {
            // Credentials come from preferences, with empty strings when a key is absent; the same
            // pattern holds for every request here.
            UserApiClient()
                .service.getStaffList(
                    PreferenceUtils.preferences?.getString("pref_centre_id", "").orEmpty(),
                    PreferenceUtils.preferences?.getString("pref_user_id", "").orEmpty(),
                    PreferenceUtils.preferences?.getString("pref_user_tkn", "").orEmpty()
                )
                .enqueue(UsersCallback(this))
        }

        // Load rooms
        viewModel.run {
            // The rooms callback is wrapped in ApiCallback together with the activity, unlike the
            // users request.
            val roomsCallback = RoomsCallback(this)
            ApiClient()
                .service
                .getCentreRooms(
                    PreferenceUtils.preferences?.getString("pref_centre_id", "").orEmpty(),
                    PreferenceUtils.preferences?.getString("pref_user_id", "").orEmpty(),
                    PreferenceUtils.preferences?.getString("pref_user_tkn", "").orEmpty()
                )
                .enqueue(ApiCallback(this@RosterActivity, roomsCallback))
        }
        // Moves mCal to the Monday of its calendar week, as the default locale's first day of week
        // defines it.
        mCal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        run {
            roster_imv_left.setOnClickListener(View.OnClickListener {
                // A clone is shifted and its time copied back. rosterList is cleared before
                // reloading, so a stale week is not kept.
                val c = mCal.clone() as Calendar
                c.add(Calendar.WEEK_OF_YEAR, -1)
                mCal.time = c.time
                rosterList = null
                loadRosters()
            })
            roster_imv_right.setOnClickListener(View.OnClickListener {
                val c = mCal.clone() as Calendar
                c.add(Calendar.WEEK_OF_YEAR, 1)
                mCal.time = c.time
                rosterList = null
                loadRosters()
            })
        }

        // Runs after the Monday adjustment, so a valid event date leaves mCal on that exact day
        // rather than its Monday. A date that fails to parse is ignored and the current week
        // remains.
        intent.getStringExtra("intent_event_details")?.run {
            if (!isNullOrEmpty()) {
                try {
                    @SuppressLint("SimpleDateFormat") val df =
                        SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(this) as Date
                    mCal.time = df
                } catch (ignored: ParseException) {
                }
            }
        }

        toolbar_btn_filter.setOnClickListener(RosterWeekNavClickListener(this, 1))

        roster_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit

            override fun onPageScrollStateChanged(state: Int) = Unit
            override fun onPageSelected(position: Int) {
                Handler(Looper.getMainLooper()).postDelayed({
                }, 200)
            }
        })

        // The add button is hidden when the user type is unset or equals "parent" in any letter
        // case; setupToolbar applies the same rule to the filter button.
        if (PreferenceUtils.preferences?.getString("pref_user_type", "")
                .isNullOrEmpty() || PreferenceUtils.preferences?.getString(
                "pref_user_type", ""
            ).equals("parent", true)
        ) {
            roster_fab_add_diary.visibility = View.GONE
        } else {
            roster_fab_add_diary.visibility = View.VISIBLE
        }
        roster_fab_add_diary.setOnClickListener(RosterWeekClickListener(this, 1))

        loadRosters()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 with RESULT_OK reloads the week shown.
        if (requestCode == 1001 && resultCode == RESULT_OK) loadRosters()
    }

    override fun onToolbarRightClick() {
        // The popup stays null until showRooms runs, so taps before the rooms arrive do nothing.
        if (popupWindow == null) return
        if (popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        } else {
            popupWindow?.anchorView = toolbar_btn_right
            popupWindow?.show()
        }
    }

    /**
     * The full result is kept in fields and shown at once; the title is reset to the centre
     * roster.
     */
    override fun onRostersLoaded(rosters: ArrayList<RosterEntity>?, leaveStaffs: ArrayList<UserEntity>, totalHours : String?) {
        this.totalHours = totalHours
        this.rosters = rosters
        this@RosterActivity.leaveStaffs = leaveStaffs
        showRosters(rosters)
        toolbar_txt_title.setText(R.string.centre_roster)

    }

    /**
     * A shift view computes its total on an io thread and delivers it on the main thread through
     * TotalHoursConsumer. Errors are only printed, leaving the total hidden.
     */
    override fun showRosterList(rosterList: ArrayList<RosterEntity>?, isShift: Boolean) {
        showRosters(rosterList)
        if (isShift) {
            viewModel.run {
                Observable.fromCallable(TotalHoursCallable(rosterList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TotalHoursConsumer(this), { it.printStackTrace() })
            }
        } else roster_tv_total.visibility = View.GONE
    }

    override fun onUsersLoaded(users: MutableList<UserEntity>?) {
        this.users = users
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_roster
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.centre_roster)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_filter)
        toolbar_btn_filter.run {
            setImageResource(R.drawable.ic_event_add)
            this.visibility =
                if (PreferenceUtils.preferences?.getString("pref_user_type", "")
                        .isNullOrEmpty() || PreferenceUtils.preferences?.getString(
                        "pref_user_type", ""
                    ).equals("parent", true)
                ) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    fun getPresenter(): RosterViewModel = viewModel

    override fun getViewModelClass(): Class<RosterViewModel> {
        return RosterViewModel::class.java
    }

    fun loadRosters() {
        val cal = Calendar.getInstance()
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        // The date sent is mCal's date, formatted yyyy-MM-dd in Locale.US.
        cal.time = mCal.time
        // Records the current tab before the request, so the same day is reselected when
        // showRosters rebuilds the pager.
        currentPage = roster_viewpager.currentItem
        // Hidden until showTotalHours supplies a value for the new data.
        roster_tv_total.visibility = View.GONE
        viewModel.run {
            view?.showLoading()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.time)
            ApiClient().service.getRoster(
                PreferenceUtils.preferences?.getString("pref_centre_id", "").orEmpty(),
                PreferenceUtils.preferences?.getString("pref_user_id", "").orEmpty(),
                PreferenceUtils.preferences?.getString("pref_user_tkn", "").orEmpty(),
                sdf
            ).enqueue(
                RosterWeekCallback(
                    cal,
                    this,
                    this@RosterActivity
                )
            )

        }

    }

    /**
     * Called for both full roster results and filtered lists from showRosterList.
     */
    fun showRosters(rList: List<RosterEntity>?) {
        currentPage = roster_viewpager.currentItem
        val dList = RosterPagerAdapter(
            supportFragmentManager,
            rList
        )
        roster_viewpager.offscreenPageLimit = 1
        // Clearing the adapter first detaches the previous adapter before the new one is
        // installed.
        roster_viewpager.adapter = null
        roster_viewpager.adapter = dList
        hideLoading()
        // An empty or null list leaves an empty pager with no page selection, but the loading
        // indicator has already been hidden.
        if (rList.isNullOrEmpty()) {
            rosterList = ArrayList()
            return
        }
        rosterList = rList
        if (!dateInitialized) {
            val cal = Calendar.getInstance()
            intent.getStringExtra("intent_event_details")?.run {
                if (!isNullOrEmpty()) {
                    try {
                        @SuppressLint("SimpleDateFormat") val df =
                            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(this) as Date
                        cal.time = df
                    } catch (ignored: ParseException) {
                    }
                }
            }
            // Calendar numbers Sunday 1 through Saturday 7, so Monday maps to tab 0. For example,
            // Wednesday (4) gives tab 2, and Sunday (1) gives -1, which becomes tab 6. Without an
            // event date, today's weekday is used.
            val dayOfWeek = cal[Calendar.DAY_OF_WEEK] - 2
            currentPage = if (dayOfWeek < 0) 6 else dayOfWeek
            dateInitialized = true
        }
        roster_viewpager.setCurrentItem(currentPage)
        if (currentPage == 0) {
            Handler(Looper.getMainLooper()).postDelayed({
            }, 200)
        }
    }

    /**
     * The popup items are built in order. A "my shift" entry comes first for users who are not
     * parents. Then each room id and name follows, then a "not rostered on" entry for staff of
     * type "admin". A leave-staff entry always comes last.
     */
    override fun showRooms(roomEntities: MutableList<RoomEntity>) {
        val items = ArrayList<SettingEntity>().apply {
            if (!(PreferenceUtils.preferences
                    ?.getString("pref_user_type", "").isNullOrEmpty() || PreferenceUtils.preferences?.getString(
                    "pref_user_type", ""
                ).equals("parent", true))
            ) {
                add(
                    SettingEntity(
                        getString(R.string.my_shift),
                        getString(R.string.my_shift)
                    )
                )
            }
            if (roomEntities.isNotEmpty()) {
                for (r in roomEntities) {
                    add(SettingEntity(r.id, r.roomName))
                }
            }
            if (PreferenceUtils.preferences?.getString("pref_staff_type", "").orEmpty() == "admin") {
                add(
                    SettingEntity(
                        getString(R.string.not_restered_on),
                        getString(R.string.not_restered_on)
                    )
                )
            }
            add(
                SettingEntity(
                    getString(R.string.leave_staffs),
                    getString(R.string.leave_staffs)
                )
            )
        }
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val screenWidth = dm.widthPixels
        popupWindow = ListPopupWindow(this, null, androidx.appcompat.R.attr.listPopupWindowStyle)
        popupWindow?.run {
            setAdapter(RoomItemsAdapter(this@RosterActivity, items))
            setModal(true)
            // The width is 35% of the screen on the tablet layout and 65% otherwise. For example,
            // 1080 px gives 378 px or 702 px.
            width = (screenWidth * if (LayoutInflater.from(this@RosterActivity)
                    .inflate(R.layout.layout_tablet, null)
                    .findViewById<View?>(R.id.layout_tablet) != null
            ) 0.35 else 0.65).toInt()
            setOnItemClickListener(RoomFilterItemClickListener(this@RosterActivity))
        }
    }

    override fun showMessage(message: String) = showToast(message)

    /**
     * The string is passed as given, with no unit conversion, and made visible.
     */
    override fun showTotalHours(days: String) {
        roster_tv_total.text = String.format("Total Hours: %s", days)
        roster_tv_total.visibility = View.VISIBLE
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
