/*
 * Presenter for the staff time-sheet view that orders roster lists by sheet mode. sortRosters
 * returns a new list and leaves its input unchanged. The exception is an empty input, which comes
 * back as the same object.
 */
package app.timesheet;

import au.com.dortelio.entity.RosterEntity;

import app.mvp.base.BasePresenter;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;

public final class RosterSorter extends BasePresenter<StaffTimeSheetsView> {
    // Mode 0 sorts by leave type, then roster start, then staff name; any other mode by staff name only
    public final ArrayList<RosterEntity> sortRosters(
            ArrayList<RosterEntity> rosterSheet,
            int sheetView) {
        // An empty input is returned itself, so callers cannot rely on getting a fresh copy.
        if (rosterSheet.isEmpty()) return rosterSheet;

        // compareBy tries each selector in turn, using the next only on ties. compareValues puts
        // null keys first. sortedWith is stable, so fully tied rows keep their input order.
        return new ArrayList<RosterEntity>(
                sheetView == 0 ?
                    CollectionsKt.sortedWith(rosterSheet, ComparisonsKt.compareBy(
                        new Function1[]{
                            LeaveTypeSelector.INSTANCE,
                            RosterInSelector.INSTANCE,
                            StaffNameSelector.INSTANCE}
                    ))
                    :
                    CollectionsKt.sortedWith(rosterSheet, new StaffNameComparator())
        );
    }
}
