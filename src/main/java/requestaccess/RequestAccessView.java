package requestaccess;

import app.mvp.base.MvpView;

/** The request-access page as its presenter's callback sees it. */
public interface RequestAccessView extends MvpView {
    /** The centre was asked to give the e-mail access. */
    void onAccessRequested();
}
