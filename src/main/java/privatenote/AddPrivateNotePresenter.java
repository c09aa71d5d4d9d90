package privatenote;

import app.mvp.base.BasePresenter;

/** Presenter of the add-private-note form; AddNoteSubscriber reports the save. */
public final class AddPrivateNotePresenter extends BasePresenter<AddPrivateNoteView> {
}
