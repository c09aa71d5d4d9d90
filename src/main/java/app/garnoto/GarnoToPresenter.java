package app.garnoto;

import app.mvp.base.BasePresenter;

/**
 * Adds no behaviour; it only binds the presenter to GarnoToView.
 */
public final class GarnoToPresenter extends BasePresenter<GarnoToView>{
}
