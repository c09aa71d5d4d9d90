/*
 * One listener class serves two buttons of the document form, chosen by kind. Kind 1 empties the
 * activity's media list and redraws the preview. Every other kind treats the clicked view as the
 * time field and opens a date picker that chains into a 24-hour time picker, writing the combined
 * result into that field.
 */
package childdocument;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import au.com.dortelio.ui.childdocument.add.UploadChildDocumentActivity;

/** Kind 0: the time field, picks a date and time ("yyyy-MM-dd HH:mm"). Kind 1: clears the attachment. */
public final class UploadDocumentClickListener implements View.OnClickListener {
    public final UploadChildDocumentActivity activity;
    public final int kind;

    public UploadDocumentClickListener(UploadChildDocumentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            activity.mMedias.clear();
            activity.refreshMediaPreview();
            return;
        }
        // Every kind except 1 reaches this cast, so the listener must only be attached with those
        // kinds to an EditText.
        final EditText field = (EditText) view;
        // One Calendar is shared by both dialogs, so the date set in the first survives into the
        // second. Both dialogs open at the current moment.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // The picker's month is zero-based, as Calendar expects, so it is passed straight
                // through.
                calendar.set(year, month, day);
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        // Locale.US keeps the digits ASCII, and HH gives 24-hour time: hour 9,
                        // minute 7 is written as "09:07" after the date.
                        field.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
