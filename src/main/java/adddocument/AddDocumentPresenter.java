package adddocument;

import app.mvp.base.BasePresenter;

/** Presenter of adding a document; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class AddDocumentPresenter extends BasePresenter<AddDocumentView> {
}
