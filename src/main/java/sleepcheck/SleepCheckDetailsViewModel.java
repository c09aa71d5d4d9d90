package sleepcheck;

import app.mvp.base.BasePresenter;

/** Presenter of the sleep-check records screen; results reach it through ObserverDispatcher. */
public final class SleepCheckDetailsViewModel extends BasePresenter<SleepCheckDetailsView> {
}
