package app.document;

import app.mvp.base.MvpView;

/**
 * Document questions screen: told whether the answers were accepted.
 */
public interface DocumentQuestionView extends MvpView {
    void onSubmitResult(boolean result);
}
