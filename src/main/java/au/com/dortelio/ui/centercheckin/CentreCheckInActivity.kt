package au.com.dortelio.ui.centercheckin

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import app.base.ClickDispatcher
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.SignatureView
import ids.ViewIds

/**
 * The responsible person checks in to the centre: they tick the agreement and sign; the sign-in
 * button is enabled only when both are done (ClickDispatcher kind 9) and confirms the check-in.
 */
class CentreCheckInActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_centre_check_in

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.centre_check_in)
        val refresh = ClickDispatcher(this)
        (findCachedViewById(ViewIds.centre_check_in_cb_agreement) as CustomCheckbox).setOnClickListener(refresh)
        (findCachedViewById(ViewIds.centre_check_in_sv) as SignatureView).setOnClickListener(refresh)
        val signIn = findCachedViewById(ViewIds.centre_check_in_btn_rp_sign_in) as CustomClickTextView
        signIn.isEnabled = false
        signIn.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
