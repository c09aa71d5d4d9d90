/*
 * Callbacks the add-card screen implements to receive the staff list and the delete and save
 * outcomes.
 */
package app.boardcard;

import au.com.dortelio.entity.UserEntity;

import app.mvp.base.MvpView;

import java.util.List;

public interface AddBoardCardView
        extends MvpView {

    void showStaff(List<UserEntity> staffs);

    void showDeleteResult(boolean result);

    void showSaveResult(boolean result);

}
