package app.messagelist;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.MediaEntity;

/** The message board as its presenter sees it. */
public interface MessageListView extends MvpView {
    /** kind 0 appends a further page, any other kind replaces the rows. */
    void showMessages(List<MediaEntity> messages, int kind);
}
