/*
 * Holds one notification as parsed by Gson: whether it has been read, its message and date added,
 * and a set of fields naming the item it concerns, such as a post, event, child, roster or task.
 * Most targets are plain strings, while Medication is parsed as a full UserEntity and
 * IncidentReport as a full InjuryEntity. Only the read flag has a setter, so code can mark a
 * notification read locally without touching the rest.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** A notification and the item it points at. */
public class NotificationEntity extends BaseEntity {
    /**
     * Primitive flag: a missing key reads as unread.
     */
    @SerializedName("Read")
    private boolean read;
    /**
     * PostId and Post are separate keys, and a notification may carry either, both or neither.
     */
    @SerializedName("PostId")
    private String postId;
    @SerializedName("Post")
    private String post;
    @SerializedName("StaffMessage")
    private String staffMessage;
    @SerializedName("Event")
    private String event;
    @SerializedName("Child")
    private String child;
    /**
     * Typed as UserEntity, not MedicationEntity, so Gson parses the Medication object with
     * UserEntity's field names.
     */
    @SerializedName("Medication")
    private UserEntity medication;
    /**
     * A nested InjuryEntity, read with that class's getters; null when the key is absent.
     */
    @SerializedName("IncidentReport")
    private InjuryEntity incidentReport;
    @SerializedName("StaffDocuments")
    private String staffDocuments;
    @SerializedName("UsefulDocuments")
    private String usefulDocuments;
    @SerializedName("Roster")
    private String roster;
    @SerializedName("StaffMeetings")
    private String staffMeetings;
    @SerializedName("Attendances")
    private String attendances;
    @SerializedName("Checklist")
    private String checklist;
    @SerializedName("Excursion")
    private String excursion;
    @SerializedName("Program")
    private String program;
    @SerializedName("StaffDiary")
    private String staffDiary;
    @SerializedName("Tasks")
    private String tasks;
    @SerializedName("Boards")
    private String boards;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getPostId() {
        return postId;
    }

    public String getPost() {
        return post;
    }

    public String getStaffMessage() {
        return staffMessage;
    }

    public String getEvent() {
        return event;
    }

    public String getChild() {
        return child;
    }

    public UserEntity getMedication() {
        return medication;
    }

    public InjuryEntity getIncidentReport() {
        return incidentReport;
    }

    public String getStaffDocuments() {
        return staffDocuments;
    }

    public String getUsefulDocuments() {
        return usefulDocuments;
    }

    public String getRoster() {
        return roster;
    }

    public String getStaffMeetings() {
        return staffMeetings;
    }

    public String getAttendances() {
        return attendances;
    }

    public String getChecklist() {
        return checklist;
    }

    public String getExcursion() {
        return excursion;
    }

    public String getProgram() {
        return program;
    }

    public String getStaffDiary() {
        return staffDiary;
    }

    public String getTasks() {
        return tasks;
    }

    public String getBoards() {
        return boards;
    }

    @SerializedName("Message")
    private String message;
    /**
     * The date added, in BaseEntity's DateEntity form rather than as a string.
     */
    @SerializedName("DateAdded")
    private BaseEntity.DateEntity dateAdded;

    public String getMessage() {
        return message;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }
}
