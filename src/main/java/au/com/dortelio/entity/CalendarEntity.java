/*
 * Calendar event filled by Gson. Setters exist for the title, the description and both dates, so
 * code can change them after parsing. Start and end go through BaseEntity's DateAdapter. Rooms,
 * the closure flag and the events PDF link can only be read.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A calendar event (or a roster shift exported to the calendar). */
public class CalendarEntity extends BaseEntity {
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("StartDate")
    private BaseEntity.DateEntity startDate;
    @SerializedName("EndDate")
    private BaseEntity.DateEntity endDate;
    /**
     * Null, not empty, when the JSON has no "Rooms" key.
     */
    @SerializedName("Rooms")
    private List<RoomEntity> rooms;
    /**
     * A missing key leaves this false.
     */
    @SerializedName("CentreClosed")
    private boolean centreClosed;
    @SerializedName("EventsPdf")
    private String eventsPdf;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BaseEntity.DateEntity getStartDate() {
        return startDate;
    }

    public void setStartDate(BaseEntity.DateEntity startDate) {
        this.startDate = startDate;
    }

    public BaseEntity.DateEntity getEndDate() {
        return endDate;
    }

    public void setEndDate(BaseEntity.DateEntity endDate) {
        this.endDate = endDate;
    }

    public List<RoomEntity> getRooms() {
        return rooms;
    }

    public boolean isCentreClosed() {
        return centreClosed;
    }

    public String getEventsPdf() {
        return eventsPdf;
    }
}
