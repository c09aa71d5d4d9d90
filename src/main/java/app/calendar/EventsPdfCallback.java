/*
 * Retrofit callback that takes the events PDF link from the first entity of the returned list and
 * shows it through the presenter's view. Nothing happens when the body is null or empty, or when
 * that first entity has no link. Entities after the first are not read, and failures go to the
 * base callback unchanged.
 */
package app.calendar;

import app.api.BaseCallback;

import au.com.dortelio.entity.CalendarEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class EventsPdfCallback extends BaseCallback<List<CalendarEntity>> {

    public EventsPdfCallback(CalendarEventsPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override public void onResponse(Call<List<CalendarEntity>> call, Response<List<CalendarEntity>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        Collection data = (Collection) response.body();
        // A null body, which Retrofit gives for unsuccessful responses, or an empty list stops
        // here, so get(0) below always has an element.
        if (data == null || data.isEmpty()) {
            return;
        }
        Object d = response.body();
        Intrinsics.checkNotNull(d);
        List events = (List) d;
        CalendarEntity event = (CalendarEntity) events.get(0);
        String eventsPdf = event.getEventsPdf();
        // Both a null link and an empty link are skipped.
        if (eventsPdf != null && eventsPdf.length() != 0) {
            CalendarEventsView view = presenter.view;
            if (view != null) {
                view.showEventsPdf(eventsPdf);
            }
        }
    }

    public final CalendarEventsPresenter presenter;
}
