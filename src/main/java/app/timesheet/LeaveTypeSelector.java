/*
 * Reads a roster's leave type. The shared INSTANCE is the first key in RosterSorter's compareBy
 * chain, and the argument must be a RosterEntity.
 */
package app.timesheet;

import au.com.dortelio.entity.RosterEntity;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class LeaveTypeSelector extends Lambda implements Function1 {
    public static final LeaveTypeSelector INSTANCE = new LeaveTypeSelector();

    @Override
    public Object invoke(Object o) {
        return ((RosterEntity) o).getLeaveType();
    }

    public LeaveTypeSelector() {
        super((int) 1);
    }
}
