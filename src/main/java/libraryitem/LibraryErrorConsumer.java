/*
 * Handles a failed library request by hiding the add-a-book screen's loading indicator and showing
 * the add-failed message.
 */
package libraryitem;

import au.com.dortelio.gingerbreadkindergarten.R;
import io.reactivex.functions.Consumer;

/** Failure of a library request; kind 1 is adding a book. */
public final class LibraryErrorConsumer implements Consumer<Throwable> {
    public final AddLibraryItemPresenter presenter;
    public final int kind;

    public LibraryErrorConsumer(AddLibraryItemPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        // The view is read when the error arrives, so a screen that detached in the meantime is
        // left alone.
        AddLibraryItemView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showMessageRes(R.string.library_item_add_fails);
        }
    }
}
