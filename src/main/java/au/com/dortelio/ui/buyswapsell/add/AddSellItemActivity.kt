/*
 * Form for a new market item. initData wires the price field and the media row; setPrice is the
 * way back in from the price popup, and onActivityResult stores the picked media. On send, the
 * title is checked, then sendOrConfirmUpload decides between sending at once and an upload path
 * whose listener calls saveItem with the URL. saveItem posts the form under a "message" key, and
 * saved closes the screen or shows an error.
 */
package au.com.dortelio.ui.buyswapsell.add

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.animation.UploadDialogHelper
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.mvvm.base.UploadThenSend
import au.com.dortelio.mvvm.base.closeIfSaved
import au.com.dortelio.mvvm.base.pickedMedias
import au.com.dortelio.mvvm.base.sendOrConfirmUpload
import au.com.dortelio.mvvm.base.setupSendToolbar
import au.com.dortelio.mvvm.base.startMediaUpload
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.view.CustomEditText
import api.ApiClient
import app.base.ActionClickListener
import com.google.gson.JsonObject
import ids.ViewIds
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import utils.ImageLoader
import utils.SessionStore
import java.io.Serializable

/**
 * New buy/swap/sell item: title, text, category, price (the price field opens the price list,
 * ActionClickListener case 6) and a photo picked on the media screen (request 108); send uploads
 * the photo, then saves the item (market/add).
 */
class AddSellItemActivity : BaseActivity() {

    /** The photo picked on the media screen. */
    var mMedias: ArrayList<MediaEntity> = ArrayList()

    /**
     * The same dialog is handed to startMediaUpload and UploadThenSend, so the upload and its
     * completion share it.
     */
    val uploadDialog = UploadDialogHelper()

    override fun getLayoutId(): Int = R.layout.activity_add_sell_item

    override fun setupToolbar() {
        super.setupToolbar()
        setupSendToolbar(R.string.add_item)
    }

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.add_market_item_tv_price) as CustomEditText).setOnClickListener(ActionClickListener(this))
        // The current picks go to the media screen so that earlier choices stay selected; request
        // 108 is what pickedMedias reads back.
        findCachedViewById(ViewIds.add_market_item_ll_media)!!.setOnClickListener {
            val intent = Intent(this, EditMediaActivity::class.java)
            intent.putExtra("intent_camera_media_selected", mMedias as Serializable)
            startActivityForResult(intent, 108)
        }
    }

    /** Called by the price popup with the picked price. */
    fun setPrice(price: String) {
        (findCachedViewById(ViewIds.add_market_item_tv_price) as CustomEditText).setText(price)
    }

    override fun onToolbarRightClick() {
        // An invalid title stops the send before any upload or request.
        if (!ImageLoader.isValidInput(findCachedViewById(ViewIds.add_market_item_edt_title) as CustomEditText)) return
        // Two paths: the dialog listener uploads first and then saves through UploadThenSend; the
        // trailing lambda saves directly with the URL it is given.
        sendOrConfirmUpload(mMedias, DialogInterface.OnClickListener { _, _ ->
            startMediaUpload(uploadDialog, SessionStore.getCentreId(), mMedias, UploadThenSend(this, uploadDialog) { saveItem(it) })
        }) { saveItem(it) }
    }

    /**
     * Text fields are trimmed through text(). The category sent is the label of the checked radio
     * button, not an id.
     */
    fun saveItem(mediaUrl: String) {
        showProgressDialog()
        val category = findCachedViewById(ViewIds.add_market_item_rg_category) as RadioGroup
        val item = JsonObject()
        item.addProperty("Token", SessionStore.getToken())
        item.addProperty("UserId", SessionStore.getUserId())
        item.addProperty("CentreId", SessionStore.getCentreId())
        item.addProperty("Title", text(ViewIds.add_market_item_edt_title))
        item.addProperty("Post", text(ViewIds.add_market_item_edt_post))
        item.addProperty("Price", text(ViewIds.add_market_item_tv_price))
        item.addProperty("Category", (findViewById<RadioButton>(category.checkedRadioButtonId)).text.toString())
        item.addProperty("MediaUrl", mediaUrl)
        val body = JsonObject()
        body.add("message", item)
        ApiClient().api.addMarketItem(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ saved(it) }, { saved(null) })
    }

    private fun saved(result: BaseEntity?) {
        hideProgressDialog()
        // Success only when the result is exactly "item_added"; a null entity or any other result
        // shows the error message.
        closeIfSaved(result?.result == "item_added", R.string.saved_successfully, R.string.something_went_wrong)
    }

    /**
     * Works for any view that is a TextView; the returned text is trimmed.
     */
    private fun text(id: Int) = (findCachedViewById(id) as TextView).text.toString().trim()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Media are kept only when pickedMedias returns a list.
        pickedMedias(requestCode, resultCode, data, ViewIds.add_market_item_tv_media)?.let { mMedias = it }
    }
}
