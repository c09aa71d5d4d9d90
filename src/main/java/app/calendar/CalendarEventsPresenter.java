/*
 * Drives the calendar screen's two actions: fetching one month's events from the server, and
 * writing a list of events into the device calendar. loadEvents first puts the view into its
 * loading state, then reads the centre, user and token from shared preferences and passes the
 * response to an EventsLoadCallback. That callback parses the response and reports back through
 * this presenter's view. addEventsToCalendar emits the given events on an IO thread and delivers
 * them on the main thread to an EventAddSubscriber built from the month and the activity.
 */
package app.calendar;

import android.app.Activity;
import android.content.SharedPreferences;

import api.ApiClient;

import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.mvvm.base.BaseActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


import app.mvp.base.BasePresenter;


import api.ApiService;

import utils.AppPrefs;
import util.EventAddSubscriber;

import java.util.List;
import java.util.Objects;

public final class CalendarEventsPresenter extends BasePresenter<CalendarEventsView> {

    public final void addEventsToCalendar(
            BaseActivity act,
            List<CalendarEntity> events,
            int month) {
        // Fails at once with "source is null" before Flowable sees the list; an empty list just
        // completes without emitting anything.
        Objects.requireNonNull(events, "source is null");
        Flowable<CalendarEntity> flowable = Flowable.fromIterable(events);
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventAddSubscriber(month, act));
    }

    public final void loadEvents(Activity act, int month, int year) {
        // The view field is copied to a local so that the null check and the call use the same
        // reference.
        CalendarEventsView view = this.view;
        if (view != null) {
            view.showLoading();
        }
        ApiService api = new ApiClient().service;
        String y = String.valueOf(year);
        // The month is sent one higher than it arrives, so a month of 0 with year 2024 is
        // requested as "2024", "1".
        String m = String.valueOf(month + 1);
        SharedPreferences prefs = AppPrefs.prefs;
        // Each preference falls back to an empty string when the prefs holder is unset or the key
        // is absent, so getEvents never receives a null argument.
        String centreId = prefs != null ?
                prefs.getString("pref_centre_id", "")
                : "";
        if (centreId == null) {
            centreId = "";
        }
        prefs = AppPrefs.prefs;
        String userId = prefs != null ?
                prefs.getString("pref_user_id", "")
                : "";
        if (userId == null) {
            userId = "";
        }
        prefs = AppPrefs.prefs;
        String token = prefs != null ?
                prefs.getString("pref_user_tkn", "")
                : "";
        if (token == null) {
            token = "";
        }
        api.getEvents(y, m, centreId, userId, token)
                .enqueue(new EventsLoadCallback(act, this));
    }
}
