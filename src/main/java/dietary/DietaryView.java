package dietary;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;

/** The allergies and diets screen as its callbacks see it. */
public interface DietaryView extends MvpView {
    /** The children with dietary requirements; the rooms are asked for next. */
    void onAllergiesLoaded(List<UserEntity> result);

    /** The centre's rooms, "All" first, for the room filter. */
    void onRoomsLoaded(List<RoomEntity> result);
}
