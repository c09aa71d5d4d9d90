/*
 * Each day's child list can hold rows of other kinds, so only HomePopupEntity entries are treated
 * as shifts and summed.
 */
package hours;

import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.RosterEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Adds up the "HH:mm" start-to-end time of every shift in the given days, leaving out
 * programming/study time as the staff dialog does, and gives it as "8 hr 30 min".
 */
public final class TotalHoursCallable implements Callable<String> {
    private final List<RosterEntity> rosters;

    public TotalHoursCallable(List<RosterEntity> rosters) {
        this.rosters = rosters;
    }

    @Override
    public String call() {
        // Both times are parsed against the same date, so each difference is the shift length in
        // milliseconds; for example, 08:00 to 16:30 adds 30,600,000.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        long totalMs = 0L;
        if (rosters != null) {
            for (RosterEntity day : rosters) {
                for (Object child : day.getChildList()) {
                    if (!(child instanceof HomePopupEntity)) {
                        continue;
                    }
                    HomePopupEntity shift = (HomePopupEntity) child;
                    // The room check ignores case, so "Programming/Study" is excluded too.
                    if (shift.getRoomName() != null && shift.getRoomName().toLowerCase(Locale.US).contains("programming/study")) {
                        continue;
                    }
                    // A shift whose start or end is missing or not in HH:mm form is logged and
                    // left out of the total, and the rest of the sum goes on.
                    try {
                        totalMs += sdf.parse(shift.getEnd()).getTime() - sdf.parse(shift.getStart()).getTime();
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Whole hours come first, then the leftover minutes: 30,600,000 ms gives 8 hours with
        // 1,800,000 ms left, which is 30 min; any leftover seconds are dropped.
        long hours = totalMs / 3600000L;
        long minutes = (totalMs - hours * 3600000L) / 60000L;
        return String.format(Locale.US, "%s hr %s min", hours, minutes);
    }
}
