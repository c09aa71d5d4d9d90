package viewclick

import android.view.View
import app.base.BaseFragment

/** A fragment whose clickable views all report to [onItemClick] through one ActionClickListener. */
abstract class ClickableFragment : BaseFragment() {

    abstract fun onItemClick(v: View)
}
