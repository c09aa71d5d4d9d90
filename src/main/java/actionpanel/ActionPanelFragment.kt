package actionpanel

import app.base.ActionClickListener
import app.base.BaseFragment
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds

/**
 * A panel with one action button. A tap hands on to [onPanelAction], which by default goes back
 * like the toolbar's back button; hosts that need another action override it.
 */
open class ActionPanelFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_action_panel

    override fun onInitViews() {
        findViewCached(ViewIds.action_panel_btn_action)?.setOnClickListener(ActionClickListener(this))
    }

    open fun onPanelAction() {
        onBackAction()
    }
}
