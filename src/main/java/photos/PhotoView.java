package photos;

import java.util.List;

import app.mvp.base.MvpView;

/** The screen of a photo list as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface PhotoView extends MvpView {
    void showPhotos(List photos);
}
