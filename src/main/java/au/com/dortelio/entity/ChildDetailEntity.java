/*
 * A child's record paired with its parents' records, both as UserEntity. After parsing, only the
 * child can be replaced, through setChild.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A child with its parents. */
public class ChildDetailEntity extends BaseEntity {
    @SerializedName("Child")
    private UserEntity child;
    @SerializedName("Parents")
    private List<UserEntity> parents;

    public UserEntity getChild() {
        return child;
    }

    public List<UserEntity> getParents() {
        return parents;
    }

    public void setChild(UserEntity child) {
        this.child = child;
    }
}
