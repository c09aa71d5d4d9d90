package app.timesheet;

import au.com.dortelio.entity.RosterEntity;

import app.collections.LambdaBase;

import functions.Selector;

/**
 * Sort key for mode 0 in RosterSorter: roster start, used when leave types are equal.
 */
public final class RosterInSelector extends LambdaBase implements Selector {
    public static final RosterInSelector INSTANCE = new RosterInSelector();

    @Override
    public Object invoke(Object o) {
        return ((RosterEntity) o).getRosterIn();
    }

    public RosterInSelector() {
        super((int) 1);
    }
}
