/*
 * Reads a roster's start time. The shared INSTANCE is the second key in RosterSorter's compareBy
 * chain, used when leave types tie.
 */
package app.timesheet;

import au.com.dortelio.entity.RosterEntity;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class RosterInSelector extends Lambda implements Function1 {
    public static final RosterInSelector INSTANCE = new RosterInSelector();

    @Override
    public Object invoke(Object o) {
        return ((RosterEntity) o).getRosterIn();
    }

    public RosterInSelector() {
        super((int) 1);
    }
}
