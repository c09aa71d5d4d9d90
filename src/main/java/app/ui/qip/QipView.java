/*
 * QIP screen contract: QipPresenter delivers loaded data, and QipUpdateCallback reports update
 * outcomes.
 */
package app.ui.qip;

import app.mvp.base.MvpView;

import au.com.dortelio.entity.QipEntity;

public interface QipView extends MvpView {
    void onQipLoaded(QipEntity qipEntity);

    void onUpdateResult(int element, boolean success);
}
