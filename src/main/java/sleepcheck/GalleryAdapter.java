package sleepcheck;

import android.content.Context;

import java.util.List;

import app.base.TextRowAdapter;
import au.com.dortelio.entity.ReportEntity;

/**
 * Rows of the sleep-check records: a child's name as a header, then each check (time and
 * comment). Tapping a check asks the screen to delete it.
 */
public final class GalleryAdapter extends TextRowAdapter<ReportEntity> {

    public GalleryAdapter(Context activity, List<ReportEntity> items) {
        super(activity, items);
    }

    @Override
    protected boolean isClickable(ReportEntity report) {
        return !report.isHeader();
    }

    @Override
    protected CharSequence rowText(ReportEntity report) {
        if (report.isHeader()) return report.getChild();
        // The time entered on the sleep page; the save time for a record without one.
        String time = report.getTime() != null && !report.getTime().isEmpty() ? report.getTime()
                : report.getDateAdded() == null ? "" : report.getDateAdded().getDateString("hh:mm a");
        String comments = report.getComments() == null ? "" : report.getComments();
        return comments.isEmpty() ? time : time + "  " + comments;
    }
}
