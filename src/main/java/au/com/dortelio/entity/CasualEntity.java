/*
 * Read-only casual-day booking filled by Gson. It links a child and a room, each by id and by
 * name, on one attendance date.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** A booked casual day. */
public class CasualEntity extends BaseEntity {
    @SerializedName("ChildId")
    private String childId;
    @SerializedName("RoomId")
    private String roomId;
    /**
     * Kept as the backend's text; BaseEntity's DateAdapter is not applied to it.
     */
    @SerializedName("AttendanceDate")
    private String attendanceDate;
    @SerializedName("ChildName")
    private String childName;
    /**
     * Read from the JSON key "Room", not "RoomName".
     */
    @SerializedName("Room")
    private String roomName;

    public String getChildName() {
        return childName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getChildId() {
        return childId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }
}
