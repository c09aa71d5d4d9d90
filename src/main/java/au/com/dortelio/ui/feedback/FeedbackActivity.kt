package au.com.dortelio.ui.feedback

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import app.base.ClickDispatcher
import app.mvp.base.MvpView
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import feedback.FeedbackPresenter
import ids.ViewIds

/**
 * Sends a feedback message (extras intent_feedback_type: 1 QIP, 2 user, 3 staff, else curriculum;
 * intent_curriculum_program_id, the document or program it is about). The toolbar's right button
 * sends it (ClickDispatcher kind 19).
 */
class FeedbackActivity : BaseViewModelActivity<MvpView, FeedbackPresenter>(), MvpView {

    var mType: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun getViewModelClass(): Class<FeedbackPresenter> = FeedbackPresenter::class.java

    fun getPresenter(): FeedbackPresenter = viewModel

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setOnClickListener(ClickDispatcher(this))
    }

    override fun initView(savedInstanceState: Bundle?) {
        attachView(this)
        mType = intent.getIntExtra("intent_feedback_type", 0)
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.feedback)
    }
}
