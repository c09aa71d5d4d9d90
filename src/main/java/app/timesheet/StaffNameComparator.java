/*
 * Orders rosters by staff name through compareValues, so a null name sorts before any non-null
 * one. RosterSorter uses it for every mode except 0.
 */
package app.timesheet;

import au.com.dortelio.entity.RosterEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class StaffNameComparator<T> implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        return ComparisonsKt.compareValues(
            ((RosterEntity) o1).getStaffName(),
            ((RosterEntity) o2).getStaffName()
        );
    }
}
