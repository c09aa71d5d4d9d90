/*
 * Carries one library book parsed by Gson: its title, description, ISBN, a picture string and a
 * status. All of them are read-only strings that stay null when their key is absent. The ISBN is
 * kept as text, so leading zeros and hyphens survive.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** A library book. */
public class LibraryEntity extends BaseEntity {
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("IsbnNumber")
    private String isbnNumber;
    @SerializedName("Picture")
    private String picture;
    @SerializedName("Status")
    private String status;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIsbnNumber() {
        return isbnNumber;
    }

    public String getPicture() {
        return picture;
    }

    public String getStatus() {
        return status;
    }
}
