/*
 * Collects a bottle receipt for one tagged child, with milk type, fridge time, bottle count and
 * two check flags, and posts it as a JSON record. initView wires the form, the milk type popup and
 * the bottle-count spinner. A RESULT_OK reply to request 107 fills taggedChildren. The toolbar
 * send button validates the form, then builds the record from the form and session values.
 * RecordCallback reports the outcome to the view model, and onRecordSaved(true) clears the form
 * for the next entry.
 */
package au.com.dortelio.ui.bottlereceipt

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import app.base.ActionClickListener
import app.base.JsonChild
import app.bottlereceipt.BottleReceiptPresenter
import app.bottlereceipt.BottleReceiptView
import app.bottlereceipt.MilkTypeAdapter
import app.bottlereceipt.MilkTypeClickListener
import app.bottlereceipt.RecordCallback
import utils.ImageLoader
import utils.SessionStore
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_bottle_receipt.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BottleReceiptActivity : BaseViewModelActivity<BottleReceiptView, BottleReceiptPresenter>(),
    BottleReceiptView {

    /**
     * Created in setupMilkTypePopup during initView, so it is non-null from then on.
     */
    var milkTypePopup: ListPopupWindow? = null
    /**
     * Replaced by the list returned for request 107. Only its first entry is ever sent or shown.
     */
    var taggedChildren: ArrayList<UserEntity> = arrayListOf()
    /**
     * One shared listener handles the name, child, fridge time and select-child views.
     */
    val clickListener: View.OnClickListener = ActionClickListener(this)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        setupMilkTypePopup()
        // Only the hint is set, so the field's text stays empty until the user fills it in. It
        // still counts as empty for validation on send.
        val fridgeTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Calendar.getInstance().time)
        bottle_receipt_edt_fridge_time.hint = fridgeTime
        bottle_receipt_tv_name.setOnClickListener(clickListener)
        bottle_receipt_edt_child_name.setOnClickListener(clickListener)
        bottle_receipt_edt_fridge_time.setOnClickListener(clickListener)
        bottle_receipt_tv_fridge_time.setOnClickListener(clickListener)
        bottle_receipt_imv_select_child.setOnClickListener(clickListener)
        // Every entry in noOfBottles must parse as an integer, because the send step calls toInt
        // on the selected item.
        val adapter =
            ArrayAdapter(this, R.layout.item_spn_bottle_receipt, resources.getStringArray(R.array.noOfBottles))
        bottle_receipt_sp_delivered.adapter = adapter
        bottle_receipt_sp_delivered.background.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            ), PorterDuff.Mode.SRC_ATOP
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_bottle_receipt

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.bottle_receipt_record)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
    }

    override fun onToolbarRightClick() {
        // Nothing is sent without a tagged child. If a child is tagged, both the milk type and
        // fridge time fields must also pass ImageLoader.isValid.
        if (taggedChildren.isEmpty()) showMessageRes(R.string.please_tag_a_child) else {
            if (ImageLoader.isValid(
                    bottle_receipt_edt_milk_type
                ) && ImageLoader.isValid(bottle_receipt_edt_fridge_time)
            ) {
                val name = taggedChildren[0].name
                val id = taggedChildren[0].id
                val checked = bottle_receipt_cb_checked.isChecked
                val visualCheck = bottle_receipt_cb_visual_check.isChecked
                val milkType = bottle_receipt_edt_milk_type.text.toString()
                val fridgeTime = bottle_receipt_edt_fridge_time.text.toString()
                val delivered = (bottle_receipt_sp_delivered.selectedItem as String).toInt()
                val viewModel = this.viewModel
                // The non-null assertion throws if the tagged child has no name.
                val child = name!!
                // Loading is shown before the record is built and sent. Hiding it is left to
                // whatever handles the callback.
                viewModel.view?.showLoading()
                val record = JsonObject()
                record.addProperty("Token", SessionStore.token())
                record.addProperty("Child", child)
                record.addProperty("StaffId", SessionStore.staffId())
                record.addProperty("ChildId", id)
                record.addProperty("Bottles", delivered)
                record.addProperty("Checked", checked)
                record.addProperty("MilkType", milkType)
                record.addProperty("FridgeTime", fridgeTime)
                record.addProperty("VisualCheck", visualCheck)
                record.addProperty("Staff", SessionStore.staffName())
                record.addProperty("CentreId", SessionStore.centreId())
                record.addProperty("Centre", SessionStore.centreName())
                val body = JsonObject()
                // The record is nested under the "bottles" key of an outer object, and that outer
                // object is the request body. The call is enqueued, so it runs asynchronously.
                JsonChild.addObject(body, "bottles", record).service.addBottleReceipt(body)
                    .enqueue(RecordCallback(viewModel))
            }
        }
    }

    fun setupMilkTypePopup() {
        val milkTypes = resources.getStringArray(R.array.bottle_milk_type)
        milkTypePopup = ListPopupWindow(this)
        milkTypePopup!!.setAdapter(MilkTypeAdapter(this, milkTypes))
        milkTypePopup!!.anchorView = bottle_receipt_edt_milk_type
        // Modal so a tap outside dismisses the popup instead of reaching the form beneath it.
        milkTypePopup!!.isModal = true
        // The listener receives the same array as the adapter, so a clicked position maps to the
        // same label.
        milkTypePopup!!.setOnItemClickListener(MilkTypeClickListener(milkTypes, this))
    }

    override fun getViewModelClass(): Class<BottleReceiptPresenter> = BottleReceiptPresenter::class.java

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                // A RESULT_OK reply here must carry a serializable list under intent_tag_people.
                // The non-null cast fails if the extra is absent.
                107 -> {
                    taggedChildren =
                        data?.getSerializableExtra("intent_tag_people") as ArrayList<UserEntity>
                    if (taggedChildren.isNotEmpty())
                        bottle_receipt_edt_child_name.setText(taggedChildren[0].name)
                }
            }
    }

    override fun onRecordSaved(isSaved: Boolean) {
        if (isSaved) {
            showMessageRes(R.string.bottle_receipt_recorded)
            taggedChildren.clear()
            bottle_receipt_edt_milk_type.setText("")
            bottle_receipt_edt_child_name.setText("")
            bottle_receipt_edt_fridge_time.setText("")
            bottle_receipt_cb_checked.isChecked = false
            bottle_receipt_cb_visual_check.isChecked = false
            // The spinner returns to its first entry without animation. The fridge time field
            // falls back to the hint captured when the screen was created, not to the current
            // time.
            bottle_receipt_sp_delivered.setSelection(0, false)
        }
    }


}
