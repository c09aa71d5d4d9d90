package injury;

import app.mvp.base.BasePresenter;

/** Presenter of the injury report viewer; the report comes in the intent. */
public final class InjuryDetailViewModel extends BasePresenter<InjuryDetailView> {
}
