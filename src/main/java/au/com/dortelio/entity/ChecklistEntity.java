package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** A checklist with its due date. */
public class ChecklistEntity extends BoardEntity {
    @SerializedName("Due")
    private String due;

    public String getDue() {
        return due;
    }
}
