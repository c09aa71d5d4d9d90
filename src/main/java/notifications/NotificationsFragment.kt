/*
 * Shows the signed-in user's notifications as a paged list, marks them read, deletes them and
 * opens the screen each one points to. The first page is requested with offset 0 and each later
 * page starts at the current list size, with the API credentials, centre and filter read from
 * AppPrefs. Results come back through showNotifications, which either replaces or extends the
 * shared mNotifications list. On every replace, append, read or remove, the whole list is mapped
 * through NotificationMapper on an io thread and handed to ActivityConsumer on the main thread.
 * mAdapter is created only by a fresh load, so the first showNotifications call with isLoadMore
 * false with non-null data must come before any path that touches mAdapter.
 */
package notifications

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.dortelio.entity.NotificationEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity
import au.com.dortelio.ui.checklist.ChecklistActivity
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.documents.details.DocumentDetailActivity
import au.com.dortelio.ui.documents.list.DocumentActivity
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity
import au.com.dortelio.ui.messageboard.list.MessageListActivity
import au.com.dortelio.ui.parentincidentreports.ParentIncidentReportsActivity
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity
import au.com.dortelio.ui.staffmeetings.list.StaffMeetingActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.base.BasePresenterFragment
import app.base.ClickDispatcher
import app.calendar.DialogClickHandler
import app.callbacks2.TaskDispatcher
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_notifications.*
import listener.ItemClickListener
import app.listener.NotificationMapper
import api.ApiClient
import utils.ActivityConsumer
import utils.AppPrefs
import utils.ChildProfileNavigator
import utils.ImageLoader as DialogUtils

class NotificationsFragment : BasePresenterFragment<NotificationsView, NotificationsPresenter>(), NotificationsView,
    ItemClickListener {

    /**
     * Sets up the list and toolbar controls, then starts the first load, so the spinner is already
     * showing when the request goes out.
     */
    override fun onInitViews() {
        presenter.attachView(this)
        notifications_refresh_layout.setOnRefreshListener(this)
        notifications_recycler_view.addOnScrollListener(refreshListener)
        val recyclerView = notifications_recycler_view
        val linearLayoutManagerWrapper = LinearLayoutManagerWrapper(
            baseActivity, LinearLayoutManager.VERTICAL, false
        )
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = linearLayoutManagerWrapper
        }
        // Shows the spinner by hand because the load below is started directly, not by a pull
        // gesture; showNotifications clears it when the result arrives.
        notifications_refresh_layout.isRefreshing = true
        toolbar_btn_filter.setOnClickListener(ToolbarClickListener(this, 0))
        // The add button stays hidden unless the stored staff type is exactly "admin", which is
        // case-sensitive; a missing preference reads as "" and keeps it hidden.
        val staffType = AppPrefs.preferences?.getString("pref_staff_type", "") ?: ""
        if (staffType == "admin") {
            notifications_btn_add.visibility = View.VISIBLE
            notifications_btn_add.setOnClickListener(ClickDispatcher(this))
        }
        toolbar_btn_video.setOnClickListener(ToolbarClickListener(this, 1))
        onRefreshing(false)
    }

    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        toolbar_txt_title.setText(R.string.title_notifications)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_read)

        toolbar_btn_video.visibility = View.VISIBLE
        toolbar_btn_video.setImageResource(R.drawable.ic_action_information)
        // The filter button shows only for a non-empty user type other than "parent" in any case,
        // so "Parent" and "" both keep it hidden while "staff" shows it.
        val userType = AppPrefs.preferences?.getString("pref_user_type", "") ?: ""
        if (userType.isNotEmpty() && !userType.equals("parent", ignoreCase = true)
        ) {
            toolbar_btn_filter.visibility = View.VISIBLE
        }
    }

    override fun getLayoutResId(): Int {
            // Besides returning the layout, this sets screenName as a side effect each time it is
            // called.
            screenName = "Notifications"
            return R.layout.fragment_notifications
        }
    override fun getModelClass(): Class<NotificationsPresenter>
        = NotificationsPresenter::class.java

    override fun onRefreshing(isLoadMore: Boolean) {
        // A fresh load starts at 0; a load-more continues after what is already held, so after two
        // full pages of 50 the next request uses offset 100.
        val offset = if (isLoadMore) mNotifications.size else 0
        val presenter = model
        val callback = NotificationListCallback(baseActivity, presenter, isLoadMore)
        val apiService = ApiClient().apiService
        val centreId = AppPrefs.preferences?.getString("pref_centre_id", "") ?: ""
        val userId = AppPrefs.preferences?.getString("pref_user_id", "") ?: ""
        val token = AppPrefs.preferences?.getString("pref_user_tkn", "") ?: ""
        // Asks for up to 50 items from the offset, using the current filter; missing preferences
        // are sent as empty strings.
        apiService.getNotifications(
            centreId,
            userId,
            token,
            filter, 50, offset
        ).enqueue(callback)
    }

    /**
     * Always stops the spinner and flags the host MainActivity, so the cast requires the fragment
     * to be hosted by MainActivity.
     */
    override fun showNotifications(data: List<NotificationEntity>?, isLoadMore: Boolean) {
        (baseActivity as MainActivity).notificationsLoaded = true
        notifications_refresh_layout.isRefreshing = false
        // A null result keeps whatever list is already shown.
        if (data == null)
            return
        if (isLoadMore) {
            // The append grows the existing list in place, then hands that same list back to the
            // adapter and redraws every row.
            mNotifications.addAll(data)
            mAdapter.setItems(mNotifications)
            mAdapter.notifyDataSetChanged()
            // Maps every held notification on an io thread and delivers the mapped list on the
            // main thread; the same chain follows each list change below.
            Observable.fromIterable(mNotifications).map(NotificationMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .toList().subscribeOn(Schedulers.io())
                .subscribe(ActivityConsumer(baseActivity))
        } else {
            // A fresh load adopts the result as the list itself, which requires the caller to pass
            // an ArrayList, and builds a new adapter so the old rows are dropped.
            mNotifications = data as ArrayList<NotificationEntity>
            Observable.fromIterable(mNotifications).map(NotificationMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribeOn(Schedulers.io())
                .subscribe(ActivityConsumer(baseActivity))
            mAdapter = NotificationAdapter(baseActivity, this, mNotifications)
            notifications_recycler_view.adapter = mAdapter
        }
    }

    @Suppress("NestedBlockDepth")
    override fun onItemClick(data: Any?, view: View, position: Int) {
        // The click data must be a NotificationEntity, or the cast throws.
        val notify = data as NotificationEntity
        // The read request is sent before the view id is checked, so an unread item is marked read
        // even when the click is on delete.
        if (!notify.isRead) {
            model.markRead(notify.id, position)
        }

        when (view.id) {
            // The read icon does nothing more than the marking above.
            R.id.item_notification_imv_read -> return
            // Deletes by id with the user's credentials; the position captured here is what the
            // consumer later uses.
            R.id.item_notification_btn_delete -> {
                val presenter = model
                val notification = JsonObject()
                notification.addProperty("Id", notify.id)
                notification.addProperty("UserId", AppPrefs.preferences?.getString("pref_user_id", "") ?: "")
                notification.addProperty("Token", AppPrefs.preferences?.getString("pref_user_tkn", "") ?: "")
                notification.addProperty("CentreId", AppPrefs.preferences?.getString("pref_centre_id", "") ?: "")
                // The request body wraps the notification fields under "notification"
                val body = JsonObject()
                body.add("notification", notification)
                // The row is removed by NotificationActionConsumer only after the server replies;
                // errors go to TaskDispatcher (kind 25) and leave the list unchanged.
                ApiClient().postService.deleteNotification(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(NotificationActionConsumer(presenter, position, 0), TaskDispatcher(presenter))
            }
            else -> {
                // The fields are tested in a fixed order and only the first match opens a screen,
                // so a notification with both post and event set opens the post.
                if (notify.post != null) {
                    // For most kinds an empty string means "open the list screen" and a non-empty
                    // value is the id for the detail screen.
                    if (notify.post.isEmpty()) {
                        // Timeline screen of the main activity, starting a fresh task
                        val context = baseActivity
                        val intent = Intent(context, MainActivity::class.java)
                        intent.putExtra("intent_main_screen", 0)
                        intent.putExtra("intent_open_from_push", false)
                        intent.putExtra("intent_timeline_filter", "")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        context.startActivity(intent)
                    } else {
                        val intent = Intent(baseActivity, PostDetailActivity::class.java)
                        intent.putExtra("intent_post_media", notify.post)
                        openActivity(intent)
                    }

                } else if (notify.staffMessage != null) {
                    // Both branches open MessageListActivity; the only difference is whether the
                    // id or "" is passed.
                    if (notify.staffMessage.isEmpty()) {
                        val context = baseActivity
                        val messageIntent = Intent(context, MessageListActivity::class.java)
                        messageIntent.putExtra("intent_program_detail", "")
                        messageIntent.putExtra("intent_open_from_push", false)
                        context.startActivity(messageIntent)
                    } else {
                        val context = baseActivity
                        val messageIntent = Intent(context, MessageListActivity::class.java)
                        messageIntent.putExtra("intent_program_detail", notify.staffMessage)
                        messageIntent.putExtra("intent_open_from_push", false)
                        context.startActivity(messageIntent)
                    }

                } else if (notify.event != null) {
                    if (notify.event.isEmpty()) {
                        // Calendar screen of the main activity, starting a fresh task
                        val context = baseActivity
                        val intent = Intent(context, MainActivity::class.java)
                        intent.putExtra("intent_main_screen", 2)
                        intent.putExtra("intent_open_from_push", false)
                        intent.putExtra("intent_timeline_filter", "")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        context.startActivity(intent)
                    } else {
                        val context = baseActivity
                        val intent = Intent(context, EventDetailActivity::class.java)
                        intent.putExtra("intent_event_details", notify.event)
                        context.startActivity(intent)
                    }

                } else if (!notify.child.isNullOrEmpty()) {
                    // Child and excursion use isNullOrEmpty, so an empty value falls through to
                    // the later checks instead of opening a list screen.
                    ChildProfileNavigator.gotoChildProfile(baseActivity, notify.child, false)
                } else if (notify.medication != null) {
                    Intent(baseActivity, MedicationDetailActivity::class.java).apply {
                        putExtra("intent_injury_child", notify.medication)
                        putExtra("intent_injury_child_name", "")
                        openActivity(this)
                    }

                } else if (notify.incidentReport != null) {
                    Intent(baseActivity, ParentIncidentReportsActivity::class.java).apply {
                        putExtra("intent_injury_child", notify.incidentReport)
                        openActivity(this)
                    }

                } else if (notify.staffDocuments != null) {
                    // Staff documents pass 2 as the document kind to both the list and the detail
                    // screen, while useful documents pass 0 only to the detail screen.
                    if (notify.staffDocuments.isEmpty()) {
                        Intent(baseActivity, DocumentActivity::class.java).apply {
                            putExtra("intent_document_staff", 2)
                            openActivity(this)
                        }
                    } else {
                        Intent(baseActivity, DocumentDetailActivity::class.java).apply {
                            putExtra("intent_document_staff", 2)
                            putExtra("intent_curriculum_program_id", notify.staffDocuments)
                            openActivity(this)
                        }
                    }

                } else if (notify.usefulDocuments != null) {
                    if (notify.usefulDocuments.isEmpty()) {
                        // The list of useful documents is opened with no extras.
                        Intent(baseActivity, DocumentActivity::class.java).apply {
                            openActivity(this)
                        }
                    } else {
                        Intent(baseActivity, DocumentDetailActivity::class.java).apply {
                            putExtra("intent_document_staff", 0)
                            putExtra("intent_curriculum_program_id", notify.usefulDocuments)
                            openActivity(this)
                        }
                    }

                } else if (notify.roster != null) {
                    val context = baseActivity
                    val intent = Intent(context, RosterActivity::class.java)
                    intent.putExtra("intent_event_details", notify.roster)
                    context.startActivity(intent)
                } else if (notify.staffMeetings != null) {
                    Intent(baseActivity, StaffMeetingActivity::class.java).apply {
                        openActivity(this)
                    }
                } else if (notify.attendances != null) {
                    val reportIntent = Intent(baseActivity, ReportActivity::class.java)
                    // The report screen is told which page to show by the attendance title string,
                    // along with the attendance value.
                    reportIntent.putExtra("intent_report_page", getString(R.string.title_attendance))
                    reportIntent.putExtra("intent_event_details", notify.attendances)
                    openActivity(reportIntent)
                } else if (notify.checklist != null) {
                    val context = baseActivity
                    val intent = Intent(context, ChecklistActivity::class.java)
                    intent.putExtra("intent_check_list_certain_staff", false)
                    context.startActivity(intent)
                } else if (!notify.excursion.isNullOrEmpty()) {
                    val context = baseActivity
                    val intent = Intent(context, ExcursionActivity::class.java)
                    intent.putExtra("intent_program_detail", notify.excursion)
                    context.startActivity(intent)
                } else if (notify.program != null) {
                    if (notify.program.isEmpty()) {
                        val context = baseActivity
                        val intent = Intent(context, CurriculumActivity::class.java)
                        intent.putExtra("intent_program_show_check", false)
                        intent.putExtra("intent_program_from_public_mode", false)
                        context.startActivity(intent)
                    } else {
                        val context = baseActivity
                        val intent = Intent(context, ProgramDetailActivity::class.java)
                        intent.putExtra("intent_program_detail", notify.program)
                        intent.putExtra("intent_program_show_check", false)
                        intent.putExtra("intent_program_from_public_mode", false)
                        context.startActivity(intent)
                    }
                } else if ((!notify.staffDiary.isNullOrEmpty() || !notify.tasks.isNullOrEmpty()) &&
                    ((AppPrefs.preferences?.getString("PREF_CONFIG_APP_PACKAGE", "") ?: "") == "Premium" ||
                            (AppPrefs.preferences?.getString("PREF_CONFIG_APP_PACKAGE", "") ?: "") == "Premium Plus")
                ) {
                    // Without a premium package the notification falls through to the boards check
                    val staffDiaryIntent = Intent(baseActivity, StaffDiaryActivity::class.java)
                    // The flag is true only when tasks is non-empty, so a diary entry with null
                    // tasks opens with false; the package name must be exactly "Premium" or
                    // "Premium Plus".
                    staffDiaryIntent.putExtra("intent_open_from_push", !notify.tasks.isNullOrEmpty())
                    baseActivity.startActivity(staffDiaryIntent)
                } else if (notify.boards != null) {
                    // Boards is the last check; a notification that matches nothing is only marked
                    // read.
                    Intent(baseActivity, BoardDetailsActivity::class.java).apply {
                        putExtra("intent_curriculum_program_id", notify.boards)
                        openActivity(this)
                    }

                }
            }
        }
    }

    override fun markRead(position: Int) {
        hideLoading()
        // Stops early on an empty list, which also keeps a fresh fragment from touching mAdapter
        // before it exists.
        if (mNotifications.isEmpty())
            return
        Observable.fromIterable(mNotifications).map(NotificationMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .toList().subscribeOn(Schedulers.io())
            .subscribe(ActivityConsumer(baseActivity))
        // A negative position means every notification: with -1 every row is flagged read and
        // redrawn, while 3 flags only the fourth row.
        if (position < 0) {
            for (i in mNotifications.indices) {
                mNotifications[i].isRead = true
            }
            mAdapter.notifyDataSetChanged()
        } else {
            mNotifications[position].isRead = true
            mAdapter.notifyItemChanged(position)

        }

    }

    override fun removeNotification(position: Int) {
        // The position must be a valid index into the current list, or removeAt throws.
        mNotifications.removeAt(position)
        mAdapter.notifyItemRemoved(position)
        Observable.fromIterable(mNotifications).map(NotificationMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .toList().subscribeOn(Schedulers.io())
            .subscribe(ActivityConsumer(baseActivity))

    }

    override fun navigateByDeviceType() {
        // Shows a yes/cancel dialog titled with the notifications title; DialogClickHandler
        // receives the choice.
        DialogUtils.showConfirmDialog(
            baseActivity,
            getString(R.string.title_notifications),
            getString(R.string.mark_all_notification_read_confirm),
            getString(R.string.yes),
            getString(R.string.cancel), DialogClickHandler(this), null, true
        )
    }

    @JvmField
    var filter = "-"
    /**
     * The single list behind the adapter, the offset for paging and each mapping pass; it is
     * appended to, replaced and edited by position.
     */
    var mNotifications: ArrayList<NotificationEntity> = ArrayList()
    /**
     * Assigned only on a fresh load in showNotifications; paths that use it before then throw.
     */
    lateinit var mAdapter: NotificationAdapter

    companion object {
        const val NO_VALUE = 0
    }
}
