/*
 * A comment's text, its author as a UserEntity and its date added, parsed by Gson. Every field
 * also has a setter, so a comment can be built or edited in code without JSON.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** A comment on a post or market item. */
public class CommentEntity extends BaseEntity {
    @SerializedName("Comment")
    private String comment;
    @SerializedName("User")
    private UserEntity user;
    /**
     * Parsed by BaseEntity's DateAdapter.
     */
    @SerializedName("DateAdded")
    private BaseEntity.DateEntity dateAdded;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(BaseEntity.DateEntity dateAdded) {
        this.dateAdded = dateAdded;
    }
}
