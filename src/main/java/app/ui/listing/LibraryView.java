/*
 * Library screen contract; LibraryResultCallback calls showEntities, passing null entities on
 * failure, then MvpView's hideLoading.
 */
package app.ui.listing;

import app.mvp.base.MvpView;

import au.com.dortelio.entity.LibraryEntity;

import java.util.List;

public interface LibraryView extends MvpView {
    void showEntities(boolean loadmore, List<LibraryEntity> entities);

    void showCategories(List<String> categories);

    void dismissDialog();

    void handleError(Throwable error);
}
