/*
 * Reads a roster's staff name. The shared INSTANCE is the last key in RosterSorter's compareBy
 * chain, breaking ties on leave type and start.
 */
package app.timesheet;

import au.com.dortelio.entity.RosterEntity;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class StaffNameSelector extends Lambda implements Function1 {
    public static final StaffNameSelector INSTANCE = new StaffNameSelector();

    @Override
    public Object invoke(Object o) {
        return ((RosterEntity) o).getStaffName();
    }

    public StaffNameSelector() {
        super((int) 1);
    }
}
