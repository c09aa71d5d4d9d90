package app.diary;

import app.mvp.base.BasePresenter;

/** Presenter of the staff diary; the loading itself is started by the screen (loadDiaries). */
public final class StaffDiaryViewModel extends BasePresenter<StaffDiaryView> {
}
