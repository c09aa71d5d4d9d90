package evacuation;

import au.com.dortelio.entity.UserEntity;

import java.util.Comparator;

/**
 * Orders users by room (name, then id) and then by name, so the users of one room stay adjacent.
 */
public final class StoragePermissionFragment {
    public static final Comparator<UserEntity> USER_COMPARATOR = new Comparator<UserEntity>() {
        @Override
        public int compare(UserEntity a, UserEntity b) {
            int c = text(a.getRoomName()).compareToIgnoreCase(text(b.getRoomName()));
            if (c == 0) {
                c = text(a.getRoomId()).compareTo(text(b.getRoomId()));
            }
            if (c == 0) {
                c = text(a.getName()).compareToIgnoreCase(text(b.getName()));
            }
            return c;
        }
    };

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private StoragePermissionFragment() {
    }
}
