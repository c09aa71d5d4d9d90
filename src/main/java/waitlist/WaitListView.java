package waitlist;

import app.mvp.base.MvpView;

/** The wait-list application screen as its presenter sees it. */
public interface WaitListView extends MvpView {
    /** The application was sent: true when the server took it. */
    void showSubmitted(boolean submitted);
}
