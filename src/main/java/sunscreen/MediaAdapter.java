package sunscreen;

import android.content.Context;

import java.util.List;

import app.base.TextRowAdapter;
import au.com.dortelio.entity.ReportEntity;

/** Rows of the sunscreen records: child, room and time applied. Tapping a row asks to delete it. */
public final class MediaAdapter extends TextRowAdapter<ReportEntity> {

    public MediaAdapter(Context activity, List<ReportEntity> items) {
        super(activity, items);
    }

    @Override
    protected CharSequence rowText(ReportEntity report) {
        // The time entered on the sunscreen page; the save time for a record without one.
        String time = report.getAppliedTime() != null && !report.getAppliedTime().isEmpty() ? report.getAppliedTime()
                : report.getDateAdded() == null ? "" : report.getDateAdded().getDateString("hh:mm a");
        String room = report.getRoomName() == null ? "" : report.getRoomName();
        return report.getChild() + "  " + room + "  " + time;
    }
}
