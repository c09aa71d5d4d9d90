package app.messagelist;

import app.mvp.base.BasePresenter;

/** Presenter of the message board; the requests are sent by the screen and its click handlers. */
public final class MessageListPresenter extends BasePresenter<MessageListView> {
}
