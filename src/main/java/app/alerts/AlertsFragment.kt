package app.alerts

import app.base.BaseFragment
import app.base.ClickDispatcher
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds

/** The centre's alerts; staff open the push-notification screen from its send button. */
class AlertsFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_alerts

    override fun onInitViews() {
        findViewCached(ViewIds.alerts_btn_send)?.setOnClickListener(ClickDispatcher(this))
    }
}
