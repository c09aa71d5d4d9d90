package app.dateentry

import app.base.BaseFragment
import app.base.ClickDispatcher
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds

/** A page with a date field; tapping it opens a date picker that writes into it (ClickDispatcher kind 23). */
class DateEntryFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_date_entry

    override fun onInitViews() {
        findViewCached(ViewIds.date_entry_edt_date)?.setOnClickListener(ClickDispatcher(this))
    }
}
