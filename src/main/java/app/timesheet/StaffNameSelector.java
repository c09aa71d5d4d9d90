package app.timesheet;

import au.com.dortelio.entity.RosterEntity;

import app.collections.LambdaBase;

import functions.Selector;

/**
 * Sort key for mode 0 in RosterSorter: staff name, the last tie-breaker in the chain.
 */
public final class StaffNameSelector extends LambdaBase implements Selector {
    public static final StaffNameSelector INSTANCE = new StaffNameSelector();

    @Override
    public Object invoke(Object o) {
        return ((RosterEntity) o).getStaffName();
    }

    public StaffNameSelector() {
        super((int) 1);
    }
}
