package childdetails;

import app.mvp.base.MvpView;
import mvp.BaseView;

/** A screen that adds notes about a child: shows progress while the note is sent, then the answer. */
public interface ChildNoteView extends MvpView, BaseView {
}
