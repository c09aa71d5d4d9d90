/*
 * Callbacks the calendar presenter and its network callbacks use to hand a month's events or an
 * events PDF link to the screen.
 */
package app.calendar;

import au.com.dortelio.entity.CalendarEntity;

import java.util.List;

import app.mvp.base.MvpView;

public interface CalendarEventsView extends MvpView {

    void showEventsPdf(String pdfUrl);

    void showEvents(List<CalendarEntity> events);
}
