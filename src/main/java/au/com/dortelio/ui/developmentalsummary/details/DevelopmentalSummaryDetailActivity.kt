package au.com.dortelio.ui.developmentalsummary.details

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import au.com.dortelio.entity.DevelopmentalSummaryEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomTextView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One developmental summary, opened from the summary list with the entity under
 * "intent_program_detail": its period, summary date and the staff member who wrote it.
 */
class DevelopmentalSummaryDetailActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_developmental_summary_detail

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(R.string.developmental_summary)
        (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).visibility = View.INVISIBLE
        val summary = intent.getSerializableExtra("intent_program_detail") as DevelopmentalSummaryEntity?
        if (summary == null) {
            finish()
            return
        }
        (findCachedViewById(R.id.dev_summary_detail_tv_period) as CustomTextView).text = summary.period
        // As the list shows dates ("Jun 30, 2025"); a date in another form is shown as it came.
        val date = summary.summaryDate?.let {
            try {
                SimpleDateFormat("MMM dd, yyyy", Locale.US).format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(it)!!)
            } catch (e: ParseException) {
                it
            }
        }
        (findCachedViewById(R.id.dev_summary_detail_tv_date) as CustomTextView).text = date
        (findCachedViewById(R.id.dev_summary_detail_tv_staff) as CustomTextView).text = summary.staff
    }
}
