/*
 * Presenter bound to a plain Object view type, with no members.
 */
package app.generic;

import app.mvp.base.BasePresenter;

public final class ObjectPresenter extends BasePresenter<Object> {
}
