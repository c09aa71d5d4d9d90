/*
 * Parses the response body, a JSON array, into a RoomEntity list with Gson and passes it to the
 * roster presenter's view. When the body cannot be read, or Gson returns null, the view gets an
 * empty list instead.
 */
package rosters;

import app.roster.ui.RosterPresenter;
import au.com.dortelio.entity.RoomEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.ApiCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/** Hands the centre's rooms (a JSON array) to the roster screen for its filter popup. */
public final class RoomsCallback implements ApiCallback.Listener<ResponseBody> {
    private final RosterPresenter presenter;

    public RoomsCallback(RosterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(ResponseBody body) {
        List<RoomEntity> rooms;
        try {
            rooms = new Gson().fromJson(body.string(), new TypeToken<List<RoomEntity>>() {}.getType());
        } catch (IOException e) {
            rooms = null;
        }
        // With no view attached, the parsed rooms are dropped.
        if (presenter.view != null) {
            presenter.view.showRooms(rooms != null ? rooms : new ArrayList<>());
        }
    }
}
