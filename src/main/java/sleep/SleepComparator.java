package sleep;

import java.util.Comparator;

import au.com.dortelio.entity.ReportEntity;

/** A child's sleep checks in time order, earliest first (by the time they were added). */
public final class SleepComparator<T> implements Comparator<T> {
    @Override
    public int compare(T first, T second) {
        ReportEntity a = (ReportEntity) first;
        ReportEntity b = (ReportEntity) second;
        long timeA = a.getDateAdded() == null ? 0 : a.getDateAdded().getDate();
        long timeB = b.getDateAdded() == null ? 0 : b.getDateAdded().getDate();
        return Long.compare(timeA, timeB);
    }
}
