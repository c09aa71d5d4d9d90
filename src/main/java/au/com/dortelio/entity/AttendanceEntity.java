/*
 * Read-only record of a child's sign-in and sign-out, filled by Gson from the backend's JSON keys
 * or by the eight-argument constructor; there are no setters. Each side, sign-in and sign-out,
 * carries a person id, a person name, a time and a signature string.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/** One sign-in/sign-out of a child on a day. */
public class AttendanceEntity extends BaseEntity {
    @SerializedName("SignInPersonId")
    private String signInPersonId;
    @SerializedName("SignInPerson")
    private String signInPerson;
    /**
     * Parsed by BaseEntity's DateAdapter, which takes milliseconds, an object with a "date"
     * member, "/Date(ms)/" or an ISO-8601 text; a JSON null gives null. Example: "/Date(1000)/"
     * becomes a DateEntity of 1000 ms.
     */
    @SerializedName("SignInTime")
    private BaseEntity.DateEntity signInTime;
    @SerializedName("SignatureIn")
    private String signatureIn;
    @SerializedName("SignOutPersonId")
    private String signOutPersonId;
    @SerializedName("SignOutPerson")
    private String signOutPerson;
    /**
     * Null when the key is absent or its JSON value is null.
     */
    @SerializedName("SignOutTime")
    private BaseEntity.DateEntity signOutTime;
    @SerializedName("SignatureOut")
    private String signatureOut;

    /**
     * Left empty for Gson; every field stays null until the JSON supplies its key.
     */
    public AttendanceEntity() {
    }

    /**
     * Takes the fields in the order they are declared: sign-in person id, name, time and
     * signature, then the same four for sign-out.
     */
    public AttendanceEntity(String signInPersonId, String signInPerson, BaseEntity.DateEntity signInTime, String signatureIn,
            String signOutPersonId, String signOutPerson, BaseEntity.DateEntity signOutTime, String signatureOut) {
        this.signInPersonId = signInPersonId;
        this.signInPerson = signInPerson;
        this.signInTime = signInTime;
        this.signatureIn = signatureIn;
        this.signOutPersonId = signOutPersonId;
        this.signOutPerson = signOutPerson;
        this.signOutTime = signOutTime;
        this.signatureOut = signatureOut;
    }

    public String getSignInPersonId() {
        return signInPersonId;
    }

    public String getSignInPerson() {
        return signInPerson;
    }

    public BaseEntity.DateEntity getSignInTime() {
        return signInTime;
    }

    public String getSignatureIn() {
        return signatureIn;
    }

    public String getSignOutPersonId() {
        return signOutPersonId;
    }

    public String getSignOutPerson() {
        return signOutPerson;
    }

    public BaseEntity.DateEntity getSignOutTime() {
        return signOutTime;
    }

    public String getSignatureOut() {
        return signatureOut;
    }
}
