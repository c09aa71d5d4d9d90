package photos;

import app.mvp.base.BasePresenter;

/** Presenter of a photo list; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class PhotoPresenter extends BasePresenter<PhotoView> {
}
