/*
 * Screen contract driven by ExcursionPresenter: showing a diary entry and showing a signed
 * outcome.
 */
package app.excursion;

import app.mvp.base.MvpView;

import au.com.dortelio.entity.DiaryEntity;

public interface ExcursionView extends MvpView {
    void showDiary(DiaryEntity diaryEntity);

    void showSigned(boolean z, String str);
}
