/*
 * Shows a month calendar and a list of its events, backed by CalendarEventsPresenter. onInitViews
 * attaches the fragment to the presenter and asks it to load the shown month and year. It also
 * requests an events PDF, whose result goes to an EventsPdfCallback built around the presenter.
 * The CalendarEventsView callbacks work as follows: showEvents fills the calendar and list, and
 * showEventsPdf stores the PDF link on the right toolbar button and reveals that button. The
 * stored events list is what a full permission grant passes to addEventsToCalendar, and
 * currentYear decides whether a year change reloads or only redraws.
 */
package app.calendar

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.base.BasePresenterFragment
import app.base.ClickDispatcher
import listener.ItemClickListener
import api.ApiClient
import utils.AppPrefs
import utils.ChildProfileNavigator
import app.views.RecyclerViewDividerHelper
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.view.CalendarView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

class CalendarFragment : BasePresenterFragment<CalendarEventsView, CalendarEventsPresenter>(), CalendarEventsView, ItemClickListener, CalendarView.OnDateChangeListener {

    /**
     * Last non-empty list given to showEvents; it is passed to addEventsToCalendar once every
     * requested permission is granted.
     */
    @JvmField
    var events: @JvmSuppressWildcards List<CalendarEntity>? = null

    /** The presenter and the view lookup under the names DialogClickHandler uses. */
    fun getPresenter(): CalendarEventsPresenter = getModel()

    fun findCachedViewById(id: Int): View? = findViewCached(id)

    /**
     * Year of the last load request; onYearChanged compares against it so the same year is not
     * loaded twice.
     */
    var currentYear: Int = 0

    companion object {
        const val defaultFlag: Int = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_calendar
    }

    override fun getModelClass(): Class<CalendarEventsPresenter> {

        return CalendarEventsPresenter::class.java

    }

    override fun setupToolbarListeners() {

        super.setupToolbarListeners()

        requireView().findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.title_calendar)

        // The PDF button stays hidden until showEventsPdf receives a link, since
        // navigateByDeviceType reads that link from the button's tag.
        requireView().findViewById<View>(R.id.toolbar_btn_right).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_pdf)
        requireView().findViewById<ImageButton>(R.id.toolbar_btn_filter).setImageResource(R.drawable.ic_event_add)
    }

    override fun navigateByDeviceType() {
        // The URL is the tag written by showEventsPdf and is opened through
        // ChildProfileNavigator's image loader helper.
        val url = requireView().findViewById<ImageButton>(R.id.toolbar_btn_right).tag as String
        val activity: BaseActivity = getBaseActivity()
        AppPrefs.sharedPreferences?.getString("pref_centre_name", "")

        ChildProfileNavigator.ImageLoaderHelper.openUrl(
            activity,
            url
        )
    }

    override fun onInitViews() {
        presenter.attachView(this)
        val activity: BaseActivity = getBaseActivity()
        val rv: RecyclerView? = requireView().findViewById(R.id.calendar_recycler_view)
        val llm = LinearLayoutManagerWrapper(activity, RecyclerView.VERTICAL, false)
        if (rv != null) {

            RecyclerViewDividerHelper.setup(
                rv, true,
                llm,
                activity, R.drawable.divider_line
            )

        }
        requireView().findViewById<ImageButton>(R.id.toolbar_btn_filter).setOnClickListener(
            ClickDispatcher(
                this
            )
        )

        requireView().findViewById<CalendarView>(R.id.calendar_calendar_view).setOnDateChangeListener(this)

        currentYear = requireView().findViewById<CalendarView>(R.id.calendar_calendar_view).year

        // The first load uses the month and year the calendar currently shows, and that year also
        // seeds currentYear.
        getModel().loadEvents(getBaseActivity(), requireView().findViewById<CalendarView>(R.id.calendar_calendar_view).month, currentYear)
        val api = ApiClient().service
        // Centre id, user id and token come from preferences, each falling back to an empty string
        // when preferences or the key are absent.
        api.getEventsPdf(
            AppPrefs.sharedPreferences?.getString("pref_centre_id", "") ?: "",
            AppPrefs.sharedPreferences?.getString("pref_user_id", "") ?: "",
            AppPrefs.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        )
            .enqueue(EventsPdfCallback(getModel()))

    }

    override fun onItemClick(item: Any?, v: View, pos: Int) {
        val context: Context = getBaseActivity()
        val event: CalendarEntity = item as CalendarEntity
        val intent = Intent(context, EventDetailActivity::class.java)
        intent.putExtra("intent_event_details", event.id)
        context.startActivity(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // An empty result array adds nothing, and a single denied entry returns early, so events
        // are added only when every permission was granted.
        if (grantResults.isNotEmpty()) {

            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) return
            }
            // These permissions were all granted, so we can add the event
            getModel().addEventsToCalendar(
                getBaseActivity(),
                events,
                requireView().findViewById<CalendarView>(R.id.calendar_calendar_view).month
            )
        }
    }

    override fun onYearChanged(month: Int, year: Int) {
        // Moving into a different year reloads events for that year, while moving between months
        // of the loaded year only redraws the calendar from the events it already holds.
        if (year != currentYear) {
            currentYear = year
            getModel().loadEvents(getBaseActivity(), month, year)
        } else {
            requireView().findViewById<CalendarView>(R.id.calendar_calendar_view).refresh()
        }
    }

    override fun showEvents(list: List<CalendarEntity>?) {
        (getBaseActivity() as MainActivity).showDayEvent = true
        val calendarView: CalendarView = requireView().findViewById(R.id.calendar_calendar_view)
        // The calendar receives the list even when it is null or empty, so the previous load's
        // events are replaced.
        calendarView.events = list
        calendarView.refresh()

        // With no events the heading, list and filter button are hidden, and events keeps its
        // previous value.
        if (list.isNullOrEmpty()) {
            requireView().findViewById<CustomTextView>(R.id.calendar_tv_events).visibility = View.GONE
            val recyclerView: RecyclerView? = requireView().findViewById(R.id.calendar_recycler_view)
            recyclerView?.visibility = View.GONE
            requireView().findViewById<ImageButton>(R.id.toolbar_btn_filter).visibility =
                View.GONE
        } else {
            this.events = list
            requireView().findViewById<CustomTextView>(R.id.calendar_tv_events).visibility = View.VISIBLE
            val rv: RecyclerView = requireView().findViewById(R.id.calendar_recycler_view)
            rv.visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.toolbar_btn_filter).visibility =
                View.VISIBLE

            // A new adapter is built for each non-empty result instead of updating the old one.
            val adapter = CalendarEventAdapter(
                getBaseActivity(), this,
                list
            )
            rv.setAdapter(adapter)

        }
    }

    override fun showEventsPdf(url: String) {
        // Reveals the button hidden in setupToolbarListeners and keeps the URL in its tag for
        // navigateByDeviceType.
        requireView().findViewById<View>(R.id.toolbar_btn_right).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.toolbar_btn_right).tag = url
    }

}
