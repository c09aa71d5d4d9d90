/*
 * Handles a selection in the room filter spinner by asking the booking service for vacancies in
 * the chosen room during the week the activity's pager is showing. It takes the Monday of the
 * current page from the activity's weekList, formats it as yyyy-MM-dd, and sends it with the room
 * id and the stored centre id, user id and token. The call is queued asynchronously with a
 * ListCallback that holds the activity's presenter.
 */
package au.com.dortelio.ui.norrotia;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.RoomEntity;

import api.ApiClient;
import app.norrotia.NorroTiaPresenter;
import app.norrotia.ListCallback;
import ids.ViewIds;
import api.ApiService;
import utils.AppPrefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class RoomSelectionListener implements AdapterView.OnItemSelectedListener {
    
    /**
     * The rooms shown in the filter spinner, in spinner order.
     */
    public final List<RoomEntity> rooms;
    public final NorroTiaActivity activity;
    
    public RoomSelectionListener(final List<RoomEntity> rooms, NorroTiaActivity activity) {
        super();
        this.rooms = rooms;
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // The spinner position indexes rooms directly, so n = 2 picks the third room.
        final RoomEntity roomEntity = rooms.get(n);
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final List<GarnoToEntity> weekList = this.activity.weekList;
        final Date date = weekList
                              .get(((ViewPager) this.activity.getCachedView((ViewIds.casual_booking_week_pager)))
                                       .getCurrentItem())
                              .getDate();
        // The week's Monday is sent as the start date. The time of day stored with it is dropped
        // by this pattern.
        final String startDate = dateFormat.format(date);
        final NorroTiaPresenter norroTiaPresenter = (NorroTiaPresenter) this.activity.getViewModel();
        final String roomId = roomEntity.getRoomId();
        final ApiService bookingService = new ApiClient().bookingService;
        final SharedPreferences prefs = AppPrefs.prefs;
        String string;
        // Empty strings stand in for any centre id, user id or token that is not stored, as in the
        // activity.
        if (prefs == null || (string = prefs.getString("pref_centre_id", "")) == null) {
            string = "";
        }
        final String s = string;
        final SharedPreferences prefs2 = AppPrefs.prefs;
        String string2;
        if (prefs2 == null || (string2 = prefs2.getString("pref_user_id", "")) == null) {
            string2 = "";
        }
        final String s2 = string2;
        final SharedPreferences prefs3 = AppPrefs.prefs;
        String string3;
        if (prefs3 == null || (string3 = prefs3.getString("pref_user_tkn", "")) == null) {
            string3 = "";
        }
        // The arguments go in this order: centre id, user id, token, room id, start date.
        bookingService.getVacancyAvailability(s, s2, string3, roomId, startDate).enqueue(new ListCallback(norroTiaPresenter));
    }
    
    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
