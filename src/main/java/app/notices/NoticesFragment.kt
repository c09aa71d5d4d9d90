package app.notices

import app.base.BaseFragment
import app.base.ClickDispatcher
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds

/** The centre's notices; staff open the push-notification screen from its send button. */
class NoticesFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_notices

    override fun onInitViews() {
        findViewCached(ViewIds.notices_btn_send)?.setOnClickListener(ClickDispatcher(this))
    }
}
