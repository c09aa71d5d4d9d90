/*
 * Handles the user-list network result for UserListPresenter. On both success and failure it hides
 * the loading indicator if a view is attached. On success it sorts the users, inserts a synthetic
 * room header entity wherever the room id changes, and passes the flattened list to the view's
 * setUsers.
 */
package app.attendance;

import au.com.dortelio.entity.UserEntity;

import evacuation.StoragePermissionFragment;

import java.util.ArrayList;

import app.api.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Collections;

public final class UserListCallback extends BaseCallback {
    public final UserListPresenter presenter;

    public UserListCallback(UserListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        if (presenter.view != null) {
            presenter.view.hideLoading();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (presenter.view != null) {
            presenter.view.hideLoading();
        }

        if (presenter.view != null) {
            // A null or empty body still reaches setUsers, as an empty list, which clears the
            // display.
            final ArrayList<UserEntity> users = (ArrayList<UserEntity>) response.body();
            ArrayList<UserEntity> data = new ArrayList<>();
            if (users != null && !users.isEmpty()) {
                // Headers depend on the order produced here. Each user's room id is compared only
                // with the last header's id, so a room whose users are not adjacent gets a second
                // header.
                Collections.sort(users, StoragePermissionFragment.USER_COMPARATOR);
                String roomId = "";
                for (UserEntity user : users) {
                    // A user with a null room id never opens a header and falls under the previous
                    // one. Example: rooms A, A, B give header A, user, user, header B, user.
                    if (user.getRoomId() != null && !user.getRoomId().equals(roomId)) {
                        // Add room object.
                        UserEntity room = new UserEntity();
                        room.setRoomObject(true);
                        room.setRoomName(user.getRoomName());
                        room.setName(user.getRoomName());
                        roomId = user.getRoomId();
                        room.setRoomId(roomId);

                        data.add(room);
                        data.add(user);
                    } else {
                        data.add(user);
                    }
                }
            }
            presenter.view.setUsers(data);
        }
    }
}
