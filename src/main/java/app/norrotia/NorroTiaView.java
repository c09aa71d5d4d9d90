/*
 * View contract driven by NorroTiaPresenter's callbacks: availability days, a result string and a
 * user list, plus the hideLoading call inherited from MvpView.
 */
package app.norrotia;

import app.mvp.base.MvpView;

import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface NorroTiaView extends MvpView {
    void showAvailability(List<DayAvailabilityEntity> list);

    void showResult(String str);

    void showUsers(List<UserEntity> list);
}
