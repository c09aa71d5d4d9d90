/*
 * Runs the paged timeline list. Requests go out from onRefreshing, and replies come back through
 * the presenter's view to onTimeline, which merges them into items and hands the adapter a copy.
 * filter holds the current selection, taken from the arguments, a saved preference or the room
 * dialog; changing it reloads from the start. Toolbar setup fills the title and wires the video
 * and filter buttons, and a responsible-person panel is placed above the list.
 */
package app.feed

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiClient
import app.api.BaseCallback
import app.base.ActionClickListener
import app.base.BasePresenterFragment
import app.mvp.base.BasePresenter
import app.mvp.base.MvpView
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.responsiveperson.ResponsivePersonFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ids.ViewIds
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import utils.AppPrefs

/**
 * The home feed (timeline) of the main screen: posts of the centre, 20 a page, newest first,
 * optionally filtered (argument intent_timeline_filter, e.g. "childid_<id>", "goal_<id>", or a
 * room chosen in the room dialog, opened by the toolbar's filter button). A tap on a post opens it.
 */
class ParentTimelineFragment : BasePresenterFragment<ParentTimelineFragment.TimelineView, ParentTimelineFragment.TimelinePresenter>(),
    MediaListener {

    /**
     * The presenter-facing side of the screen; showTimeline gets a parsed page, or null when it
     * could not be loaded.
     */
    interface TimelineView : MvpView {
        fun showTimeline(items: List<MediaEntity>?, loadMore: Boolean)
    }

    class TimelinePresenter : BasePresenter<TimelineView>()

    /** Set when the "Learning" item of the "+" menu opened a web page over the feed. */
    var openedFromPopup = false

    var filter = ""
    val items = ArrayList<MediaEntity>()
    lateinit var mAdapter: HomeMediaAdapter

    /**
     * Forwards the presenter's view calls to the fragment; it is passed to setModel in onInitViews
     * before the first load.
     */
    private val timelineView = object : TimelineView {
        override fun showTimeline(items: List<MediaEntity>?, loadMore: Boolean) = onTimeline(items, loadMore)
        override fun showError(message: String?) = this@ParentTimelineFragment.showError(message)
        override fun showLoading() = this@ParentTimelineFragment.showLoading()
        override fun hideLoading() = this@ParentTimelineFragment.hideLoading()
        override fun showMessageRes(res: Int) = this@ParentTimelineFragment.showMessageRes(res)
    }

    override fun getLayoutResId(): Int {
        // Setting screenName here is a side effect of the layout lookup.
        screenName = "Timeline"
        return R.layout.fragment_parent_timeline
    }

    override fun getModelClass(): Class<TimelinePresenter> = TimelinePresenter::class.java

    /**
     * The title argument wins unless it is missing or empty, then the saved centre name; the
     * filter button is made visible only here.
     */
    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        (findViewCached(ViewIds.toolbar_txt_title) as TextView).text =
            arguments?.getString("intent_timeline_title").takeUnless { it.isNullOrEmpty() }
                ?: AppPrefs.getString("pref_centre_name", "")
        findViewCached(ViewIds.toolbar_btn_video)?.setOnClickListener(ActionClickListener(this))
        findViewCached(ViewIds.toolbar_btn_filter)?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener { showRoomFilter() }
        }
    }

    /** The room filter: the centre's rooms in a dialog; a pick (DialogClickListener type 0) is kept and applied. */
    fun showRoomFilter() {
        ApiClient().service.getCentreRooms(
            AppPrefs.getString("pref_centre_id", ""),
            AppPrefs.getString("pref_user_id", ""),
            AppPrefs.getString("pref_user_tkn", "")
        ).enqueue(object : BaseCallback<ResponseBody>() {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A null body, unreadable JSON or a JSON null all end as an empty list; with no
                // rooms, or once the fragment is detached, no dialog is shown.
                val rooms: List<RoomEntity> = try {
                    Gson().fromJson<List<RoomEntity>>(response.body()?.string(), object : TypeToken<List<RoomEntity>>() {}.type)
                } catch (e: Exception) {
                    null
                } ?: emptyList()
                if (rooms.isEmpty() || !isAdded) return
                // Row labels are room names, with null shown as empty; which indexes the same
                // rooms list.
                AlertDialog.Builder(baseActivity)
                    .setTitle(R.string.filter_room)
                    .setItems(rooms.map { it.roomName ?: "" }.toTypedArray()) { dialog, which ->
                        DialogClickListener(rooms[which], this@ParentTimelineFragment).onClick(dialog, which)
                    }
                    .show()
            }
        })
    }

    override fun onInitViews() {
        setModel(timelineView)
        // An explicit filter argument wins; without one, the saved default room preference gives
        // "room_<id>".
        filter = arguments?.getString("intent_timeline_filter") ?: ""
        if (filter.isEmpty() && AppPrefs.preferences?.getBoolean("pref_parent_timeline_default_filter", false) == true) {
            filter = "room_" + AppPrefs.getString("pref_parent_timeline_filter_room_id", "")
        }
        val recyclerView = findViewCached(ViewIds.timeline_recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        // The host must be a BaseViewModelActivity, or this cast throws.
        mAdapter = HomeMediaAdapter(baseActivity as BaseViewModelActivity<*, *>, this)
        recyclerView.adapter = mAdapter
        (findViewCached(ViewIds.timeline_refresh_layout) as SwipeRefreshLayout).setOnRefreshListener(this)
        // The responsible person on duty and the UV alert head the feed (timeline styling).
        val panel = ResponsivePersonFragment()
        panel.arguments = android.os.Bundle().apply { putBoolean("BUNDLE_IS_TIMELINE", true) }
        // commitAllowingStateLoss lets the panel be added even after the activity has saved its
        // state.
        childFragmentManager.beginTransaction().replace(R.id.timeline_fl_responsive_person, panel).commitAllowingStateLoss()
        onRefreshing(false)
    }

    /** Shows only the posts of the room chosen in the room-filter dialog. */
    fun filterByRoom(room: RoomEntity) {
        // Replaces any filter, including one from the arguments, and reloads from the first page.
        filter = "room_" + room.id
        onRefreshing(false)
    }

    override fun onRefreshing(isOnScrollDown: Boolean) {
        // Paging is offset-based: with 40 posts already held, scrolling down asks for 20 from skip
        // 40, while a refresh asks from 0.
        val skip = if (isOnScrollDown) items.size else 0
        // The presenter is captured now, and the reply goes through whatever view it holds when
        // the reply arrives.
        val presenter = model
        // An empty filter goes out as "-", and the page size is fixed at 20.
        ApiClient().service.getFilteredTimeline(
            AppPrefs.getString("pref_user_id", ""),
            AppPrefs.getString("pref_user_tkn", ""),
            AppPrefs.getString("pref_centre_id", ""),
            if (filter.isEmpty()) "-" else filter, 20, skip
        ).enqueue(object : BaseCallback<ResponseBody>() {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A body that cannot be read as a post list becomes null and is handled like a
                // failure.
                val list: List<MediaEntity>? = try {
                    Gson().fromJson(response.body()?.string(), object : TypeToken<List<MediaEntity>>() {}.type)
                } catch (e: Exception) {
                    null
                }
                presenter.view?.showTimeline(list, isOnScrollDown)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(call, t)
                // Failures also report null, so the refresh spinner stops.
                presenter.view?.showTimeline(null, isOnScrollDown)
            }
        })
    }

    /**
     * Stops the spinner; a refresh then clears items while a load-more appends, so a null page
     * after a refresh leaves the list empty.
     */
    fun onTimeline(list: List<MediaEntity>?, loadMore: Boolean) {
        (findViewCached(ViewIds.timeline_refresh_layout) as SwipeRefreshLayout?)?.isRefreshing = false
        if (!loadMore) items.clear()
        if (list != null) items.addAll(list)
        // The adapter gets a copy, so later changes to items do not reach it until the next call.
        mAdapter.setEntities(ArrayList(items))
        // The empty message follows the total number of posts held, not just the last page.
        findViewCached(ViewIds.timeline_tv_empty)?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onMediaClicked(media: MediaEntity, position: Int) {
        val intent = Intent(baseActivity, PostDetailActivity::class.java)
        // Only the post's id is passed, under intent_post_media.
        intent.putExtra("intent_post_media", media.id)
        startActivity(intent)
    }
}
