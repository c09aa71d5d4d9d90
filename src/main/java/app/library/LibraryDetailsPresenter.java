package app.library;

import app.mvp.base.BasePresenter;
import app.mvp.base.MvpView;

/** Presenter of a book's page; the review request is sent by its click handler. */
public final class LibraryDetailsPresenter extends BasePresenter<MvpView> {
}
