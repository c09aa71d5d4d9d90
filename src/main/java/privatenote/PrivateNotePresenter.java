package privatenote;

import app.mvp.base.BasePresenter;

/** Presenter of the private notes list; the screen loads the notes, TaskDispatcher hands them here. */
public final class PrivateNotePresenter extends BasePresenter<PrivateNoteView> {
}
