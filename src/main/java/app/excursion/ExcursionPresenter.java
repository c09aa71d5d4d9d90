/*
 * Presenter for ExcursionView with no members of its own; ExcursionCallback reads its view field.
 */
package app.excursion;

import app.mvp.base.BasePresenter;

public final class ExcursionPresenter extends BasePresenter<ExcursionView> {
}
