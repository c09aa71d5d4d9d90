/*
 * Room row keyed by user_id, holding the saved email and password. UserDao's insert uses REPLACE,
 * so saving an account whose user id already exists overwrites that row.
 */
package au.com.dortelio.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** An account saved on the device for quick sign-in (table "accounts", one row per user id). */
@Entity(tableName = "accounts")
public class DbAccountEntity {

    /**
     * Starts as "" so the no-argument constructor never leaves the NonNull primary key null.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_id")
    private String id = "";

    @ColumnInfo(name = "email")
    private String email;

    @ColumnInfo(name = "password")
    private String password;

    public DbAccountEntity() {
    }

    public DbAccountEntity(@NonNull String id, String email, String password) {
        this.id = id;
        this.email = email;
        this.password = password;
    }

    @NonNull
    public String getId() {
        return id;
    }

    /**
     * Changing the id of a loaded row makes a later insert write a separate row under the new id.
     * The row under the old id stays until it is deleted.
     */
    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
