package app.timesheet;

import au.com.dortelio.entity.RosterEntity;

import app.mvp.base.BasePresenter;

import functions.Selector;

import java.util.ArrayList;

import collections.CollectionSorter;

import comparisons.ComparatorChain;

public final class RosterSorter extends BasePresenter<StaffTimeSheetsView> {
    // Mode 0 sorts by leave type, then roster start, then staff name; any other mode by staff name only
    public final ArrayList<RosterEntity> sortRosters(
            ArrayList<RosterEntity> rosterSheet,
            int sheetView) {
        if (rosterSheet.isEmpty()) return rosterSheet;

        // Selector order sets key priority: leave type decides first, staff name only breaks
        // remaining ties.
        return new ArrayList<RosterEntity>(
                sheetView == 0 ?
                    CollectionSorter.sortedWith(rosterSheet, new ComparatorChain(
                        new Selector[]{
                            LeaveTypeSelector.INSTANCE,
                            RosterInSelector.INSTANCE,
                            StaffNameSelector.INSTANCE}
                    ))
                    :
                    CollectionSorter.sortedWith(rosterSheet, new StaffNameComparator())
        );
    }
}
