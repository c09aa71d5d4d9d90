package adapters;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/** Writes one person of an evacuation list: who, which room, and the status shown on the row. */
public final class UserEntityAdapter implements JsonSerializer<UserEntity> {
    @Override
    public JsonElement serialize(UserEntity src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("Id", src.getId());
        json.addProperty("Name", src.getName());
        json.addProperty("RoomId", src.getRoomId());
        json.addProperty("RoomName", src.getRoomName());
        json.addProperty("UserType", src.getUserType());
        json.addProperty("Status", src.getStatus());
        return json;
    }
}
