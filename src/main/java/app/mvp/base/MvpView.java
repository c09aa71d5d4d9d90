/*
 * Screen operations a presenter drives: errors, loading state, messages.
 */
package app.mvp.base;

public interface MvpView {
    void showError(String message);

    void showLoading();

    void hideLoading();

    void showMessageRes(int res);
}
