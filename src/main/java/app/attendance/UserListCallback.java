package app.attendance;

import au.com.dortelio.entity.UserEntity;

import evacuation.StoragePermissionFragment;

import java.util.ArrayList;

import network.BaseCallback;

import tm.b_2;
import tm.z_2;

import wk.f_2;

/**
 * Turns fetched users into one list grouped by room, with a header entry before each room's users.
 */
public final class UserListCallback extends BaseCallback {
    public final UserListPresenter presenter;

    public UserListCallback(UserListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(b_2 call, Throwable t) {
        // Base failure handling runs first, then the loading indicator is hidden only if a view is
        // still attached.
        super.a(call, t);
        if (presenter.view != null) {
            presenter.view.hideLoading();
        }
    }

    @Override
    public void b(b_2 call, z_2 response) {
        if (presenter.view != null) {
            presenter.view.hideLoading();
        }

        if (presenter.view != null) {
            final ArrayList<UserEntity> users = (ArrayList<UserEntity>) response.b;
            ArrayList<UserEntity> data = new ArrayList<>();
            if (users != null && !users.isEmpty()) {
                // A header is added whenever the room id changes from the last one seen, so each
                // room gets a single header only if this sort keeps its users adjacent.
                f_2.q(users, StoragePermissionFragment.USER_COMPARATOR);
                String roomId = "";
                for (UserEntity user : users) {
                    // Users with a null room id get no header and fall under the previous room's
                    // header.
                    if (user.getRoomId() != null && !user.getRoomId().equals(roomId)) {
                        // Add room object.
                        UserEntity room = new UserEntity();
                        room.setRoomObject(true);
                        room.setRoomName(user.getRoomName());
                        roomId = user.getRoomId();
                        room.setRoomId(roomId);

                        data.add(room);
                        data.add(user);
                    } else {
                        data.add(user);
                    }
                }
            }
            // A null or empty response still delivers an empty list.
            presenter.view.setUsers(data);
        }
    }
}
