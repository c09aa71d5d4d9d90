/*
 * Library-listing presenter bound to LibraryView; it adds no members to BasePresenter.
 */
package app.ui.listing;

import app.mvp.base.BasePresenter;

public final class LibraryPresenter extends BasePresenter<LibraryView> {}
