/*
 * Binds roster rows to a staff time-sheet list. Each row shows the staff name, rostered span and
 * hours, check-in and check-out times, and total worked hours. Short or early values are coloured
 * red, and a note marks leave, a missing check-in or check-out, or late arrival. The constructor
 * decides once whether the sheet date lies in the future. That flag, with the stored staff type,
 * controls the select icon, whose clicks go through ClickDispatcher. A time that fails to parse
 * during binding is rethrown unchecked.
 */
package app.timesheet;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter;
import app.ui.clicks.ClickDispatcher;

import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import listener.ItemClickListener;

import utils.AppPrefs;
import utils.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import datepicker.ViewSettings;

public final class StaffTimeSheetAdapter extends BaseAdapter {
    public final SimpleDateFormat dateFormat;
    public final ViewSettings viewSettings;
    /**
     * Set in the constructor from the sheet date. While true, every row hides its select icon.
     */
    public boolean isFutureDate;

    public final class TimeSheetViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_VIEW_TYPE = 0;

        public final TextView noteView;
        public final TextView nameView;
        public final TextView rosterForView;
        public final TextView rosterHoursView;
        public final TextView inOutView;
        public final TextView totalHoursView;
        public final ImageView avatarView;
        public final ImageView selectChildView;

        public TimeSheetViewHolder(final View view) {
            super(view);
            CustomTextView noteTv = view.findViewById(R.id.item_time_sheet_tv_note);
            this.noteView = noteTv;
            CustomClickTextView nameTv = view.findViewById(R.id.item_time_sheet_tv_name);
            this.nameView = nameTv;
            CustomClickTextView rosterForTv = view.findViewById(R.id.item_time_sheet_tv_roster_for);
            this.rosterForView = rosterForTv;
            CustomClickTextView rosterHoursTv = view.findViewById(R.id.item_time_sheet_tv_roster_hours);
            this.rosterHoursView = rosterHoursTv;
            CustomClickTextView inOutTv = view.findViewById(R.id.item_time_sheet_tv_in_out);
            this.inOutView = inOutTv;
            CustomClickTextView totalHoursTv = view.findViewById(R.id.item_time_sheet_tv_total_hours);
            this.totalHoursView = totalHoursTv;
            final CircularImageView avatarImage = view.findViewById(R.id.item_time_sheet_imv_avatar);
            this.avatarView = avatarImage;
            ImageView selectChildImage = view.findViewById(R.id.item_time_sheet_imv_select_child);
            this.selectChildView = selectChildImage;
            // Only the select icon is wired for clicks. The dispatcher receives the adapter, this
            // holder and the row view.
            view.findViewById(R.id.item_time_sheet_imv_select_child).setOnClickListener(
                    new ClickDispatcher(StaffTimeSheetAdapter.this, this, view));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final TimeSheetViewHolder holderTyped = (TimeSheetViewHolder) holder;
            RosterEntity rosterEntity = (RosterEntity) adapterItems.get(position);
            RosterEntity rosterItem = rosterEntity;
            String rosteredForStr = "";
            String totalHoursStr = "";
            String rosteredHoursStr = "";
            String checkInOutStr = "";
            final ImageLoader imageLoader = ImageLoader.INSTANCE;
            // Label prefixes are filled only when ImageLoader allows. Otherwise they stay empty
            // and each field shows just its value.
            if (imageLoader.shouldShowLabels(getContext())) {
                rosteredForStr = getContext().getString(R.string.rostered_for);
                rosteredHoursStr = getContext().getString(R.string.rostered_hours);
                checkInOutStr = getContext().getString(R.string.check_in_out);
                totalHoursStr = getContext().getString(R.string.total_hours);
            }
            holderTyped.nameView.setText(rosterItem.getStaffName());
            String info = "-";
            // info stays "-" unless fromInOut is non-empty, not "0h 0m", and not lexically below
            // "0". For example, "7h 30m" passes because '7' follows '0', while "0h 0m" shows "-".
            if (!TextUtils.isEmpty(rosterItem.getFromInOut())
                    && rosterItem.getFromInOut().compareTo("0") >= 0
                    && !"0h 0m".equals(rosterItem.getFromInOut()))
                info = rosterItem.getFromInOut();
            // The span offsets count back from the end so only info is coloured. For example, a
            // 7-character label plus "7h 30m" colours characters 7 to 13.
            String text = String.format("%s%s", totalHoursStr, info);
            SpannableString spanner = new SpannableString(text);
            // Worked hours not above the rostered hours are highlighted in red
            int color = R.color.item_list_content;
            // Both values are parsed with HH'h' mm'm' and compared as times of day, so equal hours
            // are also red. A value not in that shape throws ParseException, which the catch below
            // rethrows.
            if (!TextUtils.isEmpty(rosterItem.getRosterHours())
                    && !TextUtils.isEmpty(rosterItem.getFromInOut())
                    && new SimpleDateFormat("HH'h' mm'm'", Locale.US).parse(rosterItem.getFromInOut())
                         .compareTo(new SimpleDateFormat("HH'h' mm'm'", Locale.US).parse(rosterItem.getRosterHours())) <= 0)
                color = R.color.red;
            spanner.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), color)),
                    text.length() - info.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holderTyped.totalHoursView.setText(spanner);
            holderTyped.rosterForView.setText(
                    String.format("%s%s - %s",
                            rosteredForStr, rosterItem.getRosterIn(), rosterItem.getRosterOut()
                    )
            );
            imageLoader.loadAvatar(getContext(), holderTyped.avatarView, rosterItem.getStaffId(), "staff", false);
            holderTyped.rosterHoursView.setText(
                    String.format("%s%s",
                            rosteredHoursStr,
                            TextUtils.isEmpty(rosterItem.getRosterHours()) ? "-" : rosterItem.getRosterHours()
                    )
            );
            // Each time keeps at most its first five characters, so "08:45:00" becomes "08:45". An
            // empty time leaves its side of the dash blank.
            holderTyped.inOutView.setText(
                    String.format("%s%s - %s",
                            checkInOutStr,
                            TextUtils.isEmpty(rosterItem.getCheckInTime()) ? "" :
                                    rosterItem.getCheckInTime().substring(0,
                                            Math.min(5, rosterItem.getCheckInTime().length())),
                            TextUtils.isEmpty(rosterItem.getCheckOutTime()) ? "" :
                                    rosterItem.getCheckOutTime().substring(0,
                                            Math.min(5, rosterItem.getCheckOutTime().length()))
                    )
            );

            String role = "";
            // role stays empty when there are no preferences or no stored staff type, which hides
            // the select icon.
            SharedPreferences preferences = AppPrefs.preferences;
            if (preferences != null) {
                String staffType = preferences.getString("pref_staff_type", "");
                if (staffType != null) {
                    role = staffType;
                }
            }
            // Admins may still edit a past or current sheet until both check-in and check-out exist
            holderTyped.selectChildView.setVisibility(!isFutureDate && "admin".equals(role) && (
                    TextUtils.isEmpty(rosterItem.getCheckInTime()) || TextUtils.isEmpty(rosterItem.getCheckOutTime())
            ) ? View.VISIBLE : View.GONE);

            holderTyped.noteView.setSelected(true);
            // The note starts hidden so a recycled row never keeps the previous row's note. Each
            // branch below reveals it only when needed.
            holderTyped.noteView.setVisibility(View.GONE);
            // Notes are chosen in this order: leave type, missing check-in, missing check-out
            // after roster end, then late arrival. Rows without a roster start get no attendance
            // note.
            if (!TextUtils.isEmpty(rosterItem.getLeaveType())) {
                holderTyped.noteView.setVisibility(View.VISIBLE);
                holderTyped.noteView.setText(rosterItem.getLeaveType());
            } else if (!TextUtils.isEmpty(rosterItem.getRosterIn())) {
                if (TextUtils.isEmpty(rosterItem.getCheckInTime())) {
                    holderTyped.noteView.setVisibility(View.VISIBLE);
                    holderTyped.noteView.setText(R.string.did_not_check_in);
                } else {
                    // parse(String) reads only the leading HH:mm, so values with seconds still
                    // parse. Both sides become times on the same base day, which makes the
                    // comparisons time-of-day only.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
                    if (TextUtils.isEmpty(rosterItem.getCheckOutTime())) {
                        // The report date and roster-out time are joined into "yyyy-MM-dd HH:mm",
                        // for example the report date plus "17:00", and compared with now. A shift
                        // that has not yet ended gets no note here.
                        Date date = new Date();
                        if (date.compareTo(
                            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(
                                String.format("%s %s", rosterItem.getReportDate(), rosterItem.getRosterOut())
                            )
                        ) > 0) {
                            holderTyped.noteView.setVisibility(View.VISIBLE);
                            holderTyped.noteView.setText(R.string.did_not_check_out);
                            // Returning skips the late check, so a row flagged for check-out never
                            // shows "late" as well.
                            return;
                        }
                    } else if (sdf.parse(rosterItem.getCheckOutTime()).compareTo(sdf.parse(rosterItem.getRosterOut())) < 0) {
                        // Early check-out: colour the trailing check-out time red
                        SpannableString outTextSpanner = new SpannableString(holderTyped.inOutView.getText());
                        // The span covers the last five characters of the in/out text, which hold
                        // the check-out time truncated above. In "08:45 - 16:15", that colours
                        // "16:15".
                        outTextSpanner.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)),
                            holderTyped.inOutView.getText().length() - 5,
                            holderTyped.inOutView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        holderTyped.inOutView.setText(outTextSpanner);
                    }
                    // This is reached when a check-out exists or the shift has not ended. Checking
                    // in on or before roster-in leaves the note hidden; a later check-in shows
                    // "late".
                    if (sdf.parse(rosterItem.getCheckInTime()).compareTo(sdf.parse(rosterItem.getRosterIn())) <= 0)
                        return;
                    holderTyped.noteView.setVisibility(View.VISIBLE);
                    holderTyped.noteView.setText(R.string.late);
                }
            }
        } catch (ParseException e) {
            // A malformed time aborts binding of this row with the original ParseException.
            throw sneakyThrow(e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_staff_time_sheet, parent, false);
        return new TimeSheetViewHolder(view);
    }

    public StaffTimeSheetAdapter(Context context, String staffAttendanceDate, ItemClickListener listener) {
        super();
        boolean future;
        dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        // Only a parsable date later than now marks a future sheet
        if (!TextUtils.isEmpty(staffAttendanceDate)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date dateObject;
            try {
                dateObject = format.parse(staffAttendanceDate);
                // The parsed date is midnight at its start. Today's date therefore never counts as
                // future, while tomorrow's always does.
                future = new Date().before(dateObject);
            } catch (ParseException e) {
                future = false;
            }
        }
        else {
            future = false;
        }
        isFutureDate = future;
        this.context = context;
        super.itemClickListener = listener;
        viewSettings = new ViewSettings(getContext());
        ViewSettings viewSettings = this.viewSettings;
        // The picker shows only hours and minutes, in one-minute steps, as a bottom sheet with a
        // white background and the primary colour.
        viewSettings.displayDays = false;
        viewSettings.displayMonths = false;
        viewSettings.displayYears = false;
        viewSettings.displayDaysOfMonth = false;
        viewSettings.displayHours = true;
        viewSettings.curved = false;
        viewSettings.displayMinutes = true;
        viewSettings.minutesStep = 1;
        viewSettings.bottomSheet = true;
        viewSettings.backgroundColor = ContextCompat.getColor(getContext(), R.color.white);
        viewSettings.mainColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
    }

    // Rethrows a checked exception unchanged, since the adapter callbacks cannot declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler treat the throw as unchecked. The
        // RuntimeException return type exists only so callers can write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
