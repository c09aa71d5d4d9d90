package childdocument;

import app.mvp.base.BasePresenter;

/** Presenter of the upload-a-child-document form. */
public final class UploadChildDocumentViewModel extends BasePresenter<UploadChildDocumentView> {
}
