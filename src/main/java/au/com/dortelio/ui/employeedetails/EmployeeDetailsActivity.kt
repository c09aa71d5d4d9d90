/*
 * Shows the employee details form, setting the toolbar title and giving the start date and date of
 * birth fields one ActionClickListener bound to this activity.
 */
package au.com.dortelio.ui.employeedetails

import android.os.Bundle
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomEditText
import app.base.ActionClickListener
import ids.ViewIds

/** A staff member's employment details; the date fields open a date picker that writes into them. */
class EmployeeDetailsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_employee_details

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as android.widget.TextView?)?.setText(R.string.employee_details)
        // One listener instance is shared by both date fields.
        val dateListener = ActionClickListener(this)
        (findCachedViewById(ViewIds.employee_details_edt_start_date) as CustomEditText).setOnClickListener(dateListener)
        (findCachedViewById(ViewIds.employee_details_edt_dob) as CustomEditText).setOnClickListener(dateListener)
    }
}
