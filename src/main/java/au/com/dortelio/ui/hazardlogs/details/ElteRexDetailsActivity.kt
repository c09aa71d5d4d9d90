/*
 * Shows one hazard log passed in as JSON and prepares its status for change. initView parses the
 * extra, keeps only the log id in mLog, fills the text views and progress notes, loads the photo
 * with Glide when there is a URL, and ticks the status button whose label equals the stored
 * status. The toolbar's right button and the TogglePresenter, reached through getPresenter, carry
 * out the sending.
 */
package au.com.dortelio.ui.hazardlogs.details

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import app.base.ActionClickListener
import app.toggle.TogglePresenter
import app.toggle.ToggleView
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import ids.ViewIds

/**
 * One hazard log (extra intent_hazard_log, its JSON): shows it as stored (status, date, staff,
 * progress notes, photo) and sends a new status with progress notes from the toolbar's right button.
 */
class ElteRexDetailsActivity : BaseViewModelActivity<ToggleView, TogglePresenter>(), ToggleView {

    /**
     * Only the id is copied in from the JSON; it names the log the status change applies to.
     */
    var mLog: BaseEntity = BaseEntity()

    override fun getLayoutId(): Int = R.layout.activity_hazard_log_details

    override fun getViewModelClass(): Class<TogglePresenter> = TogglePresenter::class.java

    /**
     * Exposes the view model to listeners outside this class.
     */
    fun getPresenter(): TogglePresenter = viewModel

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setOnClickListener(ActionClickListener(this))
    }

    override fun initView(savedInstanceState: Bundle?) {
        attachView(this)
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.hazard_logs)
        val json = intent.getStringExtra("intent_hazard_log")
        // A missing extra gives an empty object, so every field shows blank and the id is null.
        val log = if (json != null) JsonParser.parseString(json).asJsonObject else JsonObject()
        mLog.id = log.str("Id")
        (findCachedViewById(ViewIds.hazard_detail_tv_title) as CustomTextView).text = log.str("Title") ?: ""
        (findCachedViewById(ViewIds.hazard_detail_tv_description) as CustomTextView).text = log.str("Description") ?: ""
        (findCachedViewById(ViewIds.hazard_detail_tv_date) as CustomTextView).text = log.str("Date") ?: ""
        (findCachedViewById(ViewIds.hazard_detail_tv_staff) as CustomTextView).text = log.str("Staff") ?: ""
        (findCachedViewById(ViewIds.hazard_detail_edt_progress_notes) as CustomEditText).setText(log.str("ProgressNotes") ?: "")
        // The image view is made visible only when a URL is present.
        val mediaUrl = log.str("MediaUrl").orEmpty()
        if (mediaUrl.isNotEmpty()) {
            val media = findCachedViewById(ViewIds.hazard_detail_iv_media) as ImageView
            media.visibility = View.VISIBLE
            Glide.with(this).load(mediaUrl).into(media)
        }
        // The status buttons start from the log's status (their labels are the statuses sent).
        val status = log.str("Status") ?: "Open"
        val buttons = findCachedViewById(ViewIds.hazard_rg_status) as RadioGroup
        for (i in 0 until buttons.childCount) {
            val button = buttons.getChildAt(i) as RadioButton
            // The match is exact and case-sensitive; if no label equals the status, no button is
            // checked.
            button.isChecked = button.text.toString() == status
        }
    }

    /**
     * Returns null for a missing key or a JSON null; asString throws for an object or array value.
     */
    private fun JsonObject.str(name: String): String? =
        get(name)?.takeIf { !it.isJsonNull }?.asString

    override fun setSwitchOn(switchOn: Boolean) {}
}
