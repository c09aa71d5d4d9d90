/*
 * Maps the many kinds of person the backend sends, and the signed-in user's session, onto one Gson
 * class, so which fields are filled depends on the answer it came from. It links to RoomEntity for
 * a person's rooms and nests ReportEntity lists for sleep entries and tags, while a
 * BaseEntity.DateEntity holds the birth date. Screens read it through getters, a handful of
 * setters let the app fill in identity, room and parent values itself, and toString makes it
 * usable as a list adapter item. Absent keys leave strings and lists null, booleans false and ints
 * 0.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Serializable user/child/parent/staff/visitor as the backend sends it. */
public class UserEntity extends BaseEntity {
    @SerializedName("Name")
    private String name;
    /**
     * setToken lets the app store a new value on an instance it already holds, without another
     * answer from the backend.
     */
    @SerializedName("Token")
    private String token;
    @SerializedName("ChildId")
    private String childId;
    @SerializedName("Child")
    private String child;
    @SerializedName("ParentId")
    private String parentId;
    @SerializedName("ParentName")
    private String parentName;
    @SerializedName("StaffId")
    private String staffId;
    @SerializedName("StaffName")
    private String staffName;
    /** The user an entry (e.g. a document's read track) belongs to. */
    @SerializedName("UserId")
    private String userId;

    public String getUserId() {
        return userId;
    }
    @SerializedName("Staff")
    private String staff;
    @SerializedName("StaffType")
    private String staffType;
    @SerializedName("UserType")
    private String userType;
    @SerializedName("Title")
    private String title;
    /**
     * Backed by setters as well as by Gson, so the app can move a user into a room or mark a room
     * object without a new answer from the backend.
     */
    @SerializedName("RoomId")
    private String roomId;
    @SerializedName("RoomName")
    private String roomName;
    @SerializedName("RoomObject")
    private boolean roomObject;
    /**
     * Each RoomEntity in turn lists its own children as UserEntity objects, so this type can be
     * reached again through its rooms.
     */
    @SerializedName("Rooms")
    private List<RoomEntity> rooms;
    @SerializedName("Sleep")
    private List<ReportEntity> sleep;
    /**
     * Tags reuse ReportEntity rather than UploadTagEntity, so a tag is read with ReportEntity's
     * getters such as getTag.
     */
    @SerializedName("Tags")
    private List<ReportEntity> tags;
    /**
     * A BaseEntity.DateEntity rather than a string, so the date takes whatever shape that type
     * reads; null when absent.
     */
    @SerializedName("Dob")
    private BaseEntity.DateEntity dob;
    @SerializedName("NoPost")
    private boolean noPost;
    @SerializedName("SocialMedia")
    private boolean socialMedia;
    @SerializedName("PhotoId")
    private String photoId;
    @SerializedName("Organisation")
    private String organisation;
    @SerializedName("VisitorPicture")
    private String visitorPicture;
    /**
     * A String here, while ReportEntity reads the same Status key as an int.
     */
    @SerializedName("Status")
    private String status;
    @SerializedName("LeaveType")
    private String leaveType;
    /**
     * An int, so an absent key reads as 0; nothing in this class checks its range.
     */
    @SerializedName("Day")
    private int day;
    @SerializedName("Address")
    private String address;
    @SerializedName("Suburb")
    private String suburb;
    @SerializedName("State")
    private String state;
    @SerializedName("PostCode")
    private String postCode;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("WorkPhone")
    private String workPhone;
    @SerializedName("HomePhone")
    private String homePhone;
    @SerializedName("Crn")
    private String crn;
    @SerializedName("EmailAddress")
    private String emailAddress;
    /**
     * The first of twenty weekday flags, four for each day from Monday to Friday: the plain day,
     * Alt, 2 and 2Alt. Each maps its own key, has only a getter and reads false when its key is
     * absent.
     */
    @SerializedName("Monday")
    private boolean monday;
    @SerializedName("MondayAlt")
    private boolean mondayAlt;
    @SerializedName("Monday2")
    private boolean monday2;
    @SerializedName("Monday2Alt")
    private boolean monday2Alt;
    @SerializedName("Tuesday")
    private boolean tuesday;
    @SerializedName("TuesdayAlt")
    private boolean tuesdayAlt;
    @SerializedName("Tuesday2")
    private boolean tuesday2;
    @SerializedName("Tuesday2Alt")
    private boolean tuesday2Alt;
    @SerializedName("Wednesday")
    private boolean wednesday;
    @SerializedName("WednesdayAlt")
    private boolean wednesdayAlt;
    @SerializedName("Wednesday2")
    private boolean wednesday2;
    @SerializedName("Wednesday2Alt")
    private boolean wednesday2Alt;
    @SerializedName("Thursday")
    private boolean thursday;
    @SerializedName("ThursdayAlt")
    private boolean thursdayAlt;
    @SerializedName("Thursday2")
    private boolean thursday2;
    @SerializedName("Thursday2Alt")
    private boolean thursday2Alt;
    @SerializedName("Friday")
    private boolean friday;
    @SerializedName("FridayAlt")
    private boolean fridayAlt;
    @SerializedName("Friday2")
    private boolean friday2;
    @SerializedName("Friday2Alt")
    private boolean friday2Alt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name, as list adapters (the medication form's parent spinner) show a user. */
    @Override
    public String toString() {
        // When name is null this gives an empty string, so a caller always receives non-null text.
        return name == null ? "" : name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChildId() {
        return childId;
    }

    /**
     * One of the identity values the app can set itself; nothing ties it to the child name, which
     * has no setter.
     */
    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChild() {
        return child;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getStaffId() {
        return staffId;
    }

    /**
     * Lets the app set a staff id on its own; staffName has no setter, so the id and name can
     * drift apart when only this one changes.
     */
    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaff() {
        return staff;
    }

    public String getStaffType() {
        return staffType;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Settable so the app can label a user's type after reading; the value is free text and is not
     * checked against any list.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getTitle() {
        return title;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isRoomObject() {
        return roomObject;
    }

    public void setRoomObject(boolean roomObject) {
        this.roomObject = roomObject;
    }

    public List<RoomEntity> getRooms() {
        return rooms;
    }

    public List<ReportEntity> getSleep() {
        return sleep;
    }

    /**
     * Replaces the whole sleep list; the caller's list is stored as given, so later changes to it
     * show through this object.
     */
    public void setSleep(List<ReportEntity> sleep) {
        this.sleep = sleep;
    }

    public List<ReportEntity> getTags() {
        return tags;
    }

    public BaseEntity.DateEntity getDob() {
        return dob;
    }

    public boolean isNoPost() {
        return noPost;
    }

    public boolean isSocialMedia() {
        return socialMedia;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getOrganisation() {
        return organisation;
    }

    public String getVisitorPicture() {
        return visitorPicture;
    }

    public String getStatus() {
        return status;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public int getDay() {
        return day;
    }

    public String getAddress() {
        return address;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getState() {
        return state;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getCrn() {
        return crn;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean isMonday() {
        return monday;
    }

    public boolean isMondayAlt() {
        return mondayAlt;
    }

    public boolean isMonday2() {
        return monday2;
    }

    public boolean isMonday2Alt() {
        return monday2Alt;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public boolean isTuesdayAlt() {
        return tuesdayAlt;
    }

    public boolean isTuesday2() {
        return tuesday2;
    }

    public boolean isTuesday2Alt() {
        return tuesday2Alt;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public boolean isWednesdayAlt() {
        return wednesdayAlt;
    }

    public boolean isWednesday2() {
        return wednesday2;
    }

    public boolean isWednesday2Alt() {
        return wednesday2Alt;
    }

    public boolean isThursday() {
        return thursday;
    }

    public boolean isThursdayAlt() {
        return thursdayAlt;
    }

    public boolean isThursday2() {
        return thursday2;
    }

    public boolean isThursday2Alt() {
        return thursday2Alt;
    }

    public boolean isFriday() {
        return friday;
    }

    public boolean isFridayAlt() {
        return fridayAlt;
    }

    public boolean isFriday2() {
        return friday2;
    }

    public boolean isFriday2Alt() {
        return friday2Alt;
    }

    // Session fields of a signed-in user (users/login answer) and the kiosk's signing parent.
    @SerializedName("CentreId")
    private String centreId;
    /**
     * Both centre id and name have only getters, so the app cannot change the centre on an
     * instance it holds.
     */
    @SerializedName("CentreName")
    private String centreName;
    /** The centre's folder name for uploaded files (pref_centre_alias). */
    @SerializedName("CentreAlias")
    private String centreAlias;
    /** The centre's website (pref_centre_website), as the centre typed it. */
    @SerializedName("CentreWebsite")
    private String centreWebsite;
    /**
     * Kept apart from name; nothing here joins the two, so a caller that wants a full name has to
     * combine them itself.
     */
    @SerializedName("Surname")
    private String surname;

    public String getCentreId() {
        return centreId;
    }

    public String getCentreName() {
        return centreName;
    }

    public String getCentreAlias() {
        return centreAlias;
    }

    public String getCentreWebsite() {
        return centreWebsite;
    }

    public String getSurname() {
        return surname;
    }

    /**
     * With setParentName this lets the app set the parent pair itself; the two setters are
     * separate, so a caller that changes one must also change the other to keep id and name
     * matching.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
