package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The centre's quality improvement plan: for each quality area (element "QA1" to "QA7", the
 * Element the QIP screen sends with centres/qip/update) the media URLs kept for it, comma-separated.
 */
public class QipEntity extends BaseEntity {
    @SerializedName("CentreId")
    private String centreId;
    @SerializedName("QA1")
    private String qa1;
    @SerializedName("QA2")
    private String qa2;
    @SerializedName("QA3")
    private String qa3;
    @SerializedName("QA4")
    private String qa4;
    @SerializedName("QA5")
    private String qa5;
    @SerializedName("QA6")
    private String qa6;
    @SerializedName("QA7")
    private String qa7;

    public String getCentreId() {
        return centreId;
    }

    /** The media URLs kept for the element ("QA1" ... "QA7"), comma-separated; "" when none. */
    public String getMediaUrl(String element) {
        String urls;
        switch (element) {
            case "QA1": urls = qa1; break;
            case "QA2": urls = qa2; break;
            case "QA3": urls = qa3; break;
            case "QA4": urls = qa4; break;
            case "QA5": urls = qa5; break;
            case "QA6": urls = qa6; break;
            case "QA7": urls = qa7; break;
            default: urls = null;
        }
        return urls == null ? "" : urls;
    }
}
