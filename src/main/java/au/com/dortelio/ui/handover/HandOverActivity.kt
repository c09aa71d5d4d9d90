package au.com.dortelio.ui.handover

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import app.handover.listeners.HandOverCareTimeClickListener
import app.handover.listeners.HandOverFeedTimeClickListener
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import ids.ViewIds

/**
 * Handover of a child's day (feed and care times), opened from the main screen's "+" menu. Each
 * time field opens a time picker when tapped; the cross beside it clears it.
 */
class HandOverActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_handover

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        (findCachedViewById(ViewIds.toolbar_txt_title) as CustomTextView).setText(R.string.title_handover)
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).visibility = View.INVISIBLE
        // Feed times: bottle and breakfast
        (findCachedViewById(ViewIds.handover_btn_clear_bottle) as ImageButton).setOnClickListener(HandOverFeedTimeClickListener(this, 0))
        (findCachedViewById(ViewIds.handover_btn_clear_breakfast) as ImageButton).setOnClickListener(HandOverFeedTimeClickListener(this, 1))
        (findCachedViewById(ViewIds.handover_edt_time_bottle) as CustomEditText).setOnClickListener(HandOverFeedTimeClickListener(this, 2))
        (findCachedViewById(ViewIds.handover_edt_time_breakfast) as CustomEditText).setOnClickListener(HandOverFeedTimeClickListener(this, 2))
        // Care times: woke and nappy
        (findCachedViewById(ViewIds.handover_btn_clear_woke) as ImageButton).setOnClickListener(HandOverCareTimeClickListener(this, 0))
        (findCachedViewById(ViewIds.handover_btn_clear_nappy) as ImageButton).setOnClickListener(HandOverCareTimeClickListener(this, 1))
        (findCachedViewById(ViewIds.handover_edt_time_woke) as CustomEditText).setOnClickListener(HandOverCareTimeClickListener(this, 2))
        (findCachedViewById(ViewIds.handover_edt_time_nappy) as CustomEditText).setOnClickListener(HandOverCareTimeClickListener(this, 2))
    }
}
