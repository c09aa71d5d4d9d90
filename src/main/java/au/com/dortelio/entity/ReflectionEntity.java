/*
 * Holds one staff reflection parsed by Gson: the staff member, title and text, reflection type,
 * date added, a draft flag, the manager's feedback, team members and media URLs. Every field is
 * read-only through a getter.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A staff reflection. */
public class ReflectionEntity extends BaseEntity {
    @SerializedName("Staff")
    private String staff;
    @SerializedName("StaffId")
    private String staffId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Reflection")
    private String reflection;
    @SerializedName("DateAdded")
    private BaseEntity.DateEntity dateAdded;
    @SerializedName("ReflectionType")
    private String reflectionType;
    /**
     * Primitive flag: a missing key reads as false, so the reflection counts as not a draft.
     */
    @SerializedName("Draft")
    private boolean draft;
    @SerializedName("ManagersFeedback")
    private String managersFeedback;
    @SerializedName("TeamMembers")
    private List<String> teamMembers;
    /**
     * MediaUrls is a single string, not a list like TeamMembers; this class does not split it into
     * separate URLs.
     */
    @SerializedName("MediaUrls")
    private String mediaUrls;

    public String getStaff() {
        return staff;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getTitle() {
        return title;
    }

    public String getReflection() {
        return reflection;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public String getReflectionType() {
        return reflectionType;
    }

    public boolean isDraft() {
        return draft;
    }

    public String getManagersFeedback() {
        return managersFeedback;
    }

    public List<String> getTeamMembers() {
        return teamMembers;
    }

    public String getMediaUrls() {
        return mediaUrls;
    }
}
