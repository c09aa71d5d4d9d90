package au.com.dortelio.ui.editmedia;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;

/**
 * What the child filter (tagpeople.ChildFilterHelper) gives a screen that tags children: every
 * child, the focus group, the rooms to filter by and the tags; returnResult closes the screen
 * with the choice.
 */
public interface EditMediaView extends MvpView {
    void setAllUsers(List<UserEntity> users);

    void setRooms(List<RoomEntity> rooms);

    void setReports(List<ReportEntity> tags);

    /** The focus group: entries whose childId names a child. */
    void setUsers(List<UserEntity> users);

    void returnResult();
}
