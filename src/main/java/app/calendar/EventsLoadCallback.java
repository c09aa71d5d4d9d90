/*
 * Retrofit callback for the month-events request. On failure it runs the base handling and then
 * clears the view's loading state. On a response it hands the body to ResponseHelper with an
 * EventsParseCallback, which does the parsing and the remaining view updates.
 */
package app.calendar;

import android.app.Activity;

import app.api.BaseCallback;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import util.ResponseHelper;

public final class EventsLoadCallback extends BaseCallback<ResponseBody> {

    @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        // Goes through the presenter, so a view that has already detached is skipped.
        CalendarEventsView view = presenter.view;
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Retrofit gives a null body for unsuccessful responses; it is passed on to ResponseHelper
        // unchanged.
        ResponseHelper.instance.handle(activity,
                response.body(),
                new EventsParseCallback(presenter));
    }

    /**
     * Context handed to ResponseHelper along with each response body.
     */
    public final Activity activity;
    public final CalendarEventsPresenter presenter;

    public EventsLoadCallback(Activity activity, CalendarEventsPresenter presenter) {
        super();
        this.activity = activity;
        this.presenter = presenter;
    }
}
