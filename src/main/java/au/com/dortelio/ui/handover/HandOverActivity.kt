/*
 * Records a child's handover times and posts them to the server. initData loads the centre's
 * children asynchronously into the spinner and wires each time field and clear button to a feed or
 * care listener. onToolbarRightClick maps the spinner position back to the loaded list, reads the
 * four time fields as typed text and sends them with the staff and centre from SessionStore. The
 * spinner and children must stay in step, since the selected position is used as an index into
 * that list.
 */
package au.com.dortelio.ui.handover

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.Spinner
import api.ApiClient
import app.api.BaseCallback
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.UserEntity
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response
import utils.ImageLoader
import utils.SessionStore
import app.handover.listeners.HandOverCareTimeClickListener
import app.handover.listeners.HandOverFeedTimeClickListener
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import ids.ViewIds

/**
 * Handover of a child's day (feed and care times), opened from the main screen's "+" menu. Each
 * time field opens a time picker when tapped; the cross beside it clears it. The child is picked
 * from the centre's children; the toolbar check sends the handover (children/handover/add).
 */
class HandOverActivity : BaseActivity() {
    /**
     * Holds the list given to the spinner; it stays empty until the load returns, so submitting
     * before then only shows the pick-a-child toast.
     */
    var children: List<UserEntity> = emptyList()

    override fun getLayoutId() = R.layout.activity_handover

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        (findCachedViewById(ViewIds.toolbar_txt_title) as CustomTextView).setText(R.string.title_handover)
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_check)
        ApiClient().service.getChildren(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken())
            .enqueue(object : BaseCallback<List<UserEntity>>() {
                override fun onResponse(call: Call<List<UserEntity>>, response: Response<List<UserEntity>>) {
                    // A null body is treated as no children.
                    children = response.body() ?: emptyList()
                    ImageLoader.setupSpinner(this@HandOverActivity, findCachedViewById(R.id.handover_spn_child) as Spinner, children, 0, null)
                }
            })
        // Feed times: bottle and breakfast
        (findCachedViewById(ViewIds.handover_btn_clear_bottle) as ImageButton).setOnClickListener(HandOverFeedTimeClickListener(this, 0))
        (findCachedViewById(ViewIds.handover_btn_clear_breakfast) as ImageButton).setOnClickListener(HandOverFeedTimeClickListener(this, 1))
        (findCachedViewById(ViewIds.handover_edt_time_bottle) as CustomEditText).setOnClickListener(HandOverFeedTimeClickListener(this, 2))
        (findCachedViewById(ViewIds.handover_edt_time_breakfast) as CustomEditText).setOnClickListener(HandOverFeedTimeClickListener(this, 2))
        // Care times: woke and nappy
        (findCachedViewById(ViewIds.handover_btn_clear_woke) as ImageButton).setOnClickListener(HandOverCareTimeClickListener(this, 0))
        (findCachedViewById(ViewIds.handover_btn_clear_nappy) as ImageButton).setOnClickListener(HandOverCareTimeClickListener(this, 1))
        (findCachedViewById(ViewIds.handover_edt_time_woke) as CustomEditText).setOnClickListener(HandOverCareTimeClickListener(this, 2))
        (findCachedViewById(ViewIds.handover_edt_time_nappy) as CustomEditText).setOnClickListener(HandOverCareTimeClickListener(this, 2))
    }

    /** Sends the picked child's feed and care times; a child must be picked. */
    override fun onToolbarRightClick() {
        // The position is -1 when nothing is selected, which the range check below rejects.
        val position = (findCachedViewById(R.id.handover_spn_child) as Spinner).selectedItemPosition
        // This also guards an empty list, or a spinner whose positions no longer match the loaded
        // children.
        if (position < 0 || position >= children.size) {
            showToastResource(R.string.please_select_a_child)
            return
        }
        val child = children[position]
        val handover = JsonObject()
        handover.addProperty("Token", SessionStore.getToken())
        handover.addProperty("StaffId", SessionStore.getStaffId())
        handover.addProperty("Staff", SessionStore.getStaffName())
        handover.addProperty("CentreId", SessionStore.getCentreId())
        handover.addProperty("ChildId", child.id)
        handover.addProperty("Child", child.name)
        // Times are sent exactly as shown in the fields; a cleared or untouched field sends an
        // empty string.
        handover.addProperty("BottleTime", timeOf(ViewIds.handover_edt_time_bottle))
        handover.addProperty("BreakfastTime", timeOf(ViewIds.handover_edt_time_breakfast))
        handover.addProperty("WokeTime", timeOf(ViewIds.handover_edt_time_woke))
        handover.addProperty("NappyTime", timeOf(ViewIds.handover_edt_time_nappy))
        val body = JsonObject()
        body.add("handover", handover)
        // Only onResponse is overridden here; a network failure is left to BaseCallback.
        ApiClient().service.addChildHandover(body).enqueue(object : BaseCallback<BaseEntity>() {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                // A non-2xx reply only shows a toast, and the screen stays open with the values
                // kept.
                if (response.isSuccessful) {
                    showToastResource(R.string.saved_successfully)
                    finish()
                } else {
                    showToastResource(R.string.something_went_wrong)
                }
            }
        })
    }

    /**
     * Shared reader for the four time fields, which must all be CustomEditText views.
     */
    private fun timeOf(id: Int) = (findCachedViewById(id) as CustomEditText).text.toString()
}
