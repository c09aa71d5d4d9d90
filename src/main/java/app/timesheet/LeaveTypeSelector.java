package app.timesheet;

import au.com.dortelio.entity.RosterEntity;

import app.collections.LambdaBase;

import functions.Selector;

/**
 * Sort key for mode 0 in RosterSorter: leave type, the first key in the chain.
 */
public final class LeaveTypeSelector extends LambdaBase implements Selector {
    public static final LeaveTypeSelector INSTANCE = new LeaveTypeSelector();

    @Override
    public Object invoke(Object o) {
        return ((RosterEntity) o).getLeaveType();
    }

    public LeaveTypeSelector() {
        super((int) 1);
    }
}
