/*
 * Shows one event loaded by its id and sends RSVP answers for it. initView attaches itself to the
 * EventDetailPresenter and routes the three RSVP options through ClickDispatcher and the PDF text
 * through EventDetailClickListener. It then asks the presenter to load the id from the intent.
 * showEvent stores the event and fills the views; onOptionClicked opens a people-count dialog
 * whose send button goes to MultiClickListener. showRsvpResult reports the outcome as a toast.
 */
package au.com.dortelio.ui.eventdetail

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import app.base.ClickDispatcher
import app.ui.clicks2.EventDetailClickListener
import app.ui.clicks2.MultiClickListener
import utils.ChildProfileNavigator as WebUtils
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import ids.ViewIds

/**
 * One centre event (extra intent_event_details, its id): title, description and the PDF link;
 * the RSVP options (going, maybe, not going) ask how many people come and send the answer.
 */
class EventDetailActivity : BaseViewModelActivity<EventDetailView, EventDetailPresenter>(), EventDetailView {

    /**
     * Null until showEvent runs; onOptionClicked ignores taps while it is null, so no RSVP dialog
     * opens before the event has loaded.
     */
    var event: CalendarEntity? = null

    /**
     * Returns the view model on every access.
     */
    val presenter: EventDetailPresenter
        get() = viewModel

    override fun getLayoutId(): Int = R.layout.activity_event_detail

    override fun getViewModelClass(): Class<EventDetailPresenter> = EventDetailPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        // Attached before loadEvent so the presenter's callbacks reach this view.
        attachView(this)
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.event)
        val optionClick = ClickDispatcher(this)
        (findCachedViewById(ViewIds.event_detail_tv_going) as CustomClickTextView).setOnClickListener(optionClick)
        (findCachedViewById(ViewIds.event_detail_tv_maybe) as CustomClickTextView).setOnClickListener(optionClick)
        (findCachedViewById(ViewIds.event_detail_tv_not_going) as CustomClickTextView).setOnClickListener(optionClick)
        (findCachedViewById(ViewIds.event_detail_tv_pdf) as CustomTextView).setOnClickListener(EventDetailClickListener(this, 0))
        // A missing extra loads nothing and leaves the screen empty.
        intent.getStringExtra("intent_event_details")?.let { presenter.loadEvent(it) }
    }

    override fun showEvent(event: CalendarEntity) {
        // Stored before the views are filled, so option taps work from this point on.
        this.event = event
        (findCachedViewById(ViewIds.event_detail_tv_title) as CustomTextView).text = event.title
        (findCachedViewById(ViewIds.event_detail_tv_description) as CustomTextView).text = event.description
        (findCachedViewById(ViewIds.event_detail_tv_pdf) as CustomTextView).text = event.eventsPdf ?: ""
    }

    /** An RSVP option: asks how many people come, then sends the option's tag as the answer. */
    fun onOptionClicked(option: TextView) {
        if (event == null) return
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_rsvp, null)
        val spinner = dialogView.findViewById<Spinner>(ViewIds.dialog_rsvp_spn_people)
        // The choices are the strings "1" to "10"; position 0 is "1".
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, (1..10).map { it.toString() })
        // A new dialog is built on each tap, so the spinner always starts at its first choice.
        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(true).create()
        // The answer passed on is the option's tag when set, otherwise its shown text; for
        // example, an option with no tag whose text is "Maybe" sends "Maybe".
        dialogView.findViewById<CustomClickTextView>(ViewIds.dialog_rsvp_btn_send)
            .setOnClickListener(MultiClickListener(dialog, this, option.tag as String? ?: option.text.toString(), dialogView))
        dialog.show()
    }

    /** A link in the event (its PDF): opened in the browser. */
    fun onTextClick(text: TextView) {
        // This is the text showEvent put there: the event's eventsPdf, or "" when it has none.
        val url = text.text.toString()
        // Empty text, meaning no PDF, ignores the tap.
        if (url.isNotEmpty()) WebUtils.openUrl(this, url)
    }

    override fun showRsvpResult(sent: Boolean) {
        // false covers both a failed request and a non-2xx response from the presenter.
        showToastResource(if (sent) R.string.rsvp_sent else R.string.something_went_wrong)
    }
}
