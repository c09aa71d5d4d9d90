package entries;

import app.mvp.base.BasePresenter;

/** Presenter of loading entries; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class EntryPresenter extends BasePresenter<EntryView> {
}
