/*
 * Drives a casual day-booking screen. On start it requests the user list through the presenter,
 * lays out the room and filter spinners, and builds 48 Monday-to-Sunday week pages for a pager.
 * Choosing a user in the room spinner, or turning to another week, runs setupRoomFilter, which
 * fills the filter spinner with that user's rooms and attaches a RoomSelectionListener that asks
 * the booking service for vacancies. showUsers, showAvailability and showResult are the
 * NorroTiaView callbacks that render what comes back. The weekList built in initView is shared
 * with those callbacks, which index it by the pager's current item, so initView must run before
 * any of them.
 */
package au.com.dortelio.ui.norrotia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.casualdetail.CasualDetailActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DayAvailabilityView;

import api.ApiClient;
import app.norrotia.NorroTiaPresenter;
import app.norrotia.NorroTiaView;
import app.norrotia.GoalPagerAdapter;
import app.norrotia.WeekNavigationListener;
import app.norrotia.RoomSpinnerAdapter;
import norrotia.SubmitOrPreviousClickListener;
import app.clicks.ClickHandler;
import app.clicks.DayClickListener;
import consumers.UsersErrorConsumer;
import app.callbacks2.TaskDispatcher;
import ids.ViewIds;
import api.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import utils.AppPrefs;
import utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as both the activity and the NorroTiaView handed to its NorroTiaPresenter; initView
 * attaches it before any request is made.
 */
public final class NorroTiaActivity extends BaseViewModelActivity<NorroTiaView, NorroTiaPresenter> implements NorroTiaView {

    public static final int DEFAULT_INDEX;

    /**
     * Set by showUsers and also used as the room spinner's adapter data, so a spinner position is
     * a direct index into this list. Null until the first user response arrives.
     */
    public List<UserEntity> users;

    /**
     * Built once in initView with 48 entries, where entry i backs pager page i. showAvailability
     * and RoomSelectionListener read the Monday Date of the current page from it.
     */
    public List<GarnoToEntity> weekList;

    /**
     * Maps a view id to the view found for it; getCachedView fills it lazily.
     */
    public Map<Integer,View> viewCache = new LinkedHashMap<>();

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Looks each id up through the delegate only once. A null result is not stored, so an id with
     * no view is looked up again on every call.
     */
    public View getCachedView(int id) { View view = viewCache.get(id); if (view == null) { view = getDelegate().findViewById(id); if (view != null) { viewCache.put(id, view); } } return view; }

    public NorroTiaActivity() {
        super();
    }

    public DayAvailabilityView availabilityView;

    /**
     * Reloads the filter spinner for whichever user the room spinner currently shows. It does
     * nothing while users is null, so week changes made before showUsers has run are ignored.
     */
    public static final void access$refreshRoomAvailability(final NorroTiaActivity norroTiaAct) {
        final List<UserEntity> list = norroTiaAct.users;
        if (list != null) {
            norroTiaAct
                .setupRoomFilter((list.get(((Spinner) norroTiaAct.getCachedView((ViewIds.report_list_spn_room)))
                                                .getSelectedItemPosition())));
        }
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The presenter is attached to this view first; the loading indicator below is shown
        // through the presenter's view field and is skipped if that field is null.
        getViewModel().attachView(NorroTiaActivity.this);
        final NorroTiaPresenter norroTiaPresenter = this.getViewModel();
        final NorroTiaView norroTiaView = norroTiaPresenter.view;
        if (norroTiaView != null) {
            norroTiaView.showLoading();
        }
        final ApiService userService = new ApiClient().userService;
        final SharedPreferences centrePrefs = AppPrefs.prefs;
        String centreId;
        // A missing preferences object or stored value falls back to an empty string. The user id
        // and token below follow the same pattern.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        final SharedPreferences userPrefs = AppPrefs.prefs;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        final SharedPreferences tokenPrefs = AppPrefs.prefs;
        String userToken;
        if (tokenPrefs == null || (userToken = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            userToken = "";
        }
        // The request runs on the io scheduler and is observed on the main thread. Successes go to
        // TaskDispatcher and errors go to UsersErrorConsumer, and both hold the presenter.
        userService.getCasualUsers(centreId, userId, userToken).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(new TaskDispatcher(norroTiaPresenter), new UsersErrorConsumer(norroTiaPresenter));
        // This layout is inflated only to test for a view with the layout_tablet id. If one is
        // found, layoutId becomes 1 and the phone adjustments below are skipped.
        final View viewByLayout = LayoutInflater.from(NorroTiaActivity.this)
                                      .inflate((R.layout.layout_tablet), null);
        final NorroTiaActivity norroTiaAct = NorroTiaActivity.this;
        int layoutId = 0;
        if (viewByLayout.findViewById((R.id.layout_tablet)) != null) {
            layoutId = 1;
        }
        // On phones the filters are stacked and stretched to full width
        if (layoutId == 0) {
            ((LinearLayout) norroTiaAct.getCachedView((ViewIds.report_list_ll_filter))).setOrientation(1);
            final Spinner spinner = (Spinner) norroTiaAct.getCachedView((ViewIds.report_list_spn_room));
            final ViewGroup.LayoutParams layoutParams = spinner.getLayoutParams();
            // -1 is MATCH_PARENT. The same params object is then given to the filter spinner, so
            // both spinners stretch to full width.
            layoutParams.width = -1;
            spinner.setLayoutParams(layoutParams);
            ((Spinner) norroTiaAct.getCachedView((ViewIds.report_list_spn_filter)))
                .setLayoutParams(layoutParams);
        }
        final Spinner spinner = (Spinner) norroTiaAct.getCachedView((ViewIds.report_list_spn_room));
        final Drawable background = spinner.getBackground();
        // Tints the room spinner's background with colorPrimary; SRC_ATOP keeps the drawable's
        // shape and replaces only its colour.
        background
            .setColorFilter(ContextCompat.getColor(NorroTiaActivity.this, R.color.colorPrimary),
                    PorterDuff.Mode.SRC_ATOP);
        ((LinearLayout) norroTiaAct.getCachedView((ViewIds.report_list_ll_filter))).setVisibility(0);
        ((Spinner) norroTiaAct.getCachedView((ViewIds.report_list_spn_filter))).setVisibility(0);
        if (("".length() > 0)) {
            layoutId = 1;
        }
        else {
            layoutId = 0;
        }
        if (layoutId != 0) {
            final CustomClickTextView customClickTextView = (CustomClickTextView) norroTiaAct
                                                               .getCachedView((ViewIds.casual_booking_tv_term));
            customClickTextView.setVisibility(0);
            customClickTextView.setText((CharSequence) "");
        }
        // The loyalty-point checkbox is shown only when PREF_CONFIG_LOYALTY_PROGRAM is true;
        // missing preferences count as false.
        final SharedPreferences prefs = AppPrefs.prefs;
        boolean boolean1 = false;
        if (prefs != null) {
            boolean1 = prefs.getBoolean("PREF_CONFIG_LOYALTY_PROGRAM", false);
        }
        if (boolean1) {
            ((CheckBox) norroTiaAct.getCachedView((ViewIds.casual_booking_cb_point))).setVisibility(0);
        }
        ((ViewPager) norroTiaAct.getCachedView((ViewIds.casual_booking_week_pager)))
            .addOnPageChangeListener((ViewPager.OnPageChangeListener) new ViewPager.OnPageChangeListener(
                                                                              ) {
                @Override
                public void onPageScrollStateChanged(final int state) {
                }
                
                @Override
                public void onPageScrolled(final int position, final float positionOffset,
                        final int positionOffsetPixels) {
                }
                
                @Override
                public void onPageSelected(final int position) {
                    // Every page change shows the loading state and then reruns setupRoomFilter
                    // for the selected user, so the room filter is rebuilt against the new week.
                    NorroTiaActivity.this.showLoading();
                    // setVisibility(4) is INVISIBLE, so a hidden arrow keeps its space in the
                    // layout. With a single page, the first branch wins and only the left arrow
                    // shows.
                    final NorroTiaActivity norroTiaActivity = NorroTiaActivity.this;
                    // Hide the arrow that would lead past the first or last week
                    if (((ViewPager) norroTiaActivity.getCachedView((ViewIds.casual_booking_week_pager)))
                            .getCurrentItem() == ((ViewPager) norroTiaActivity
                                                                   .getCachedView(
                                                                       (ViewIds.casual_booking_week_pager)))
                                                     .getAdapter().getCount() - 1) {
                        ((ImageView) norroTiaActivity.getCachedView((ViewIds.casual_booking_imv_right)))
                            .setVisibility(4);
                        ((ImageView) norroTiaActivity.getCachedView((ViewIds.casual_booking_imv_left)))
                            .setVisibility(0);
                    }
                    else if (((ViewPager) norroTiaActivity.getCachedView(
                                  (ViewIds.casual_booking_week_pager)))
                                 .getCurrentItem() == 0) {
                        ((ImageView) norroTiaActivity.getCachedView((ViewIds.casual_booking_imv_right)))
                            .setVisibility(0);
                        ((ImageView) norroTiaActivity.getCachedView((ViewIds.casual_booking_imv_left)))
                            .setVisibility(4);
                    }
                    else {
                        ((ImageView) norroTiaActivity.getCachedView((ViewIds.casual_booking_imv_left)))
                            .setVisibility(0);
                        ((ImageView) norroTiaActivity.getCachedView((ViewIds.casual_booking_imv_right)))
                            .setVisibility(0);
                    }
                    // Does nothing until showUsers has stored the users.
                    NorroTiaActivity.access$refreshRoomAvailability(NorroTiaActivity.this);
                }
            });
        ((Spinner) norroTiaAct.getCachedView((ViewIds.report_list_spn_room)))
            .setOnItemSelectedListener((AdapterView.OnItemSelectedListener) new AdapterView.OnItemSelectedListener(
                                                                                ) {
                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view,
                        final int position, final long id) {
                    // The handler ignores position and reads the spinner's selected position
                    // inside the helper, which gives the same index into users.
                    NorroTiaActivity.access$refreshRoomAvailability(NorroTiaActivity.this);
                }
                
                @Override
                public void onNothingSelected(final AdapterView<?> parent) {
                }
            });
        ((CustomClickTextView) norroTiaAct.getCachedView((ViewIds.casual_booking_btn_submit)))
            .setOnClickListener(new SubmitOrPreviousClickListener(this, 0));
        // Each click listener gets this activity and an integer code, and the same listener
        // classes are reused on different views with different codes.
        final ImageView imageView = (ImageView) norroTiaAct.getCachedView((ViewIds.casual_booking_imv_right));
        imageView.setOnClickListener(new WeekNavigationListener(this, 0));
        final ImageView imageView2 = (ImageView) norroTiaAct.getCachedView((ViewIds.casual_booking_imv_left));
        imageView2.setOnClickListener(new SubmitOrPreviousClickListener(this, 1));
        final CustomClickTextView customClickTextView2 = (CustomClickTextView) norroTiaAct
                                                            .getCachedView((ViewIds.casual_booking_tv_term));
        customClickTextView2.setOnClickListener(new WeekNavigationListener(this, 1));
        // 48 weeks, each running Monday to Sunday, starting with the current week
        final Calendar calendarFromInstance = Calendar.getInstance();
        // Locale.US keeps the month abbreviations in English whatever the device locale.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd", Locale.US);
        // DAY_OF_WEEK (7) set to MONDAY (2). This resolves within the calendar's current week,
        // which is made to start on Monday so that a Sunday moves back to its own week's Monday.
        calendarFromInstance.setFirstDayOfWeek(Calendar.MONDAY);
        calendarFromInstance.set(7, 2);
        List<GarnoToEntity> weekList = new ArrayList<GarnoToEntity>();
        // Each pass labels the Monday as the start, stores that Monday's Date, adds 6 days to
        // label the Sunday as the end, and then adds 1 more day to reach the next Monday. For
        // example, a start on day N gives an end on day N+6 and a next start on day N+7. The
        // stored Dates keep the current time of day.
        for (int i = 0; i < 48; ++i) {
            final GarnoToEntity garnoToEntity = new GarnoToEntity();
            garnoToEntity.setStartDate(dateFormat.format(calendarFromInstance.getTime()));
            garnoToEntity.setDate((Date)calendarFromInstance.getTime());
            calendarFromInstance.add(5, 6);
            garnoToEntity.setEndDate(dateFormat.format(calendarFromInstance.getTime()));
            calendarFromInstance.add(5, 1);
            weekList.add(garnoToEntity);
        }
        this.weekList = weekList;
        final ViewPager viewPager = (ViewPager) norroTiaAct.getCachedView((ViewIds.casual_booking_week_pager));
        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        // Pager pages must line up with weekList indices, because the availability code indexes
        // weekList by getCurrentItem.
        viewPager.setAdapter(new GoalPagerAdapter(supportFragmentManager, this.weekList, 0));
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_casual_booking;
    }
    
    @Override
    public Class<NorroTiaPresenter> getViewModelClass() {
        return NorroTiaPresenter.class;
    }
    
    @Override
    public void openReportListing() {
        this.startActivity(new Intent(this, CasualDetailActivity.class));
    }
    
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((CustomTextView) this.getCachedView((ViewIds.toolbar_txt_title)))
            .setText(R.string.casual_booking_day);
        ((ImageButton) this.getCachedView((ViewIds.toolbar_btn_right)))
            .setImageResource(R.drawable.ic_action_info);
        ((ImageButton) this.getCachedView((ViewIds.toolbar_btn_left)))
            .setImageResource(R.drawable.ic_action_back);
    }
    
    @Override
    public void showAvailability(final List<DayAvailabilityEntity> list) {
        ((LinearLayout) this.getCachedView((ViewIds.casual_booking_ll_button)))
            .setVisibility(8);
        // Holds one entry per day of the shown week, Monday first.
        final List<DayAvailabilityEntity> listAttendance = new ArrayList<>();
        final Calendar calendarFromInstance2 = Calendar.getInstance();
        calendarFromInstance2.setTime((Date)new Date());
        // Calendar fields 12, 13, 11 and 14 are MINUTE, SECOND, HOUR_OF_DAY and MILLISECOND, so
        // today ends up as midnight at the start of the current day.
        calendarFromInstance2.set(12, (0));
        calendarFromInstance2.set(13, 0);
        calendarFromInstance2.set(11, (0));
        calendarFromInstance2.set(14, 0);
        final Date today = calendarFromInstance2.getTime();
        final List<GarnoToEntity> weekList = this.weekList;
        final Date date = weekList
                              .get(((ViewPager) this.getCachedView((ViewIds.casual_booking_week_pager)))
                                       .getCurrentItem())
                              .getDate();
        calendarFromInstance2.setTime(date);
        // 7 is DAY_OF_WEEK and 2 is MONDAY. The stored week Date is already a Monday, so the
        // calendar stays on it.
        calendarFromInstance2.set(7, 2);
        // Seven passes cover Monday to Sunday. add(5, 1) at the end of each pass moves
        // DAY_OF_MONTH forward by one day.
        for (int i = 0; i < 7; ++i) {
            final DayAvailabilityEntity dayAvailabilityEntity = new DayAvailabilityEntity();
            dayAvailabilityEntity
                .setDay(new SimpleDateFormat("EEE", Locale.US).format(calendarFromInstance2.getTime()));
            // Vacancy defaults to 0 and becomes 1 only when the response contains an entry for the
            // same yyyy-MM-dd date.
            dayAvailabilityEntity.setVacancy(0);
            dayAvailabilityEntity
                .setAttendanceDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                       .format(calendarFromInstance2.getTime()));
            listAttendance.add(dayAvailabilityEntity);
            // Days before today cannot be booked; later days take the vacancy returned for that date
            if (calendarFromInstance2.getTime().getTime() < today.getTime()) {
                dayAvailabilityEntity.setPassDay(true);
            }
            else if (list != null) {
                // If several returned entries share a date, the last one's fee and room name are
                // kept.
                for (final DayAvailabilityEntity dayAvailabilityEntity2 : list) {
                    final DayAvailabilityEntity norroTia = dayAvailabilityEntity2.getNorroTia();
                    if (Objects.equals(norroTia.getAttendanceDate(), dayAvailabilityEntity.getAttendanceDate())) {
                        dayAvailabilityEntity.setVacancy(1);
                        dayAvailabilityEntity.setFee(dayAvailabilityEntity2.getFee());
                        dayAvailabilityEntity.setRoomName(dayAvailabilityEntity2.getNorroTia().getRoomName());
                    }
                }
            }
            calendarFromInstance2.add(5, 1);
        }
        final LinearLayout linearLayout = (LinearLayout) this.getCachedView((ViewIds.casual_booking_ll_days));
        // Clears the previous week's day views so that repeated calls replace the row instead of
        // adding to it.
        linearLayout.removeAllViews();
        final Iterator iterator2 = listAttendance.iterator();
        while (iterator2.hasNext()) {
            final DayAvailabilityView dayAvailabilityView = new DayAvailabilityView(this);
            dayAvailabilityView.setDayAvailability((DayAvailabilityEntity)iterator2.next());
            // A tap listener is added only when the view reports itself enabled after
            // setDayAvailability. The notification click handler is attached to every day.
            if (dayAvailabilityView.isEnabled()) {
                dayAvailabilityView.setOnClickListener(new DayClickListener(dayAvailabilityView, this));
            }
            dayAvailabilityView.setOnNotificationClick(new ClickHandler(this, dayAvailabilityView));
            linearLayout.addView((View)dayAvailabilityView);
        }
        // Ends the loading state that a page change or the initial load started.
        this.hideLoading();
    }
    
    @Override
    public void showResult(final String s) {
        int messageRes;
        // Maps the booking status string to a message, and any other value shows booking_error. s
        // must not be null, because a switch on a null String throws NullPointerException.
        switch (s) {
            case "booked":
                messageRes = R.string.casual_booked;
                break;
            case "no_vacancy":
                messageRes = R.string.no_vacancy;
                break;
            case "already_attending":
                messageRes = R.string.already_attending;
                break;
            case "insufficient_points":
                messageRes = R.string.casual_booking_insufficient_points;
                break;
            default:
                messageRes = R.string.booking_error;
                break;
        }
        this.showMessageRes(messageRes);
    }
    
    @Override
    public void showUsers(final List<UserEntity> users) {
        // An empty user list closes the screen. Otherwise the first user's rooms are loaded at
        // once, matching the spinner's default selection at position 0.
        if (users.isEmpty()) {
            this.finish();
        }
        else {
            this.users = users;
            final RoomSpinnerAdapter adapter = new RoomSpinnerAdapter(this,
                    (R.layout.item_spn_daily), this.users);
            ((Spinner) this.getCachedView((ViewIds.report_list_spn_room)))
                .setAdapter(adapter);
            final List<UserEntity> users2 = this.users;
            this.setupRoomFilter(users2.get(0));
        }
    }
    
    /**
     * The listener receives the same rooms list that is passed to setupSpinner, so a selected
     * position can be looked up directly in it.
     */
    public final void setupRoomFilter(final UserEntity userEntity) {
        final List<RoomEntity> rooms = userEntity.getRooms();
        final ImageLoader viewUtils = ImageLoader.INSTANCE;
        final Spinner spinner = (Spinner) this.getCachedView((ViewIds.report_list_spn_filter));
        viewUtils.setupSpinner(this, spinner, userEntity.getRooms(), 0,
                (AdapterView.OnItemSelectedListener)new RoomSelectionListener(rooms, this));
    }
}
