package waitlist

import android.view.View
import app.base.BaseFragment
import app.listener.ClickDispatcher
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds

/**
 * Step 1 of the wait-list application: the parent's names, phone, e-mail and relationship. "Next"
 * (listener ClickDispatcher kind 17) checks the fields and opens step 2 with them.
 */
class WaitListStepOneFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_wait_list_step_1

    fun findCachedViewById(id: Int): View? = findViewCached(id)

    override fun onInitViews() {
        super.onInitViews()
        findViewCached(ViewIds.wait_list_step_1_btn_next)!!.setOnClickListener(ClickDispatcher(this))
    }
}
