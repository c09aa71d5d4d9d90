/*
 * Carries a UV reading, a media URL and a title parsed from JSON by Gson; each is a string that
 * stays null when its key is absent.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** Centre information (weather and UV) or a child document. */
public class InfoEntity extends BaseEntity {
    @SerializedName("Uv")
    private String uv;
    @SerializedName("MediaUrl")
    private String mediaUrl;

    public String getUv() {
        return uv;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    @SerializedName("Title")
    private String title;

    public String getTitle() {
        return title;
    }
}
