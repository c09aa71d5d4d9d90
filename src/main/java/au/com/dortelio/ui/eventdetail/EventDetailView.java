package au.com.dortelio.ui.eventdetail;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.CalendarEntity;

/** The event screen as its presenter sees it. */
public interface EventDetailView extends MvpView {
    void showEvent(CalendarEntity event);

    void showRsvpResult(boolean sent);
}
