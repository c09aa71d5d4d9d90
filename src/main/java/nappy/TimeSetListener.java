/*
 * Turns a time picked in a TimePickerDialog into the text of a report page's time field. The
 * picked hour and minute are set on the calendar passed in, which is changed in place, and its
 * time is then formatted for the field.
 */
package nappy;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The time picked for a report page: written into the page's time field as "hh:mm a". */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    private final Calendar calendar;
    private final NappyTimeFragment<?, ?> fragment;

    public TimeSetListener(Calendar calendar, NappyTimeFragment<?, ?> fragment) {
        this.calendar = calendar;
        this.fragment = fragment;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // HOUR_OF_DAY takes the picker's 0–23 hour, so 14 and 5 become "02:05 PM"; Locale.US keeps
        // the AM/PM markers fixed.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        fragment.getTimeView().setText(new SimpleDateFormat("hh:mm a", Locale.US).format(calendar.getTime()));
    }
}
