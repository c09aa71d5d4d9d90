package au.com.dortelio.ui.hazardlogs.details

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomTextView
import app.base.ActionClickListener
import app.toggle.TogglePresenter
import app.toggle.ToggleView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import ids.ViewIds

/**
 * One hazard log (extra intent_hazard_log, its JSON): shows it and sends a new status with
 * progress notes from the toolbar's right button.
 */
class ElteRexDetailsActivity : BaseViewModelActivity<ToggleView, TogglePresenter>(), ToggleView {

    var mLog: BaseEntity = BaseEntity()

    override fun getLayoutId(): Int = R.layout.activity_hazard_log_details

    override fun getViewModelClass(): Class<TogglePresenter> = TogglePresenter::class.java

    fun getPresenter(): TogglePresenter = viewModel

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setOnClickListener(ActionClickListener(this))
    }

    override fun initView(savedInstanceState: Bundle?) {
        attachView(this)
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.hazard_logs)
        val json = intent.getStringExtra("intent_hazard_log")
        val log = if (json != null) JsonParser.parseString(json).asJsonObject else JsonObject()
        mLog.id = log.get("Id")?.asString
        (findCachedViewById(ViewIds.hazard_detail_tv_title) as CustomTextView).text = log.get("Title")?.asString ?: ""
        (findCachedViewById(ViewIds.hazard_detail_tv_description) as CustomTextView).text = log.get("Description")?.asString ?: ""
    }

    override fun setSwitchOn(switchOn: Boolean) {}
}
