/*
 * Holds one roster shift as parsed by Gson: the room, the shift label and the staff member, and
 * the shift's start and end, kept both as plain strings and as BaseEntity.DateEntity values. It
 * also holds the staff member's qualifications and lunch text, and three booleans for asthma,
 * first aid and anaphylaxis. Every field is read through a getter, and there are no setters.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** A staff member's shift in a room. */
public class HomePopupEntity extends BaseEntity {
    @SerializedName("RoomName")
    private String roomName;
    @SerializedName("Shift")
    private String shift;
    @SerializedName("Username")
    private String username;
    @SerializedName("StaffId")
    private String staffId;
    @SerializedName("Start")
    private String start;
    @SerializedName("End")
    private String end;
    /**
     * The same start and end held in BaseEntity's structured DateEntity form rather than as text;
     * either may be null if its key is missing.
     */
    @SerializedName("StartDate")
    private BaseEntity.DateEntity startDate;
    @SerializedName("EndDate")
    private BaseEntity.DateEntity endDate;
    @SerializedName("Qualifications")
    private String qualifications;
    @SerializedName("Lunch")
    private String lunch;
    /**
     * Primitive flags, so a missing key reads as false.
     */
    @SerializedName("Asthma")
    private boolean asthma;
    @SerializedName("FirstAid")
    private boolean firstAid;
    @SerializedName("Anaphylaxis")
    private boolean anaphylaxis;

    public String getRoomName() {
        return roomName;
    }

    public String getShift() {
        return shift;
    }

    public String getUsername() {
        return username;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public BaseEntity.DateEntity getStartDate() {
        return startDate;
    }

    public BaseEntity.DateEntity getEndDate() {
        return endDate;
    }

    public String getQualifications() {
        return qualifications;
    }

    public String getLunch() {
        return lunch;
    }

    public boolean isAsthma() {
        return asthma;
    }

    public boolean isFirstAid() {
        return firstAid;
    }

    public boolean isAnaphylaxis() {
        return anaphylaxis;
    }

    // The room of a roster shift (RosterActivity's room filter).
    @com.google.gson.annotations.SerializedName("RoomId")
    private String roomId;

    public String getRoomId() {
        return roomId;
    }
}
