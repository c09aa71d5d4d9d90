package items;

import java.util.List;

import app.mvp.base.MvpView;

/** The screen of an item list as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface ItemsView extends MvpView {
    void showItems(List items);
}
