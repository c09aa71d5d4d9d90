package app.roster.ui;

import app.mvp.base.BasePresenter;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;
import utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the weekly roster (RosterActivity): narrows the week's day entries to the signed-in
 * staff member's shifts, to one room, or to the staff who are not rostered on each day.
 */
public final class RosterPresenter extends BasePresenter<RosterView> {

    /**
     * Gives one copy of each day with its entries narrowed. With staffs given, a day lists the
     * staff that have no shift on it; otherwise myShift keeps the signed-in staff member's
     * shifts, and else only the shifts of the room whose id is filter are kept.
     */
    public List<RosterEntity> filterRosters(List<RosterEntity> rosters, boolean myShift, String filter, List<UserEntity> staffs) {
        ArrayList<RosterEntity> result = new ArrayList<>();
        if (rosters == null) {
            return result;
        }
        String userId = AppPrefs.getString("pref_user_id", "");
        for (RosterEntity day : rosters) {
            ArrayList<BaseEntity> children = new ArrayList<>();
            if (staffs != null) {
                for (UserEntity staff : staffs) {
                    boolean rostered = false;
                    for (Object child : day.getChildList()) {
                        if (child instanceof HomePopupEntity && staff.getId() != null
                                && staff.getId().equals(((HomePopupEntity) child).getStaffId())) {
                            rostered = true;
                        }
                    }
                    if (!rostered) {
                        children.add(staff);
                    }
                }
            } else {
                for (Object child : day.getChildList()) {
                    if (!(child instanceof HomePopupEntity)) {
                        continue;
                    }
                    HomePopupEntity shift = (HomePopupEntity) child;
                    if (myShift ? userId.equals(shift.getStaffId())
                            : filter != null && filter.equals(shift.getRoomId())) {
                        children.add(shift);
                    }
                }
            }
            RosterEntity copy = new RosterEntity();
            copy.setGroupTitle(day.getGroupTitle());
            copy.setResponsiblePersons(day.getResponsiblePersons());
            copy.setNote(day.getNote());
            copy.setChildList(children);
            result.add(copy);
        }
        return result;
    }

    /** Form with the staff list left out (mask 8), as the calendar export calls it. */
    public static List<RosterEntity> filterRosters(RosterPresenter presenter, List<RosterEntity> rosters, boolean myShift,
                                                   String filter, List<UserEntity> staffs, int mask) {
        return presenter.filterRosters(rosters, myShift, filter, (mask & 8) != 0 ? null : staffs);
    }
}
