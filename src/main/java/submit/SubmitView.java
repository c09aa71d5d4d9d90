package submit;

import app.mvp.base.MvpView;

/** The screen of a submission as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface SubmitView extends MvpView {
    /** The submission ended (false: it failed). */
    void onSubmitResult(boolean success);
}
