package libraryitem;

import app.mvp.base.BasePresenter;

/** Presenter of the add-a-book screen; the request is sent by its click handler. */
public final class AddLibraryItemPresenter extends BasePresenter<AddLibraryItemView> {
}
