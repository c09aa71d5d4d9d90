/*
 * Presenter for ToggleView, adding nothing beyond what BasePresenter provides.
 */
package app.toggle;

import app.mvp.base.BasePresenter;

public final class TogglePresenter extends BasePresenter<ToggleView> {
}
