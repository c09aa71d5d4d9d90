/*
 * Maps either a staff member's roster day or a time-sheet row from the backend through Gson, so
 * most fields stay null for one shape or the other. Roster times, check-in and check-out times and
 * hours arrive as strings and are passed on unparsed. A roster day nests further RosterEntity
 * objects as its responsible persons, along with HomePopupEntity shifts and UserEntity staff on
 * leave. The group title, note and responsible persons also have setters, so the app can fill them
 * in after reading.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** A roster day or a time-sheet row of a staff member. */
public class RosterEntity extends BaseEntity {
    @SerializedName("StaffName")
    private String staffName;
    @SerializedName("StaffId")
    private String staffId;
    @SerializedName("Staff")
    private String staff;
    @SerializedName("Session")
    private String session;
    @SerializedName("LeaveType")
    private String leaveType;
    /**
     * Kept as text exactly as the backend sends it; nothing here checks its format or compares it
     * with RosterOut.
     */
    @SerializedName("RosterIn")
    private String rosterIn;
    @SerializedName("RosterOut")
    private String rosterOut;
    @SerializedName("RosterHours")
    private String rosterHours;
    @SerializedName("FromInOut")
    private String fromInOut;
    @SerializedName("CheckInTime")
    private String checkInTime;
    @SerializedName("CheckOutTime")
    private String checkOutTime;
    @SerializedName("ReportDate")
    private String reportDate;
    /**
     * One of the values with a setter, so the app can give rows a title that the answer did not
     * send.
     */
    @SerializedName("GroupTitle")
    private String groupTitle;

    public String getStaffName() {
        return staffName;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaff() {
        return staff;
    }

    public String getSession() {
        return session;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getRosterIn() {
        return rosterIn;
    }

    public String getRosterOut() {
        return rosterOut;
    }

    public String getRosterHours() {
        return rosterHours;
    }

    public String getFromInOut() {
        return fromInOut;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public String getReportDate() {
        return reportDate;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    // Roster day (RosterActivity): its shifts, responsible persons, note and staff on leave.
    @SerializedName("Shifts")
    private java.util.List<HomePopupEntity> shifts;
    /**
     * Holds the same type nested, so each responsible person is read with the same staff and time
     * getters as a time-sheet row; null when the key is absent.
     */
    @SerializedName("ResponsiblePersons")
    private java.util.List<RosterEntity> responsiblePersons;
    @SerializedName("Note")
    private String note;
    @SerializedName("LeaveStaffs")
    private java.util.List<UserEntity> leaveStaffs;

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public java.util.List<HomePopupEntity> getShifts() {
        return shifts;
    }

    public java.util.List<RosterEntity> getResponsiblePersons() {
        return responsiblePersons;
    }

    public void setResponsiblePersons(java.util.List<RosterEntity> responsiblePersons) {
        this.responsiblePersons = responsiblePersons;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public java.util.List<UserEntity> getLeaveStaffs() {
        return leaveStaffs;
    }
}
