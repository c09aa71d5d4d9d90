package setting;

import app.mvp.base.MvpView;

/** The screen of the settings page as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface SettingView extends MvpView {
    /** The number of unread messages (settings badge). */
    void setUnreadMessage(int count);
}
