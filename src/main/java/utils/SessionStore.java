package utils;

import android.content.SharedPreferences;

import au.com.dortelio.entity.UserEntity;

/**
 * The signed-in user's session as stored in AppPrefs at sign-in: token, ids, names and centre.
 * Every value is "" while nobody is signed in (or before AppPrefs is set up). Callers read it under
 * two forms (getToken() and token(), ...); both give the same value. Also serves as the session
 * manager (instance.start()) and the user-session holder (getUser()).
 */
public final class SessionStore {

    public static final SessionStore instance = new SessionStore();

    /** Whether the signed-in session was started (SplashActivity on a known user). */
    public static boolean started;

    private SessionStore() {}

    private static String read(String key) {
        SharedPreferences prefs = AppPrefs.preferences != null ? AppPrefs.preferences : AppPrefs.sharedPreferences;
        String value = prefs != null ? prefs.getString(key, "") : null;
        return value == null ? "" : value;
    }

    /** Marks the signed-in session as started. */
    public void start() {
        started = true;
    }

    public static String getToken() { return read("pref_user_tkn"); }

    public static String getUserId() { return read("pref_user_id"); }

    public static String getCentreId() { return read("pref_centre_id"); }

    public static String getCentreName() { return read("pref_centre_name"); }

    /** The centre as sent in request bodies: its name. */
    public static String getCentre() { return getCentreName(); }

    public static String getUserType() { return read("pref_user_type"); }

    public static String getFirstName() { return read("pref_first_name"); }

    public static String getSurname() { return read("pref_surname"); }

    public static String getEmail() { return read("pref_user_email"); }

    /** First name and surname, joined by a space when both are there. */
    public static String getUserName() {
        String first = getFirstName();
        String last = getSurname();
        if (first.isEmpty()) return last;
        if (last.isEmpty()) return first;
        return first + " " + last;
    }

    public static String getUsername() { return getUserName(); }

    /** A staff member's id is the signed-in user's id. */
    public static String getStaffId() { return getUserId(); }

    public static String getStaffName() { return getUserName(); }

    /** A parent's id is the signed-in user's id. */
    public static String getParentId() { return getUserId(); }

    public static String getParentName() { return getUserName(); }

    /** The signed-in user as an entity (id and name). */
    public static UserEntity getUser() {
        UserEntity user = new UserEntity();
        user.setId(getUserId());
        user.setName(getUserName());
        return user;
    }

    public static String token() { return getToken(); }

    public static String userId() { return getUserId(); }

    public static String centreId() { return getCentreId(); }

    public static String centreName() { return getCentreName(); }

    public static String userName() { return getUserName(); }

    public static String staffId() { return getStaffId(); }

    public static String staffName() { return getStaffName(); }

    public static String parentId() { return getParentId(); }

    public static String parentName() { return getParentName(); }
}
