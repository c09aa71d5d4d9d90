/*
 * Orders roster entries by their shift string, for sorting lists of HomePopupEntity.
 */
package app.roster.ui;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ShiftComparator<T>
implements Comparator {

    @Override
    public final int compare(Object object, Object object2) {
        // Both arguments must be HomePopupEntity; Kotlin's compareValues orders a null shift
        // before any non-null one.
        return ComparisonsKt.compareValues(((HomePopupEntity) (BaseEntity) object).getShift(), ((HomePopupEntity) (BaseEntity) object2).getShift());
    }
}
