/*
 * Serves as the Rx consumer for both outcomes of a library load, with kind choosing which one. On
 * success the list goes to the presenter's view together with the append flag. On failure the view
 * gets the same flag with a null list. In both cases loading is hidden afterwards. The presenter's
 * view is null-checked before each call, so a detached view turns each call into a no-op.
 */
package app.ui.listing;

import au.com.dortelio.entity.LibraryEntity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LibraryResultCallback implements Consumer<Object> {
    public final LibraryPresenter owner;
    public final boolean append;
    // 0: items loaded, otherwise: loading failed
    public final int kind;


    @Override
    public final void accept(Object result) {
        switch (kind) {
            case 0:
                LibraryPresenter libraryPresenter = this.owner;
                boolean append = this.append;
                // Unchecked cast: the success stream must emit a List<LibraryEntity>.
                List<LibraryEntity> items = (List<LibraryEntity>) result;
                Intrinsics.checkNotNullParameter(libraryPresenter, "this$0");
                LibraryView mvpView = libraryPresenter.view;
                if (mvpView != null) {
                    mvpView.showEntities(append, items);
                }
                // The view is read again from the presenter rather than reusing mvpView.
                LibraryView view = libraryPresenter.view;
                if (view != null) {
                    view.hideLoading();
                }
                break;
            default:
                LibraryPresenter libraryPresenter2 = this.owner;
                boolean append2 = this.append;
                Throwable throwable = (Throwable) result;
                Intrinsics.checkNotNullParameter(libraryPresenter2, "this$0");
                LibraryView mvpView2 = libraryPresenter2.view;
                if (mvpView2 != null) {
                    // A failed load reaches the view as a null entity list with the original
                    // append flag.
                    mvpView2.showEntities(append2, null);
                }
                LibraryView view2 = libraryPresenter2.view;
                if (view2 != null) {
                    view2.hideLoading();
                }
                break;
        }
    }

    /**
     * z is the append flag passed on to showEntities; kind 0 handles loaded items and any other
     * value handles a failure.
     */
    public LibraryResultCallback(LibraryPresenter libraryPresenter, boolean z, int kind) {
        this.kind = kind;
        this.owner = libraryPresenter;
        this.append = z;
    }
}
