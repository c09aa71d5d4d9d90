package app.garnoto;

import app.mvp.base.MvpView;

import au.com.dortelio.entity.GarnoToEntity;

import java.util.List;

/**
 * showGoals is called by GarnoToCallback after hideLoading, with the response body as the list.
 */
public interface GarnoToView extends MvpView {
    void showGoals(List<GarnoToEntity> garnoToEntityList);
}
