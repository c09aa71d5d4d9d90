package parentdetailsmvvm;

import app.mvp.base.BasePresenter;

/**
 * Holds the attached ParentDetailsView; the consumers report the fetch and the save through it.
 */
public final class ParentDetailsPresenter extends BasePresenter<ParentDetailsView> {
}
