/*
 * One casual day with its vacancy, fee and room name, each readable and writable through a getter
 * and setter. A nested record of the same type is read from "NorroTia".
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** A casual day of a week with its vacancy. */
public class DayAvailabilityEntity extends BaseEntity {
    /**
     * day, vacancy and passDay have no SerializedName, so Gson fills them only from keys spelled
     * exactly like the fields. Missing keys leave null, 0 and false.
     */
    private String day;
    private int vacancy;
    @SerializedName("AttendanceDate")
    private String attendanceDate;
    private boolean passDay;
    /**
     * Kept as the text that was sent, not as a number.
     */
    @SerializedName("Fee")
    private String fee;
    @SerializedName("RoomName")
    private String roomName;
    /**
     * Same type, so Gson parses it with these same rules; null when absent. It has a getter but no
     * setter.
     */
    @SerializedName("NorroTia")
    private DayAvailabilityEntity norroTia;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getVacancy() {
        return vacancy;
    }

    public void setVacancy(int vacancy) {
        this.vacancy = vacancy;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public boolean isPassDay() {
        return passDay;
    }

    public void setPassDay(boolean passDay) {
        this.passDay = passDay;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public DayAvailabilityEntity getNorroTia() {
        return norroTia;
    }
}
