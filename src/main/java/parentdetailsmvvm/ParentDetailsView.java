package parentdetailsmvvm;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.UserEntity;

/**
 * Parent's own details screen: fills the form from the fetched parent (null closes the screen).
 */
public interface ParentDetailsView extends MvpView {
    void showUserDetails(UserEntity userEntity);
}
