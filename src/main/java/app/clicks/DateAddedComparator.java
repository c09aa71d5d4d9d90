/*
 * Comparator that orders reports by their date-added value, oldest first, and is shared through
 * INSTANCE. Long.compare avoids the overflow that subtracting the two longs could cause. A report
 * with no date-added entity throws NullPointerException.
 */
package app.clicks;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import java.util.Comparator;

public final class DateAddedComparator implements Comparator<ReportEntity> {
    public static final DateAddedComparator INSTANCE = new DateAddedComparator();

    @Override
    public final int compare(ReportEntity r1, ReportEntity r2) {
        BaseEntity.DateEntity dateAdded = r1.getDateAdded();
        long firstDate = dateAdded.getDate();
        dateAdded = r2.getDateAdded();
        return Long.compare(firstDate, dateAdded.getDate());
    }
}
