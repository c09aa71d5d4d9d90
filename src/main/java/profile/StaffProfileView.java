package profile;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.UserEntity;

/** The staff profiles screen as its presenter sees it. */
public interface StaffProfileView extends MvpView {
    void showStaffList(List<UserEntity> staffList);
}
