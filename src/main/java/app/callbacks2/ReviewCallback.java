/*
 * Handles the server's answer to a book review sent from the library details page. It only acts on
 * the presenter's current view, so when the presenter has no view the answer is dropped and
 * nothing is shown.
 */
package app.callbacks2;

import app.library.LibraryDetailsPresenter;
import app.mvp.base.MvpView;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import io.reactivex.functions.Consumer;

/** A book review was answered: loading stops and "review_added" is confirmed. */
public final class ReviewCallback implements Consumer<BaseEntity> {
    public final LibraryDetailsPresenter presenter;
    public final String bookId;

    public ReviewCallback(LibraryDetailsPresenter presenter, String bookId) {
        this.presenter = presenter;
        this.bookId = bookId;
    }

    @Override
    public void accept(BaseEntity result) {
        MvpView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            // Only a result exactly equal to "review_added" counts as success. Any other result,
            // including null, shows the booking_error message.
            view.showMessageRes("review_added".equals(result.getResult()) ? R.string.review_added : R.string.booking_error);
        }
    }
}
