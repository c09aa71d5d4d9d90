/*
 * Orders attendance records for sorting. Records with a non-empty sign-in person id come before
 * those with a null or empty one. Within the same group, records are ordered by sign-in time,
 * earliest first. Both arguments must be AttendanceEntity instances with a non-null sign-in time.
 */
package app.callbacks;

import au.com.dortelio.entity.AttendanceEntity;
import au.com.dortelio.entity.BaseEntity;

import java.util.Comparator;

public final class AttendanceSignInComparator implements Comparator {
    /**
     * A single shared instance, since the comparator holds no state.
     */
    public static final AttendanceSignInComparator INSTANCE = new AttendanceSignInComparator();

    @Override
    public final int compare(Object first, Object second) {
        AttendanceEntity attendanceEntity = (AttendanceEntity) first;
        AttendanceEntity attendanceEntity2 = (AttendanceEntity) second;
        String signInPersonId = attendanceEntity.getSignInPersonId();
        String signInPersonId2 = attendanceEntity2.getSignInPersonId();
        // Entries with a sign-in person come first
        if (!(signInPersonId == null || signInPersonId.isEmpty()) && (signInPersonId2 == null || signInPersonId2.isEmpty())) {
            return -1;
        }
        if ((signInPersonId == null || signInPersonId.isEmpty()) && !(signInPersonId2 == null || signInPersonId2.isEmpty())) {
            return 1;
        }
        // Reached when both records have a sign-in person or neither does. For example, times 100
        // and 200 give -1 and equal times give 0.
        BaseEntity.DateEntity signInTime = attendanceEntity.getSignInTime();
        long date = signInTime.getDate();
        BaseEntity.DateEntity signInTime2 = attendanceEntity2.getSignInTime();
        return kotlin.jvm.internal.Intrinsics.compare(date, signInTime2.getDate());
    }
}
