/*
 * Presenter for MessageView2 with no members of its own; MessagePostedCallback reads its view
 * field.
 */
package app.messaging;

import app.mvp.base.BasePresenter;

public final class MessagePresenter extends BasePresenter<MessageView2> {
}
