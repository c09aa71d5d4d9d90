package listing;

import app.mvp.base.MvpView;

/** The screen of a listing as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface ListingView extends MvpView {

}
