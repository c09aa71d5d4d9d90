/*
 * Runs one roster filter pick as a Callable. It compares the picked value with two of the
 * activity's label strings to choose the mode, then hands the cached week to
 * RosterPresenter.filterRosters, which does all of the narrowing; the activity only supplies the
 * labels.
 */
package app.roster.ui;

import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.roster.RosterActivity;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Narrows the cached week for one pick of the roster filter: "My shift", "Not rostered on" (the
 * staff list) or a room id.
 */
public final class RosterFilterTask implements Callable<List<RosterEntity>> {
    private final List<RosterEntity> rosters;
    private final String roomId;
    private final RosterActivity activity;
    private final List<UserEntity> staffs;
    private final RosterPresenter presenter;

    public RosterFilterTask(List<RosterEntity> rosters, String roomId, RosterActivity activity, List<UserEntity> staffs, RosterPresenter presenter) {
        this.rosters = rosters;
        this.roomId = roomId;
        this.activity = activity;
        this.staffs = staffs;
        this.presenter = presenter;
    }

    @Override
    public List<RosterEntity> call() {
        // Modes are told apart by comparing with the localised labels, so roomId must not be null,
        // and a room id equal to a label would be taken as that mode.
        boolean myShift = roomId.equals(activity.getString(R.string.my_shift));
        boolean notRostered = roomId.equals(activity.getString(R.string.not_restered_on));
        // Only "Not rostered on" passes the staff list. For "My shift" the roomId is still passed
        // but is not used, because filterRosters tests the signed-in user id instead. Any other
        // value keeps only the shifts whose room id equals it.
        return presenter.filterRosters(rosters, myShift, roomId, notRostered ? staffs : null);
    }
}
