/*
 * Consumes CalendarEntity items from an RxJava Flowable, keeps those whose start falls in month,
 * and inserts each as a row through the Calendar content provider. added counts successful inserts
 * across onNext calls and is read once, by onComplete's toast; onError shows the error instead of
 * a count.
 */
package util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.reactivestreams.Subscription;

import java.util.Calendar;
import java.util.TimeZone;

import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import io.reactivex.FlowableSubscriber;

/**
 * Writes the centre events of the shown month (zero-based; -1: every month) into the device's first calendar, each
 * from its start to its end, and says how many were added when the stream ends.
 */
public final class EventAddSubscriber implements FlowableSubscriber<CalendarEntity> {
    public final int month;
    public final BaseActivity activity;
    private int added;

    public EventAddSubscriber(int month, BaseActivity activity) {
        this.month = month;
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Asks for every item up front, so the source is never held back by demand.
        subscription.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(CalendarEntity event) {
        if (event.getStartDate() == null) {
            return;
        }
        long start = event.getStartDate().getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        // Checked in the device's default time zone; for example month 0 keeps events starting in
        // January of any year, while -1 skips the check.
        if (month != -1 && calendar.get(Calendar.MONTH) != month) {
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        // Id 1 stands when the query yields no row, returns null or throws; the lookup runs again
        // for each event.
        long calendarId = 1;
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
        } catch (Exception ignored) {
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DTSTART, start);
        // Without an end date the event ends at its start, with zero length.
        values.put(CalendarContract.Events.DTEND, event.getEndDate() == null ? start : event.getEndDate().getDate());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            // A null URI or a thrown insert leaves added unchanged and the stream goes on.
            if (uri != null) {
                added++;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onError(Throwable t) {
        // A null message shows an empty toast.
        activity.showToast(t.getMessage() == null ? "" : t.getMessage());
    }

    @Override
    public void onComplete() {
        activity.showToast(activity.getString(R.string.events_added_to_calendar, added));
    }
}
