package childdocument;

import app.mvp.base.MvpView;

/** The upload-a-child-document form as its callbacks see it. */
public interface UploadChildDocumentView extends MvpView {
    /** The document was saved (true) or the upload or save failed (false). */
    void onUploadFinished(boolean feedback);
}
