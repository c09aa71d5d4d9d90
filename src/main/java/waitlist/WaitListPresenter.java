package waitlist;

import app.mvp.base.BasePresenter;

/**
 * Holds the wait-list screen; the confirm step (preview ClickDispatcher kind 17) sends the
 * application and WaitListCallback reports back through view.
 */
public final class WaitListPresenter extends BasePresenter<WaitListView> {
}
