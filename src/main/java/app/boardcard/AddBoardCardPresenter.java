/*
 * Builds the staff picker list for a board card, marking staff already assigned to the card, and
 * hands it to the view between the loading calls.
 */
package app.boardcard;

import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.UserEntity;

import app.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class AddBoardCardPresenter
        extends BasePresenter<AddBoardCardView> {

    public final void populateStaff(BoardEntity board, List<UserEntity> assignedStaffs) {
        if (view != null) view.showLoading();

        ArrayList<UserEntity> staffs = new ArrayList<>();

        // Need check has staff or not
        Collection<UserEntity> boardStaff = board.getStaff();
        if (boardStaff != null && !boardStaff.isEmpty()) {
            for (UserEntity staffEntity : board.getStaff()) {
                // New entries are built rather than reusing board entries, so checking a staff
                // member never alters the board's own list; the name comes from getStaff and the
                // id from getStaffId.
                UserEntity staff = new UserEntity();
                staff.setName(staffEntity.getStaff());
                staff.setId(staffEntity.getStaffId());

                // A staff member counts as assigned when either the assigned entry's staffId or
                // its id equals that staff id; assignedStaffs must be non-null whenever the board
                // has staff.
                for (UserEntity userEntity : assignedStaffs) {
                    if (Objects.equals(userEntity.getStaffId(), staff.getId())
                            || Objects.equals(userEntity.getId(), staff.getId())) {
                        staff.setChecked(true);
                        break;
                    }
                }

                staffs.add(staff);
            }
        }

        if (view != null) view.showStaff(staffs);
        if (view != null) view.hideLoading();
    }

}
