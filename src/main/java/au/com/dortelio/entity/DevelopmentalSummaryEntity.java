/*
 * Read-only summary of a child's development: period, summary date, staff name and date added,
 * filled by Gson.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** A developmental summary of a child. */
public class DevelopmentalSummaryEntity extends BaseEntity {
    @SerializedName("Period")
    private String period;
    /**
     * Raw text; only dateAdded goes through BaseEntity's DateAdapter.
     */
    @SerializedName("SummaryDate")
    private String summaryDate;
    /**
     * A single string here, not a list of users.
     */
    @SerializedName("Staff")
    private String staff;
    @SerializedName("DateAdded")
    private BaseEntity.DateEntity dateAdded;

    public String getPeriod() {
        return period;
    }

    public String getSummaryDate() {
        return summaryDate;
    }

    public String getStaff() {
        return staff;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }
}
