package items;

import app.mvp.base.BasePresenter;

/** Presenter of an item list; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class ItemsPresenter extends BasePresenter<ItemsView> {
}
