package datepicker;

import android.content.Context;

import java.util.Date;

/**
 * Settings of the date/time picker dialog (which wheels show, step, colours, bounds) and the
 * listener told of the picked date.
 */
public final class ViewSettings {

    /** Told of the date picked in the dialog. */
    public interface DateSelectedListener {
        void onDateSelected(Date date);
    }

    public final Context context;
    public boolean displayDays = true;
    public boolean displayMonths;
    public boolean displayYears;
    public boolean displayDaysOfMonth;
    public boolean displayHours = true;
    public boolean displayMinutes = true;
    public boolean curved;
    public int minutesStep = 5;
    public boolean bottomSheet;
    public int backgroundColor;
    public int mainColor;
    public Date minDate;
    public Date maxDate;
    public DateSelectedListener dateListener;

    public ViewSettings(Context context) {
        this.context = context;
    }
}
