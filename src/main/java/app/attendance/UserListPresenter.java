/*
 * Presenter for UserListView, adding nothing beyond BasePresenter's behaviour.
 */
package app.attendance;

import app.mvp.base.BasePresenter;

public final class UserListPresenter extends BasePresenter<UserListView> {
}
