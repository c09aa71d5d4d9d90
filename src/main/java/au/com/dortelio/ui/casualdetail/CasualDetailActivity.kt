/*
 * Lists casual entries and cancels the tapped one. initView attaches this activity as the view
 * model's view, sets up the recycler view, shows loading and asks the view model for the list,
 * which returns through showCasualList. A row tap builds a cancel request from stored preferences
 * and the row's fields, sends it off the main thread, and passes the response or error to the view
 * model on the main thread. showCancelResult is the callback that reports how the cancel went.
 */
package au.com.dortelio.ui.casualdetail

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import api.ApiClient
import au.com.dortelio.entity.CasualEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

import com.google.gson.JsonObject

import casual.CasualDetailView
import casual.CasualDetailViewModel
import casual.CasualListAdapter
import decoration.DividerItemDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_casual_detail.*
import listener.ItemClickListener
import utils.AppPrefs

class CasualDetailActivity : BaseViewModelActivity<CasualDetailView, CasualDetailViewModel>(),
    CasualDetailView, ItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_casual_detail
    }

    override fun getViewModelClass(): Class<CasualDetailViewModel> {
        return CasualDetailViewModel::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Attaching comes before getCasualList because results reach this activity only through
        // the attached view.
        attachView(this)
        casual_detail_recycler_view?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@CasualDetailActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@CasualDetailActivity, R.drawable.divider_line_primary))
        }
        showLoading()
        casual_detail_recycler_view.setSwipeMode(1)
        viewModel.getCasualList(this)
    }

    override fun showCasualList(entities: List<CasualEntity>?) {
        // Each call replaces the adapter and so the whole list; passing this activity makes row
        // taps arrive in onItemClick.
        casual_detail_recycler_view.adapter = CasualListAdapter(entities, this)
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {

        // The cast throws if the adapter hands over null or any other type.
        val entity = item as CasualEntity

        val viewModel = this.viewModel
        val childId = entity.childId
        val roomId = entity.roomId
        val attendanceDate = entity.attendanceDate
        viewModel.view?.showLoading()

        // Cancel the casual booking of the tapped child for its attendance date
        val booking = JsonObject()
        // A missing preference, or no preferences at all, falls back to an empty string, so each
        // of these properties is always present.
        booking.addProperty("Token", AppPrefs.preferences?.getString("pref_user_tkn", "") ?: "")
        booking.addProperty("ParentId", AppPrefs.preferences?.getString("pref_user_id", "") ?: "")
        booking.addProperty("CentreId", AppPrefs.preferences?.getString("pref_centre_id", "") ?: "")
        booking.addProperty("ChildId", childId)
        booking.addProperty("RoomId", roomId)
        booking.addProperty("AttendanceDate", attendanceDate)
        val request = JsonObject()
        // The server receives the fields nested under a single "booking" object.
        request.add("booking", booking)
        // The call runs on the IO scheduler and both callbacks run on the main thread, so the view
        // model can update views.
        ApiClient().service.cancelCasual(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> viewModel.onCancelCasualSuccess(this, attendanceDate, response) },
                { error -> viewModel.onRequestError(error) }
            )
    }

    override fun showCancelResult(result: Boolean, attendanceDate: String) {
        // Both outcomes go through showError; only the success text is formatted with the
        // attendance date.
        showError(
                if (result) String.format(getString(R.string.cancel_casual_success), attendanceDate)
                else getString(R.string.cancel_casual_error)
        )
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.casual_detail)
        // INVISIBLE hides the right button but keeps its space, so the title stays in place.
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
    }
}
