package dietary;

import app.mvp.base.BasePresenter;

/** Presenter of the allergies and diets screen. */
public final class DietaryViewModel extends BasePresenter<DietaryView> {
}
