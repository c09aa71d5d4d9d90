package au.com.dortelio.ui.tagpeople

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listener.ClickDispatcher
import app.reflection.DispatchRunnable
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.editmedia.EditMediaView
import au.com.dortelio.ui.view.searchview.SearchView
import ids.ViewIds
import search.SearchListener
import tagpeople.ChildFilterHelper
import tagpeople.ChildListAdapter
import utils.TaggedUsers

/**
 * Tags children (extra intent_tag_people, the ones tagged before; intent_is_from_injury allows
 * only one). The list can be searched by name and filtered by room, weekday and tag in the filter
 * popup; the toolbar's right button returns the checked children under intent_tag_people.
 */
class TagPeopleActivity : BaseViewModelActivity<EditMediaView, ChildFilterHelper>(), EditMediaView {

    var monday = false
    var tuesday = false
    var wednesday = false
    var thursday = false
    var friday = false
    var mRooms: ArrayList<RoomEntity> = arrayListOf()
    var mTags: ArrayList<ReportEntity> = arrayListOf()
    lateinit var mFilterPopup: PopupWindow
    var children: List<UserEntity>? = null
    /** The focus group: entries whose childId names a child of the centre. */
    var filteredChildren: List<UserEntity>? = null
    @JvmField
    var mAdapter: ChildListAdapter = ChildListAdapter(false, null)

    val presenter: ChildFilterHelper
        get() = viewModel

    override fun getLayoutId(): Int = R.layout.activity_tag_people

    override fun getViewModelClass(): Class<ChildFilterHelper> = ChildFilterHelper::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setOnClickListener { returnResult() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        attachView(this)
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.tag_children)
        mAdapter = ChildListAdapter(intent.getBooleanExtra("intent_is_from_injury", false), null)
        val list = findCachedViewById(ViewIds.tag_people_recycler_view) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
        mFilterPopup = PopupWindow(LayoutInflater.from(this).inflate(R.layout.popup_child_filter, null),
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        (findCachedViewById(ViewIds.tag_people_ll_filter) as LinearLayout).setOnClickListener(ClickDispatcher(this))
        (findCachedViewById(ViewIds.tag_people_search_view) as SearchView).callback = QueryListener(this)
        showLoading()
        presenter.loadData()
        presenter.loadRooms(this, true)
    }

    /** The weekday boxes of the filter popup only apply to room filters, not the focus group. */
    fun showPopup(show: Boolean, view: View) {
        view.findViewById<View>(ViewIds.child_filter_ll_days)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setAllUsers(users: List<UserEntity>) {
        hideLoading()
        // The post form passes no list: its children tagged so far are the shared TaggedUsers.
        val before = if (fromUpload()) TaggedUsers.users else intent.getSerializableExtra("intent_tag_people") as? List<*>
        val tagged = before?.mapNotNull { (it as? UserEntity)?.id }?.toSet()
        if (tagged != null) users.forEach { it.isChecked = tagged.contains(it.id) }
        children = users
        mAdapter.submitList(users)
        // The filter's tag chips: "All", then each tag the centre's children carry.
        if (mTags.isEmpty()) {
            val all = ReportEntity()
            all.id = getString(R.string.all)
            all.setTag(getString(R.string.all))
            mTags = arrayListOf(all)
            users.flatMap { it.tags ?: emptyList() }.distinctBy { it.id }.forEach { mTags.add(it) }
        }
    }

    override fun setRooms(rooms: List<RoomEntity>) {
        mRooms = ArrayList(rooms)
    }

    override fun setReports(tags: List<ReportEntity>) {
        mTags = ArrayList(tags)
    }

    override fun setUsers(users: List<UserEntity>) {
        filteredChildren = users
    }

    override fun returnResult() {
        val intent = Intent()
        intent.putExtra("intent_tag_people", ArrayList(mAdapter.selectedChildren))
        // The post form rebuilds its tags from TaggedUsers (UploadActivity result 101).
        if (fromUpload()) TaggedUsers.users = ArrayList(mAdapter.selectedChildren)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun fromUpload() = intent.getBooleanExtra("intent_media_from_upload", false)

    /** Search box: the name filter runs on the main thread after each query. */
    class QueryListener(private val activity: TagPeopleActivity) : SearchListener {
        override fun onClear() = onSearch("")

        override fun onSearch(content: String) {
            Handler(Looper.getMainLooper()).post(DispatchRunnable(activity, content))
        }

        override fun onFilter(filter: String) = onSearch(filter)

        /** The posted filter step (DispatchRunnable kind 1). */
        class Runner {
            companion object {
                const val DEFAULT_STATE = 0
            }
        }
    }
}
