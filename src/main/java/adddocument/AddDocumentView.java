package adddocument;

import app.mvp.base.MvpView;

/** The screen of adding a document as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface AddDocumentView extends MvpView {
    /** The document was added (the answer was "document_added"). */
    void onDocumentAdded(boolean added);
}
