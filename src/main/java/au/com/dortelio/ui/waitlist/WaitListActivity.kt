package au.com.dortelio.ui.waitlist

import android.os.Bundle
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import waitlist.WaitListPresenter
import waitlist.WaitListStepOneFragment
import waitlist.WaitListView

/**
 * The wait-list application in three steps (parent, children, confirm), each a fragment in
 * activity_container with the application passed on as "waitlist_entity". The screen closes once
 * the centre has the application.
 */
class WaitListActivity : BaseViewModelActivity<WaitListView, WaitListPresenter>(), WaitListView {

    override fun getLayoutId(): Int {
        setScreenName("WaitListActivity")
        return R.layout.activity_wait_list
    }

    override fun getViewModelClass(): Class<WaitListPresenter> = WaitListPresenter::class.java

    fun getPresenter(): WaitListPresenter = viewModel

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        if (savedInstanceState == null) replaceFragment(WaitListStepOneFragment(), false)
    }

    override fun showSubmitted(submitted: Boolean) {
        if (submitted) {
            showToastResource(R.string.msg_waitlist_submitted)
            finish()
        } else {
            showToastResource(R.string.err_waitlist_submit_fails)
        }
    }
}
