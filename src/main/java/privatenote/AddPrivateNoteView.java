package privatenote;

import app.mvp.base.MvpView;

/** The add-private-note form as its presenter sees it. */
public interface AddPrivateNoteView extends MvpView {
    void submitNote();

    void onNoteSaved(boolean isSaved);
}
