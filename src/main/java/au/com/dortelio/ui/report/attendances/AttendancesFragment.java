/*
 * Shows a room's children for one date and handles row taps and the toolbar's date button.
 * setupViews fills the room spinner from the activity's rooms and adds a click listener to each
 * row as it attaches. loadAttendances fetches reports for the chosen date and room and hands them
 * to ReportsConsumer. setReports rebuilds the list, the children list and the empty view. The date
 * lives in the fragment's arguments: the picker writes it there, and date() and getCalendar read
 * it back. getPresenter attaches the AttendancePresenter on first use.
 */
package au.com.dortelio.ui.report.attendances;

import android.text.format.DateFormat;
import android.view.View;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import api.ApiClient;
import app.callbacks.AttendancePresenter;
import app.callbacks.AttendanceView;
import app.clicks.ChildNotesAdapter;
import app.report.ReportAdapter;
import app.report.ReportPresenter;
import app.report.ReportView;
import consumers.ReportsConsumer;
import app.rx.ErrorConsumers;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.report.reports.ReportActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import listener.ItemClickListener;
import nappy.NappyTimeFragment;
import utils.AppPrefs;

/**
 * Attendances page of ReportActivity: the children of the chosen room on the date given under
 * "attendance_date" (today when absent). The toolbar's filter button moves children to a room;
 * tapping a child's row shows the child's notes (ChildNotesAdapter).
 */
public final class AttendancesFragment extends NappyTimeFragment<ReportView, ReportPresenter> implements ReportView, ItemClickListener, AttendanceView {
    public static final int INIT_MARKER = 0;
    public static final int NO_VALUE = 0;

    /** The children shown, for the change-room dialog. */
    public List<UserEntity> children = new ArrayList<>();

    @Override
    public Class<ReportPresenter> getModelClass() {
        return ReportPresenter.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_report;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        setModel(this);
        setupRooms(((ReportActivity) getBaseActivity()).rooms, -1);
        // Listeners are set as rows attach, so a recycled row gets its listener again each time it
        // reattaches.
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                row.setOnClickListener(v -> {
                    // The position is looked up at tap time, so it stays right after reuse;
                    // NO_POSITION means the row is being removed.
                    int position = getRecyclerView().getChildAdapterPosition(v);
                    ReportAdapter adapter = (ReportAdapter) getRecyclerView().getAdapter();
                    // Room header rows do nothing when tapped.
                    if (adapter != null && position != RecyclerView.NO_POSITION
                            && !((ReportEntity) adapter.adapterItems.get(position)).isRoomObject()) {
                        showChildNotes((ReportEntity) adapter.adapterItems.get(position));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
    }

    /** The child-notes dialog: the child's name, then each of its notes with "By <staff> at <time>". */
    public void showChildNotes(ReportEntity report) {
        // A minimal child entity built from the report gives the dialog's first row its name.
        UserEntity child = new UserEntity();
        child.setId(report.getChildId());
        child.setName(report.getChild());
        ChildDetailEntity detail = new ChildDetailEntity();
        detail.setChild(child);
        // Each credential falls back to an empty string when prefs are not ready, and the request
        // is sent anyway.
        String centreId = AppPrefs.prefs == null ? "" : AppPrefs.prefs.getString("pref_centre_id", "");
        String userId = AppPrefs.prefs == null ? "" : AppPrefs.prefs.getString("pref_user_id", "");
        String token = AppPrefs.prefs == null ? "" : AppPrefs.prefs.getString("pref_user_tkn", "");
        new ApiClient().rxService.getPrivateNotes(centreId, userId, token, report.getChildId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(notes -> {
                    // The fragment may have been detached by the time the response arrives, and
                    // requireContext would then throw.
                    if (!isAdded()) {
                        return;
                    }
                    // The detail row goes first, so adapter position 0 is the child and the notes
                    // start at 1.
                    List<BaseEntity> rows = new ArrayList<>();
                    rows.add(detail);
                    rows.addAll(notes);
                    RecyclerView list = new RecyclerView(requireContext());
                    list.setLayoutManager(new LinearLayoutManager(requireContext()));
                    list.setAdapter(new ChildNotesAdapter(rows));
                    new AlertDialog.Builder(requireContext()).setView(list).setPositiveButton(R.string.ok, null).show();
                }, ErrorConsumers.DEFAULT);
    }

    private String date() {
        String date = getArguments() == null ? null : getArguments().getString("attendance_date");
        // An absent or empty argument means today, formatted yyyy-MM-dd in local time.
        return date == null || date.isEmpty() ? DateFormat.format("yyyy-MM-dd", new Date()).toString() : date;
    }

    /** The toolbar's calendar button (ReportActivity.openReportListing): the attendances of the picked day. */
    @Override
    public void onPostSetup() {
        Calendar day = Calendar.getInstance();
        // An unparsable date leaves the picker on today.
        try {
            day.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(date()));
        } catch (java.text.ParseException ignored) {
        }
        new DatePickerDialog(requireContext(), (picker, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // The picker's month is 0-based, as Calendar expects, so it passes through unchanged.
            picked.set(year, month, dayOfMonth);
            // Storing the day in the arguments makes it the date that date() and getCalendar
            // return from now on; this needs an arguments bundle to exist.
            requireArguments().putString("attendance_date", DateFormat.format("yyyy-MM-dd", picked).toString());
            loadAttendances(true);
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Reloads the room's children for the date. */
    public void loadAttendances(boolean showRefresh) {
        // Position 0 means all rooms and is sent as "-"; other positions index rooms directly, so
        // rooms and the spinner entries must stay aligned.
        int selected = getRoomSpinner().getSelectedItemPosition();
        getRefreshLayout().setRefreshing(true);
        String roomId = selected > 0 ? rooms.get(selected).getRoomId() : "-";
        String centreId = AppPrefs.prefs == null ? "" : AppPrefs.prefs.getString("pref_centre_id", "");
        String userId = AppPrefs.prefs == null ? "" : AppPrefs.prefs.getString("pref_user_id", "");
        String token = AppPrefs.prefs == null ? "" : AppPrefs.prefs.getString("pref_user_tkn", "");
        // An error only stops the refresh indicator; results go to ReportsConsumer along with the
        // model.
        new ApiClient().service.getReports(centreId, userId, token, date(), roomId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> getRefreshLayout().setRefreshing(false))
                .subscribe(new ReportsConsumer(getModel()), ErrorConsumers.DEFAULT);
    }

    @Override
    public void loadReports(boolean showRefresh) {
        loadAttendances(showRefresh);
    }

    @Override
    public void setReports(List<ReportEntity> reports) {
        getRefreshLayout().setRefreshing(false);
        // A new list each time keeps the change-room dialog from seeing children of an earlier
        // date or room.
        children = new ArrayList<>();
        List<ReportEntity> rows = reports == null ? new ArrayList<ReportEntity>() : reports;
        for (ReportEntity report : rows) {
            if (report.isRoomObject()) {
                continue;
            }
            UserEntity child = new UserEntity();
            child.setId(report.getChildId());
            child.setName(report.getChild());
            children.add(child);
        }
        // The empty view is judged on all rows, room rows included.
        getEmptyView().setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        getRecyclerView().setAdapter(new ReportAdapter(getBaseActivity(), this, rows));
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
    }

    /** Moves children to a room and answers sign-ins (MultiClickListener, DialogClickListener). */
    public final AttendancePresenter attendancePresenter = new AttendancePresenter();

    public AttendancePresenter getPresenter() {
        // Attached on first use, so callers get a presenter tied to this fragment without a
        // separate setup step.
        if (attendancePresenter.view == null) {
            attendancePresenter.attachView(this);
        }
        return attendancePresenter;
    }

    /** The page's date as a Calendar (the change-room dialogs send it). */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        try {
            // Parsing with Locale.US reads the digit pattern the same way whatever the device
            // locale.
            calendar.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(date()));
        } catch (java.text.ParseException ignored) {
            // today stays
        }
        return calendar;
    }

    public void showMessage(int resId) {
        showMessageRes(resId);
    }

    @Override
    public void setAttendances(List<ReportEntity> attendances) {
        // Attendances from the presenter go through the same path as reports.
        setReports(attendances);
    }
}
