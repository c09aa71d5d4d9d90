package submit;

import app.mvp.base.BasePresenter;

/** Presenter of a submission; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class SubmitPresenter extends BasePresenter<SubmitView> {
}
