package responsiveperson;

import app.mvp.base.MvpView;

import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.UserEntity;

/**
 * The responsible-person panel: the staff member on duty and the centre's UV information.
 */
public interface ResponsivePersonView extends MvpView {
    void showUvInfo(InfoEntity info);

    void showStaff(UserEntity staff);
}
