/*
 * Holds one outcome or tag parsed by Gson, with a local selected flag used for picking. The
 * id-only constructor stores the id through BaseEntity's setId and leaves every other field null
 * and selected false, giving a bare entity keyed only by its id.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** A learning outcome or tag that can be picked. */
public class OutcomeEntity extends BaseEntity {
    @SerializedName("PrimaryId")
    private String primaryId;
    private boolean selected;
    @SerializedName("Tag")
    private String tag;
    @SerializedName("Outcome")
    private String outcome;

    public OutcomeEntity() {
    }

    public OutcomeEntity(String id) {
        setId(id);
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }
}
