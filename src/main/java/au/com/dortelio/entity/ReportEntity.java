/*
 * Holds one item the backend sends for daily reports, filled by Gson from the key named in each
 * SerializedName and read by the screens through getters, with a few setters for values the app
 * fills in itself. The type nests inside itself through the Sleep list, so one row can carry a
 * child's sleep entries as further ReportEntity objects. It also refers to AttendanceEntity rows
 * and to BaseEntity.DateEntity values for the sign-in, sign-out and date-added times. Which fields
 * are filled depends on the report the answer came from, and a key the answer lacks leaves its
 * field null, false or 0.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** One row of a daily report (attendance, sleep, nappy, sunscreen, notes) or a sleep/tag item. */
public class ReportEntity extends BaseEntity {
    @SerializedName("Child")
    private String child;
    @SerializedName("ChildId")
    private String childId;
    @SerializedName("Room")
    private String room;
    @SerializedName("RoomId")
    private String roomId;
    @SerializedName("RoomName")
    private String roomName;
    /**
     * A flag, not a room, read through isRoomObject; it reads false whenever the answer omits the
     * key.
     */
    @SerializedName("RoomObject")
    private boolean roomObject;
    @SerializedName("Staff")
    private String staff;
    @SerializedName("Notes")
    private String notes;
    @SerializedName("Comments")
    private String comments;
    @SerializedName("Tag")
    private String tag;
    @SerializedName("Position")
    private String position;
    /**
     * An int here, while UserEntity maps the same Status key to a String, so a value moved between
     * the two types needs converting.
     */
    @SerializedName("Status")
    private int status;
    @SerializedName("DateAdded")
    private BaseEntity.DateEntity dateAdded;
    @SerializedName("SignIn")
    private BaseEntity.DateEntity signIn;
    @SerializedName("SignOut")
    private BaseEntity.DateEntity signOut;
    @SerializedName("SignInParent")
    private String signInParent;
    @SerializedName("SignInParentId")
    private String signInParentId;
    @SerializedName("SignOutParent")
    private String signOutParent;
    @SerializedName("SignOutParentId")
    private String signOutParentId;
    @SerializedName("SignatureIn")
    private String signatureIn;
    @SerializedName("SignatureOut")
    private String signatureOut;
    @SerializedName("AttendanceDate")
    private String attendanceDate;
    /**
     * Declared as ArrayList rather than List, so getAttendances and setAttendances trade that
     * concrete type; it is null, not an empty list, when the key is absent.
     */
    @SerializedName("Attendances")
    private ArrayList<AttendanceEntity> attendances;
    @SerializedName("Attending")
    private boolean attending;
    /**
     * The only field without a SerializedName, so it takes no value from the backend keys listed
     * here; it stays false until setHeader is called.
     */
    private boolean header;
    /**
     * Entries of this same type nested under the row; the list is null when the answer has no
     * Sleep key, so callers check before iterating.
     */
    @SerializedName("Sleep")
    private List<ReportEntity> sleep;
    @SerializedName("MediaUrl")
    private String mediaUrl;

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getRoom() {
        return room;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isRoomObject() {
        return roomObject;
    }

    public String getStaff() {
        return staff;
    }

    public String getNotes() {
        return notes;
    }

    public String getComments() {
        return comments;
    }

    /** The time staff entered on the sunscreen page. */
    @SerializedName("AppliedTime")
    private String appliedTime;
    /** The time staff entered on a task page (nappy changes, sleep checks, bottles). */
    @SerializedName("Time")
    private String time;

    public String getAppliedTime() {
        return appliedTime;
    }

    public String getTime() {
        return time;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public BaseEntity.DateEntity getSignIn() {
        return signIn;
    }

    public BaseEntity.DateEntity getSignOut() {
        return signOut;
    }

    public String getSignInParent() {
        return signInParent;
    }

    public String getSignInParentId() {
        return signInParentId;
    }

    public String getSignOutParent() {
        return signOutParent;
    }

    public String getSignOutParentId() {
        return signOutParentId;
    }

    public String getSignatureIn() {
        return signatureIn;
    }

    public String getSignatureOut() {
        return signatureOut;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public ArrayList<AttendanceEntity> getAttendances() {
        return attendances;
    }

    public void setAttendances(ArrayList<AttendanceEntity> attendances) {
        this.attendances = attendances;
    }

    public boolean isAttending() {
        return attending;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public List<ReportEntity> getSleep() {
        return sleep;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
