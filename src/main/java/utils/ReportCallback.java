package utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the centre's room list (getCentreRooms) for the report screens. The rooms reach the
 * receiver with an "All" entry first, so spinner position 0 means every room and position i is
 * rooms.get(i). A failed request hands on just the "All" entry.
 */
public final class ReportCallback implements Callback<ResponseBody> {

    /** Told the rooms of the centre, "All" first. */
    public interface RoomsReceiver {
        void onRoomsLoaded(List<RoomEntity> rooms);
    }

    public final Context context;
    public final RoomsReceiver receiver;

    public ReportCallback(Context context, RoomsReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        List<RoomEntity> rooms = allEntry();
        try {
            ResponseBody body = response.body();
            String text = body == null ? null : body.string();
            if (text != null && !text.isEmpty()) {
                JsonElement element = JsonParser.parseString(text);
                JsonArray array = null;
                if (element.isJsonArray()) {
                    array = element.getAsJsonArray();
                } else if (element.isJsonObject() && element.getAsJsonObject().has("Rooms")) {
                    array = element.getAsJsonObject().getAsJsonArray("Rooms");
                }
                if (array != null) {
                    Gson gson = new Gson();
                    for (JsonElement item : array) {
                        rooms.add(gson.fromJson(item, RoomEntity.class));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiver.onRoomsLoaded(rooms);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        receiver.onRoomsLoaded(allEntry());
    }

    private List<RoomEntity> allEntry() {
        List<RoomEntity> rooms = new ArrayList<>();
        RoomEntity all = new RoomEntity();
        all.setRoomId("-");
        all.setRoomName(context.getString(R.string.all));
        rooms.add(all);
        return rooms;
    }
}
