/*
 * Delivers a loaded message page to the presenter's view, passing kind through unchanged so the
 * view decides between appending and replacing.
 */
package app.messagelist;

import java.util.List;

import au.com.dortelio.entity.MediaEntity;
import io.reactivex.functions.Consumer;

/** Messages loaded: loading stops and they are shown (kind 0 appends, other kinds replace). */
public final class MessageListConsumer implements Consumer<List<MediaEntity>> {
    public final MessageListPresenter presenter;
    public final int kind;

    public MessageListConsumer(MessageListPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(List<MediaEntity> messages) {
        MessageListView view = presenter.view;
        if (view != null) {
            // Loading is hidden before the rows are shown. A null view, after the screen has left,
            // drops the page.
            view.hideLoading();
            view.showMessages(messages, kind);
        }
    }
}
