package waitlist

import android.view.View
import android.widget.CheckBox
import app.base.BaseFragment
import app.listener.ClickDispatcher
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds

/**
 * Step 2 of the wait-list application: the first child (names, age, gender, days) and, after
 * "add another child" (preview ClickDispatcher kind 16), a second one. "Next" (listener
 * ClickDispatcher kind 18) checks them and opens the confirm step.
 */
class WaitListStep2Fragment : BaseFragment() {

    /** The first child's day boxes, Monday to Friday. */
    val cbDays1 = ArrayList<CheckBox>()

    /** The second child's day boxes, Monday to Friday. */
    val cbDays2 = ArrayList<CheckBox>()

    override fun getLayoutResId(): Int = R.layout.fragment_wait_list_step_2

    fun findCachedViewById(id: Int): View? = findViewCached(id)

    fun showMessage(resId: Int) = showMessageRes(resId)

    override fun onInitViews() {
        super.onInitViews()
        cbDays1.clear()
        cbDays2.clear()
        for (id in intArrayOf(
            R.id.wait_list_step_2_cb_day_mon_1, R.id.wait_list_step_2_cb_day_tue_1, R.id.wait_list_step_2_cb_day_wed_1,
            R.id.wait_list_step_2_cb_day_thu_1, R.id.wait_list_step_2_cb_day_fri_1
        )) cbDays1.add(findViewCached(id) as CheckBox)
        for (id in intArrayOf(
            R.id.wait_list_step_2_cb_day_mon_2, R.id.wait_list_step_2_cb_day_tue_2, R.id.wait_list_step_2_cb_day_wed_2,
            R.id.wait_list_step_2_cb_day_thu_2, R.id.wait_list_step_2_cb_day_fri_2
        )) cbDays2.add(findViewCached(id) as CheckBox)
        findViewCached(ViewIds.wait_list_step_2_btn_add)!!.setOnClickListener(app.preview.ClickDispatcher(this))
        findViewCached(ViewIds.wait_list_step_2_btn_next)!!.setOnClickListener(ClickDispatcher(this))
    }
}
