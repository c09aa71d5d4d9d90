/*
 * View contract that receives the user list, header entries included, for display.
 */
package app.attendance;

import app.mvp.base.MvpView;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface UserListView extends MvpView {
    void setUsers(List<UserEntity> users);
}
