/*
 * Holds one post, or one media item of a post, as parsed by Gson, and also carries state the app
 * sets from code. The server fields cover the post text, price, author, comments, linked children,
 * visibility flags, many lists of tag ids, a diary program and observation details. The fields
 * without SerializedName (data, thumbnail, size, fromGallery, selected, uploadedUrl, nativeAds)
 * are not matched to capitalised keys and are set through their setters. Only some fields have
 * setters, so server-only fields such as the tag lists stay read-only once parsed.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A post or one media item of a post; data/thumbnail/selected/fromGallery are local picker state. */
public class MediaEntity extends BaseEntity {
    private String data;
    private String thumbnail;
    /**
     * Title is matched to the Title key but also has a setter, so code can set it on items it
     * builds itself.
     */
    @SerializedName("Title")
    private String title;
    /**
     * A long, so values past the int limit of about 2.1 billion still fit; it stays 0 until
     * setSize is called.
     */
    private long size;
    private boolean fromGallery;
    private boolean selected;
    /**
     * MediaType and Video are independent fields with their own setters; nothing here derives one
     * from the other.
     */
    @SerializedName("MediaType")
    private String mediaType;
    /**
     * Of the three address fields, mediaUrl and url come from JSON and uploadedUrl only from
     * setUploadedUrl; url is the only one with no setter.
     */
    @SerializedName("MediaUrl")
    private String mediaUrl;
    private String uploadedUrl;
    @SerializedName("Video")
    private boolean video;
    @SerializedName("Url")
    private String url;
    /**
     * Post text; its setter lets code fill it in, while Username and UserId below have only
     * getters.
     */
    @SerializedName("Post")
    private String post;
    /** A buy/swap/sell item's price, as its seller picked it. */
    @SerializedName("Price")
    private String price;
    @SerializedName("Username")
    private String username;
    @SerializedName("UserId")
    private String userId;
    /** A post's or buy/swap/sell item's comments, oldest first, each with its author. */
    @SerializedName("Comments")
    private ArrayList<CommentEntity> comments;
    /**
     * A Google Mobile Ads native ad held on the entity; it has no SerializedName and is stored
     * through setNativeAds.
     */
    private com.google.android.gms.ads.nativead.NativeAd nativeAds;
    /**
     * The ChildrenIds list and the Children string are separate keys; nothing here keeps one
     * consistent with the other.
     */
    @SerializedName("ChildrenIds")
    private List<String> childrenIds;
    @SerializedName("Children")
    private String children;
    /**
     * Primitive flags: Draft, Private, Announcement and NoCommenting each read as false when their
     * keys are missing.
     */
    @SerializedName("Draft")
    private boolean draft;
    @SerializedName("LinkTo")
    private String linkTo;
    @SerializedName("LinkToTitle")
    private String linkToTitle;
    /**
     * Named privatePost because private is a Java keyword; the getter isPrivate and the key
     * Private keep the plain name.
     */
    @SerializedName("Private")
    private boolean privatePost;
    @SerializedName("Announcement")
    private boolean announcement;
    @SerializedName("NoCommenting")
    private boolean noCommenting;
    /**
     * Tag id lists, one per framework or tag set, from Principles through ChildrenGoals; each is
     * null, not empty, when its key is absent, so check before iterating.
     */
    @SerializedName("Principles")
    private List<String> principles;
    @SerializedName("DevMilestonesId")
    private List<String> devMilestonesId;
    @SerializedName("TheoristsId")
    private List<String> theoristsId;
    @SerializedName("NqsId")
    private List<String> nqsId;
    @SerializedName("OutcomeIds")
    private List<String> outcomeIds;
    @SerializedName("MtopOutcomesId")
    private List<String> mtopOutcomesId;
    @SerializedName("KindyOutcomes")
    private List<String> kindyOutcomes;
    @SerializedName("AboriginalWay")
    private List<String> aboriginalWay;
    @SerializedName("PhoenixCups")
    private List<String> phoenixCups;
    @SerializedName("SevenPillars")
    private List<String> sevenPillars;
    @SerializedName("Koolkidz")
    private List<String> koolkidz;
    @SerializedName("CustomTags")
    private List<String> customTags;
    @SerializedName("ChildrenGoals")
    private List<String> childrenGoals;
    @SerializedName("Portfolio")
    private String portfolio;
    /**
     * A list of DiaryEntity items nested in the post and parsed by Gson along with the rest; null
     * when the key is missing.
     */
    @SerializedName("Program")
    private ArrayList<DiaryEntity> program;
    @SerializedName("Evaluation")
    private String evaluation;
    @SerializedName("WhereToNext")
    private String whereToNext;
    /**
     * The observation date, start, end and follow-up date stay as strings and are not parsed into
     * dates here.
     */
    @SerializedName("ObDate")
    private String obDate;
    @SerializedName("ObStart")
    private String obStart;
    @SerializedName("ObEnd")
    private String obEnd;
    @SerializedName("FollowUpDate")
    private String followUpDate;
    @SerializedName("Observation")
    private String observation;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isFromGallery() {
        return fromGallery;
    }

    public void setFromGallery(boolean fromGallery) {
        this.fromGallery = fromGallery;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getUploadedUrl() {
        return uploadedUrl;
    }

    public void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getUrl() {
        return url;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public ArrayList<CommentEntity> getComments() {
        return comments;
    }

    public com.google.android.gms.ads.nativead.NativeAd getNativeAds() {
        return nativeAds;
    }

    public void setNativeAds(com.google.android.gms.ads.nativead.NativeAd nativeAds) {
        this.nativeAds = nativeAds;
    }

    public List<String> getChildrenIds() {
        return childrenIds;
    }

    public String getChildren() {
        return children;
    }

    public boolean isDraft() {
        return draft;
    }

    public String getLinkTo() {
        return linkTo;
    }

    public String getLinkToTitle() {
        return linkToTitle;
    }

    public boolean isPrivate() {
        return privatePost;
    }

    public boolean isAnnouncement() {
        return announcement;
    }

    public boolean isNoCommenting() {
        return noCommenting;
    }

    public List<String> getPrinciples() {
        return principles;
    }

    public List<String> getDevMilestonesId() {
        return devMilestonesId;
    }

    public List<String> getTheoristsId() {
        return theoristsId;
    }

    public List<String> getNqsId() {
        return nqsId;
    }

    public List<String> getOutcomeIds() {
        return outcomeIds;
    }

    public List<String> getMtopOutcomesId() {
        return mtopOutcomesId;
    }

    public List<String> getKindyOutcomes() {
        return kindyOutcomes;
    }

    public List<String> getAboriginalWay() {
        return aboriginalWay;
    }

    public List<String> getPhoenixCups() {
        return phoenixCups;
    }

    public List<String> getSevenPillars() {
        return sevenPillars;
    }

    public List<String> getKoolkidz() {
        return koolkidz;
    }

    public List<String> getCustomTags() {
        return customTags;
    }

    public List<String> getChildrenGoals() {
        return childrenGoals;
    }

    public String getPortfolio() {
        return portfolio;
    }

    public ArrayList<DiaryEntity> getProgram() {
        return program;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public String getWhereToNext() {
        return whereToNext;
    }

    public String getObDate() {
        return obDate;
    }

    public String getObStart() {
        return obStart;
    }

    public String getObEnd() {
        return obEnd;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public String getObservation() {
        return observation;
    }
}
