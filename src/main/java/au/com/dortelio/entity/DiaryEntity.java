/*
 * One type carries a program, menu or excursion item. It holds a title with a document or media
 * link, plus excursion details (title, date, cost, description, emergency contact) and a list of
 * parents' permissions. Each permission is itself a DiaryEntity that uses the parent fields (id,
 * name, contact number, relationship, signature, children). Gson fills the annotated fields.
 * Setters exist only for the title, document, media URL and the three flags loyalty, excursion and
 * diary.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A program, excursion or menu link (document), with the parents' permissions. */
public class DiaryEntity extends BaseEntity {
    @SerializedName("Title")
    private String title;
    @SerializedName("Document")
    private String document;
    /**
     * loyalty, excursion and diary have no SerializedName, so Gson fills them only from keys
     * spelled exactly like the fields. Otherwise they stay false until set in code.
     */
    private boolean loyalty;
    private boolean excursion;
    private boolean diary;
    @SerializedName("ExcursionTitle")
    private String excursionTitle;
    @SerializedName("MediaUrl")
    private String mediaUrl;
    @SerializedName("Custom")
    private String custom;
    /**
     * False when the key is missing.
     */
    @SerializedName("TaskCompleted")
    private boolean taskCompleted;
    /**
     * Nested entries parsed with these same rules; null, not empty, when the key is absent.
     */
    @SerializedName("ParentPermission")
    private List<DiaryEntity> parentPermission;
    /**
     * One string, not a list of child records.
     */
    @SerializedName("Children")
    private String children;
    @SerializedName("Cost")
    private String cost;
    @SerializedName("Description")
    private String description;
    @SerializedName("EmergencyContact")
    private String emergencyContact;
    @SerializedName("EmergencyContactNo")
    private String emergencyContactNo;
    /**
     * Kept as raw text; no date parsing is done on it.
     */
    @SerializedName("ExcursionDate")
    private String excursionDate;
    @SerializedName("ParentContactNo")
    private String parentContactNo;
    @SerializedName("ParentId")
    private String parentId;
    @SerializedName("ParentName")
    private String parentName;
    @SerializedName("Relationship")
    private String relationship;
    /**
     * Kept as the string that was sent; nothing here decodes it.
     */
    @SerializedName("Signature")
    private String signature;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public boolean isLoyalty() {
        return loyalty;
    }

    public void setLoyalty(boolean loyalty) {
        this.loyalty = loyalty;
    }

    public boolean isExcursion() {
        return excursion;
    }

    public void setExcursion(boolean excursion) {
        this.excursion = excursion;
    }

    public boolean isDiary() {
        return diary;
    }

    public void setDiary(boolean diary) {
        this.diary = diary;
    }

    public String getExcursionTitle() {
        return excursionTitle;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getCustom() {
        return custom;
    }

    public boolean isTaskCompleted() {
        return taskCompleted;
    }

    public List<DiaryEntity> getParentPermission() {
        return parentPermission;
    }

    public String getChildren() {
        return children;
    }

    public String getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public String getEmergencyContactNo() {
        return emergencyContactNo;
    }

    public String getExcursionDate() {
        return excursionDate;
    }

    public String getParentContactNo() {
        return parentContactNo;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getSignature() {
        return signature;
    }
}
