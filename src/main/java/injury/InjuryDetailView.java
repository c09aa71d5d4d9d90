package injury;

import app.mvp.base.MvpView;

/** The injury report viewer as its presenter sees it. */
public interface InjuryDetailView extends MvpView {
    void onLoadingChanged(boolean isLoading, boolean cancelable);
}
