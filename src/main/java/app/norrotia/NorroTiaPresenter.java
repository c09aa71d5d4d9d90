package app.norrotia;

import app.mvp.base.BasePresenter;

/**
 * Holds the attached NorroTiaView. The callbacks read its view field and skip work while it
 * is null.
 */
public final class NorroTiaPresenter extends BasePresenter<NorroTiaView> {
}
