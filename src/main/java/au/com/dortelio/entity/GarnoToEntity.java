/*
 * Holds one record read from JSON by Gson: a title, start and end date strings, a status, up to
 * ten goal texts each paired with a completed flag, two comment texts and a media URL. Every field
 * except date is bound to a capitalised JSON key through SerializedName, so if the server's key
 * changes, the SerializedName value must change, not the Java name. Callers read most fields
 * through getters. Only the start date, end date and date can be set, which lets code fill those
 * in after parsing.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** A child's goals (also a casual-booking week: start, end, date). */
public class GarnoToEntity extends BaseEntity {
    @SerializedName("Title")
    private String title;
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    private String endDate;
    /**
     * The only Date-typed field and the only one with no SerializedName, so it is not tied to a
     * capitalised key like its neighbours; setDate lets callers store a date here.
     */
    private java.util.Date date;
    @SerializedName("Status")
    private String status;
    /**
     * Goal texts goal1 to goal10 pair by number with goal1Completed to goal10Completed; a goal
     * absent from the JSON leaves its text null.
     */
    @SerializedName("Goal1")
    private String goal1;
    @SerializedName("Goal2")
    private String goal2;
    @SerializedName("Goal3")
    private String goal3;
    @SerializedName("Goal4")
    private String goal4;
    @SerializedName("Goal5")
    private String goal5;
    @SerializedName("Goal6")
    private String goal6;
    @SerializedName("Goal7")
    private String goal7;
    @SerializedName("Goal8")
    private String goal8;
    @SerializedName("Goal9")
    private String goal9;
    @SerializedName("Goal10")
    private String goal10;
    /**
     * Primitive flags: a missing key leaves the flag false, so an absent goal and an unfinished
     * goal read the same. Their getters are named getGoalNCompleted, not isGoalNCompleted.
     */
    @SerializedName("Goal1Completed")
    private boolean goal1Completed;
    @SerializedName("Goal2Completed")
    private boolean goal2Completed;
    @SerializedName("Goal3Completed")
    private boolean goal3Completed;
    @SerializedName("Goal4Completed")
    private boolean goal4Completed;
    @SerializedName("Goal5Completed")
    private boolean goal5Completed;
    @SerializedName("Goal6Completed")
    private boolean goal6Completed;
    @SerializedName("Goal7Completed")
    private boolean goal7Completed;
    @SerializedName("Goal8Completed")
    private boolean goal8Completed;
    @SerializedName("Goal9Completed")
    private boolean goal9Completed;
    @SerializedName("Goal10Completed")
    private boolean goal10Completed;
    @SerializedName("InitialComments")
    private String initialComments;
    @SerializedName("CommentsForParents")
    private String commentsForParents;
    @SerializedName("MediaUrl")
    private String mediaUrl;

    public String getTitle() {
        return title;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Overwrites the parsed start date string with no format check, so callers must pass text in
     * the form that readers of getStartDate expect.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public String getGoal1() {
        return goal1;
    }

    public String getGoal2() {
        return goal2;
    }

    public String getGoal3() {
        return goal3;
    }

    public String getGoal4() {
        return goal4;
    }

    public String getGoal5() {
        return goal5;
    }

    public String getGoal6() {
        return goal6;
    }

    public String getGoal7() {
        return goal7;
    }

    public String getGoal8() {
        return goal8;
    }

    public String getGoal9() {
        return goal9;
    }

    public String getGoal10() {
        return goal10;
    }

    public boolean getGoal1Completed() {
        return goal1Completed;
    }

    public boolean getGoal2Completed() {
        return goal2Completed;
    }

    public boolean getGoal3Completed() {
        return goal3Completed;
    }

    public boolean getGoal4Completed() {
        return goal4Completed;
    }

    public boolean getGoal5Completed() {
        return goal5Completed;
    }

    public boolean getGoal6Completed() {
        return goal6Completed;
    }

    public boolean getGoal7Completed() {
        return goal7Completed;
    }

    public boolean getGoal8Completed() {
        return goal8Completed;
    }

    public boolean getGoal9Completed() {
        return goal9Completed;
    }

    public boolean getGoal10Completed() {
        return goal10Completed;
    }

    public String getInitialComments() {
        return initialComments;
    }

    public String getCommentsForParents() {
        return commentsForParents;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
