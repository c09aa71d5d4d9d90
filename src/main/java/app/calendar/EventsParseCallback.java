/*
 * Turns a parsed response message into a list of calendar events and gives it to the presenter's
 * current view, after ending the loading state.
 */
package app.calendar;

import au.com.dortelio.entity.CalendarEntity;

import com.google.gson.Gson;

import java.util.List;

import util.ResponseHelper;

public final class EventsParseCallback implements ResponseHelper.ParseCallback {

    public final CalendarEventsPresenter presenter;

    public EventsParseCallback(CalendarEventsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void onParsed(boolean hasMsg, String msg) {
        List<CalendarEntity> events;
        try {
            // Any parse exception leaves events null, and a null message also yields null from
            // Gson. In both cases the view still receives showEvents(null), so it must accept
            // null.
            events = new Gson().fromJson(msg, new EventListType().getType());
        } catch (Exception ex) {
            events = null;
        }
        CalendarEventsView view = presenter.view;
        if (view != null) {
            view.hideLoading();
        }
        // The view is read again after hideLoading instead of reusing the earlier reference.
        view = presenter.view;
        if (view != null) {
            view.showEvents(events);
        }
    }
}
