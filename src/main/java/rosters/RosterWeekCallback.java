/*
 * Prepares a week of roster days before the view gets them. Each untitled day is named from
 * weekStart plus its index in the list, each day's shifts are copied into its child list, and the
 * leave staff of every day are merged into one list. A null body hides loading and shows the
 * booking error. A failure runs the base handling, then hides loading. Nothing happens while no
 * view is attached.
 */
package rosters;

import app.api.BaseCallback;
import app.roster.ui.RosterPresenter;
import app.roster.ui.RosterView;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.roster.RosterActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives one week of the roster (one entry a day, from the requested date on). Days without a
 * title get "EEE dd/MM" of their date; the staff on leave of all days are gathered for the leave
 * list.
 */
public final class RosterWeekCallback extends BaseCallback<List<RosterEntity>> {
    private final Calendar weekStart;
    private final RosterPresenter presenter;
    private final RosterActivity activity;

    public RosterWeekCallback(Calendar weekStart, RosterPresenter presenter, RosterActivity activity) {
        this.weekStart = weekStart;
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<RosterEntity>> call, Response<List<RosterEntity>> response) {
        RosterView view = presenter.view;
        if (view == null) {
            return;
        }
        List<RosterEntity> days = response.body();
        if (days == null) {
            view.hideLoading();
            view.showMessage(activity.getString(R.string.booking_error));
            return;
        }
        ArrayList<UserEntity> leaveStaffs = new ArrayList<>();
        // Cloned so that stepping through the days does not move the caller's weekStart.
        Calendar cal = (Calendar) weekStart.clone();
        // Locale.US keeps the weekday abbreviation in English whatever the device locale is.
        SimpleDateFormat titleFormat = new SimpleDateFormat("EEE dd/MM", Locale.US);
        for (RosterEntity day : days) {
            // A day the server already titled keeps its title.
            if (day.getGroupTitle() == null || day.getGroupTitle().isEmpty()) {
                day.setGroupTitle(titleFormat.format(cal.getTime()));
            }
            if (day.getShifts() != null) {
                // The child list gets its own list object holding the same shift elements.
                day.setChildList(new ArrayList<>(day.getShifts()));
            }
            if (day.getLeaveStaffs() != null) {
                leaveStaffs.addAll(day.getLeaveStaffs());
            }
            // Advances once per entry, titled or not, so entry n is dated weekStart plus n days.
            // For a Monday weekStart, the third entry gets that week's Wednesday. This holds only
            // if the list has one entry per consecutive day.
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        view.onRostersLoaded(new ArrayList<>(days), leaveStaffs, null);
    }

    @Override
    public void onFailure(Call<List<RosterEntity>> call, Throwable t) {
        // The base handling runs first; the loading state is then cleared if a view is still
        // attached.
        super.onFailure(call, t);
        if (presenter.view != null) {
            presenter.view.hideLoading();
        }
    }
}
