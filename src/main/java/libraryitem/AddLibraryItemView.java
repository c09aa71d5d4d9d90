package libraryitem;

import app.mvp.base.MvpView;

/** The add-a-book screen as its presenter sees it. */
public interface AddLibraryItemView extends MvpView {
    void showProgress();
}
