/*
 * Shows a paged, pull-to-refresh list of staff notifications and opens a post when one is tapped.
 * onInitViews builds the list and adapter, then asks for the first page through onRefreshing.
 * onRefreshing requests 20 items from the service and hands them to a callback built with the
 * presenter and the addition flag. onNotificationsLoaded then either replaces the held list or
 * appends to it, and redraws the adapter. Admin staff also get a push button in the toolbar.
 */
package app.notifications

import android.content.Intent
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.NotificationEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import android.view.View
import api.ApiClient
import app.base.BasePresenterFragment
import app.base.ClickDispatcher
import app.decoration.DividerDecoration
import listener.ItemClickListener
import utils.AppPrefs

class NotificationsFragment : BasePresenterFragment<NotificationsView, NotificationsPresenter>(),
    NotificationsView, ItemClickListener {

    /**
     * This is the list handed to the adapter. It stays null until the first full load, and
     * appended pages are dropped while it is null.
     */
    private var mNotifications: ArrayList<NotificationEntity>? = null
    /**
     * Assigned in onInitViews. If onNotificationsLoaded runs before that, it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: NotificationsAdapter

    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        getView()!!.findViewById<ImageButton>(R.id.toolbar_btn_right).visibility = View.VISIBLE
        getView()!!.findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.title_notifications)
        // If the prefs or the key are missing, this yields an empty string, so the admin button
        // stays hidden.
        val s = AppPrefs.prefs?.getString("pref_staff_type", "") ?: ""
        if (s == "admin") {
            getView()!!.findViewById<ImageButton>(R.id.toolbar_btn_filter).setImageResource(R.drawable.ic_action_push)
            getView()!!.findViewById<ImageButton>(R.id.toolbar_btn_filter).visibility = View.VISIBLE
        }
    }

    override fun onNotificationsLoaded(notifications: List<NotificationEntity>?, addition: Boolean) {
        // The spinner stops on every load, including empty or dropped pages.
        getView()!!.findViewById<SwipeRefreshLayout>(R.id.notifications_refresh_layout).isRefreshing = false
        if (addition) {
            // Appending needs a list that already exists, so a page that arrives before any full
            // load is discarded.
            if (notifications != null && mNotifications != null) {
                mNotifications?.addAll(notifications)
            }
        } else {
            // The cast expects an ArrayList. Any other List implementation throws
            // ClassCastException.
            mNotifications = notifications as ArrayList<NotificationEntity>?
        }

        mAdapter.updateItems(mNotifications)
        mAdapter.notifyDataSetChanged()
    }

    override fun getLayoutResId(): Int {
        screenName = "Notifications"
        return R.layout.fragment_notifications
    }

    override fun onRefreshing(addition: Boolean) {
        // Sets the offset of the next page. For example, with 40 items held, an append starts at
        // index 40, while a full refresh starts at 0.
        val recordIndex = if (addition && mNotifications != null) mNotifications!!.size else 0
        val presenter = model
        val service = ApiClient().service
        val centreId = AppPrefs.prefs?.getString("pref_centre_id", "") ?: ""
        val userId = AppPrefs.prefs?.getString("pref_user_id", "") ?: ""
        val token = AppPrefs.prefs?.getString("pref_user_tkn", "") ?: ""
        // Loads a page of 20 notifications starting at recordIndex
        service.getStaffNotifications(centreId, userId, token, 20, recordIndex)
            .enqueue(NotificationsCallback(presenter, addition))
    }

    override fun onInitViews() {
        setModel(this)
        // Shows the spinner at once, because the first load starts at the end of this method.
        getView()!!.findViewById<SwipeRefreshLayout>(R.id.notifications_refresh_layout).isRefreshing = true
        getView()!!.findViewById<SwipeRefreshLayout>(R.id.notifications_refresh_layout).setOnRefreshListener(this)
        getView()!!.findViewById<SwipeListView>(R.id.notifications_recycler_view).addOnScrollListener(refreshListener)
        val baseActivity: BaseActivity = getBaseActivity()
        val recyclerView: RecyclerView? = getView()!!.findViewById<SwipeListView>(R.id.notifications_recycler_view)
        val layoutManager = LinearLayoutManagerWrapper(baseActivity, LinearLayout.VERTICAL, false)
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false)
            recyclerView.setLayoutManager(layoutManager)
            recyclerView.addItemDecoration(DividerDecoration(baseActivity, R.drawable.divider_line_primary))
        }
        mAdapter = NotificationsAdapter(this)
        getView()!!.findViewById<SwipeListView>(R.id.notifications_recycler_view).setAdapter(mAdapter)
        getView()!!.findViewById<ImageButton>(R.id.toolbar_btn_filter).setOnClickListener(ClickDispatcher(this))
        // The first load replaces the list rather than appending to it.
        onRefreshing(false)
    }

    override fun getModelClass(): Class<NotificationsPresenter> {
        return NotificationsPresenter::class.java
    }

    override fun onItemClick(`object`: Any?, view: View, pos: Int) {
        // The clicked item must be a NotificationEntity. Only its postId is passed to the detail
        // screen.
        val entity = `object` as NotificationEntity
        val intent = Intent(getBaseActivity(), PostDetailActivity::class.java)
        intent.putExtra("intent_post_media", entity.postId)
        startActivity(intent)
    }

    companion object {
        @JvmField
        val INITIAL_STATE = 0
    }
}
