/*
 * Maps a room's id and name, and the children in it as UserEntity objects under the Child key,
 * from a backend answer; the setters let the app build a room itself.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A centre room, with the children in it. */
public class RoomEntity extends BaseEntity {
    @SerializedName("RoomId")
    private String roomId;
    @SerializedName("RoomName")
    private String roomName;
    @SerializedName("Child")
    private List<UserEntity> child;

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<UserEntity> getChild() {
        return child;
    }
}
