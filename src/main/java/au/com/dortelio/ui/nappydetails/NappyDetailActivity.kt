/*
 * Lists today's nappy changes for a centre, filtered by room, and lets staff delete one. initView
 * loads the centre's rooms through a ReportCallback whose receiver forwards them to showRooms via
 * the presenter's view. showRooms fills a room spinner, and each selection calls loadChanges,
 * which fetches that room's changes and replaces the items of the single NappyAdapter. A tapped
 * row reaches onItemClick through the adapter's itemClickListener. onItemClick opens a delete
 * confirmation whose DialogClickListener holds the tapped item. NappyChangeCallback reports a
 * failed delete. Every request reads the centre id, user id and token from AppPrefs.
 */
package au.com.dortelio.ui.nappydetails

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.api.BaseCallback
import app.base.BaseAdapter
import app.feed.DialogClickListener
import app.mvp.base.BasePresenter
import app.mvp.base.MvpView
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import listener.ItemClickListener
import retrofit2.Call
import retrofit2.Response
import utils.AppPrefs
import utils.ImageLoader
import utils.ReportCallback

/** The nappy changes screen as its callbacks see it. */
interface NappyDetailView : MvpView {
    fun showRooms(rooms: List<RoomEntity>)
}

/** Presenter of the nappy changes screen. */
class NappyDetailPresenter : BasePresenter<NappyDetailView>()

/** Answer of a nappy change delete (the row is already gone): a failure is shown. */
class NappyChangeCallback(val presenter: NappyDetailPresenter) : BaseCallback<BaseEntity>() {
    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
        // Only a non-2xx answer shows a message; a successful one does nothing further.
        if (!response.isSuccessful) presenter.view?.showMessageRes(R.string.something_went_wrong)
    }

    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
        super.onFailure(call, t)
        // A transport failure shows the throwable's message after BaseCallback's own handling.
        presenter.view?.showError(t.message)
    }
}

/**
 * Today's nappy changes by room, opened from the nappy changes page's listing button. Tapping a
 * change asks to delete it (DialogClickListener type 1).
 */
class NappyDetailActivity : BaseViewModelActivity<NappyDetailView, NappyDetailPresenter>(), NappyDetailView, ItemClickListener {
    /**
     * Assigned in initView before any request is sent, so both callbacks can use it.
     */
    lateinit var mAdapter: NappyAdapter
    /**
     * Rooms from the last showRooms call; spinner positions other than 0 index into this list.
     */
    var rooms: List<RoomEntity> = emptyList()

    override fun getLayoutId() = R.layout.activity_report_details

    override fun getViewModelClass() = NappyDetailPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The view must be attached before the rooms request. If the presenter's view is null when
        // the rooms arrive, the receiver returns Unit and the spinner is never filled.
        attachView(this)
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(R.string.nappy_changes)
        (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).visibility = View.INVISIBLE
        (findCachedViewById(R.id.report_list_spn_filter) as Spinner).visibility = View.GONE
        val list = findCachedViewById(R.id.report_details_recycler_view) as SwipeListView
        list.layoutManager = LinearLayoutManager(this)
        // One adapter is kept for the screen's lifetime; each load only swaps its items.
        mAdapter = NappyAdapter(this)
        list.adapter = mAdapter
        ApiClient().service.getCentreRooms(
            AppPrefs.getString("pref_centre_id", ""), AppPrefs.getString("pref_user_id", ""),
            AppPrefs.getString("pref_user_tkn", "")
        ).enqueue(ReportCallback(this, object : ReportCallback.RoomsReceiver {
            // The elvis turns a missing view into Unit, which the receiver's return type needs.
            override fun onRoomsLoaded(rooms: List<RoomEntity>) = viewModel.view?.showRooms(rooms) ?: Unit
        }))
    }

    override fun showRooms(rooms: List<RoomEntity>) {
        this.rooms = rooms
        ImageLoader.setupSpinner(this, findCachedViewById(R.id.report_list_spn_room) as Spinner, rooms, -1,
            object : AdapterView.OnItemSelectedListener {
                // Every selection sends a fresh request. A room whose name is null also asks for
                // "all".
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Position 0 ("All") asks for every room.
                    loadChanges(if (position == 0) "all" else rooms[position].roomName ?: "all")
                }

                // Leaving the selection empty keeps the list that is already shown.
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            })
    }

    fun loadChanges(roomName: String) {
        // The loading indicator is hidden in both callbacks.
        showLoading()
        ApiClient().service.getNappyChangesToday(
            AppPrefs.getString("pref_centre_id", ""), AppPrefs.getString("pref_user_id", ""),
            AppPrefs.getString("pref_user_tkn", ""), roomName
        ).enqueue(object : BaseCallback<List<ReportEntity>>() {
            override fun onResponse(call: Call<List<ReportEntity>>, response: Response<List<ReportEntity>>) {
                hideLoading()
                // A null body, such as on an error status, empties the list.
                mAdapter.setItems(response.body() ?: emptyList())
                mAdapter.notifyDataSetChanged()
            }

            override fun onFailure(call: Call<List<ReportEntity>>, t: Throwable) {
                super.onFailure(call, t)
                // On failure the list keeps its previous items.
                hideLoading()
            }
        })
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        // The tapped item travels inside the DialogClickListener that handles OK; no listener is
        // given for cancel.
        ImageLoader.showConfirmDialog(this, getString(R.string.delete), getString(R.string.msg_are_you_sure_want_to_delete),
            getString(R.string.ok), getString(R.string.cancel), DialogClickListener(this, item), null, false)
    }

    /** One row a change: child, time and comment. */
    class NappyAdapter(val activity: NappyDetailActivity) : BaseAdapter<ReportEntity, RecyclerView.ViewHolder>() {
        init {
            context = activity
            // Row taps reach the activity's onItemClick through this listener.
            itemClickListener = activity
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // A plain TextView is created in code instead of an inflated layout.
            val row = TextView(parent.context)
            row.setPadding(24, 16, 24, 16)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The row shows child, time and comment joined by two spaces, leaving out a null child
            // or comment. For example, child "A", time "10:15 AM" and no comment give "A  10:15
            // AM". The time is at least an empty string, so it always takes a slot.
            val report = adapterItems[position]
            // The time entered on the nappy page; the save time for a change without one.
            val time = report.time?.takeIf { it.isNotEmpty() } ?: report.dateAdded?.getDateString("hh:mm a") ?: ""
            (holder.itemView as TextView).text = listOfNotNull(report.child, time, report.comments).joinToString("  ")
            holder.itemView.setOnClickListener { v ->
                val at = holder.adapterPosition
                // The position is read at click time because the bound position can be stale.
                // NO_POSITION means the holder is no longer in the list, so the tap is ignored.
                if (at != RecyclerView.NO_POSITION) itemClickListener?.onItemClick(adapterItems[at], v, at)
            }
        }
    }
}
