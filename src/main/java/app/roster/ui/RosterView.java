/*
 * Callbacks through which roster data reaches the screen: roster lists with a boolean flag, users,
 * rooms, rosters together with users and a total-hours string, total hours alone, and messages.
 */
package app.roster.ui;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public interface RosterView extends MvpView {

    void showRosterList(ArrayList<RosterEntity> rosterList, boolean b);

    void showMessage(String message);

    void onUsersLoaded(List<UserEntity> users);

    void showRooms(List<RoomEntity> rooms);

    void onRostersLoaded(ArrayList<RosterEntity> rosterList,
                        ArrayList<UserEntity> users,String totalHours);

    void showTotalHours(String days);
}
