package toggle

import android.widget.TextView
import app.base.ActionClickListener
import app.base.BaseFragment
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds

/**
 * Switches between two display modes (0 and 1). A tap runs [beforeModeChange] on the old mode,
 * flips [mode] and runs [applyMode] on the new one.
 */
open class ToggleModeFragment : BaseFragment() {

    var mode: Int = 0

    override fun getLayoutResId(): Int = R.layout.fragment_toggle_mode

    override fun onInitViews() {
        findViewCached(ViewIds.toggle_mode_btn_switch)?.setOnClickListener(ActionClickListener(this))
        applyMode()
    }

    open fun beforeModeChange() {}

    open fun applyMode() {
        (findViewCached(ViewIds.toggle_mode_tv_mode) as TextView?)?.setText(if (mode == 0) R.string.list_mode else R.string.grid_mode)
    }
}
