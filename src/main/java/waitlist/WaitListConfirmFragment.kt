package waitlist

import app.base.BaseFragment
import app.preview.ClickDispatcher
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds

/**
 * Last step of the wait-list application: an optional comment, then "submit" (preview
 * ClickDispatcher kind 17) sends the whole application through the activity's presenter.
 */
class WaitListConfirmFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_wait_list_confirm

    override fun onInitViews() {
        super.onInitViews()
        findViewCached(ViewIds.wait_list_step_3_btn_submit)!!.setOnClickListener(ClickDispatcher(this))
    }
}
