/*
 * Groups a Retrofit response holding a list of reports into at most two day entries for the
 * attendance view. onResponse walks the list in order and starts a new entry whenever the
 * attendance date changes. Each later report with the same date is added to that entry as an
 * AttendanceEntity. The result goes to the presenter's view through showReports, together with the
 * child id and date filter given to the constructor. onFailure passes null instead of a list.
 */
package app.clicks;

import androidx.annotation.NonNull;

import app.api.BaseCallback;

import au.com.dortelio.entity.AttendanceEntity;
import au.com.dortelio.entity.ReportEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class AttendanceListCallback extends BaseCallback {
    public final AttendancePresenter presenter;
    /**
     * Handed back unchanged to showReports, together with dateFilter, so the view knows which
     * child and filter the list belongs to.
     */
    public final String childId;
    public final String dateFilter;

    public void onResponse(@NonNull Call call, @NonNull Response response) {
        ReportEntity attendanceMode = null;
        List reports = new ArrayList();
        Collection body = (Collection) response.body();
        boolean empty;
        // A null or empty body skips grouping, so the view still gets an empty list, not null.
        if (body != null && !body.isEmpty()) {
            empty = false;
        } else {
            empty = true;
        }

        if (!empty) {
            List attendance = (List) response.body();
            String pastDate = "";
            int count = 0;
            for (Object item : attendance) {
                ReportEntity newReport = (ReportEntity) item;
                // Only the sign-in and sign-out signatures are copied into the attendance; every
                // other field stays null.
                AttendanceEntity newAttendance = new AttendanceEntity(null, null, null,
                        ((ReportEntity) item).getSignatureIn(), null, null, null,
                        ((ReportEntity) item).getSignatureOut());

                // Only the previous entry's date is compared, so reports merge only when they are
                // adjacent in the response.
                if (Objects.equals(newReport.getAttendanceDate(), pastDate)) {
                    //append attendance to attendance list for the day
                    if (attendanceMode != null) {
                        ArrayList attendances = attendanceMode.getAttendances();
                        if (attendances != null) {
                            attendances.add(newAttendance);
                        }
                    }
                } else {
                    // Once two day entries exist, the next new date ends the walk. For example,
                    // dates A, A, B, C give A with two attendances and B with one, and C and
                    // everything after it are dropped.
                    if (count == 2) {
                        DataView dataView = (DataView) presenter.view;
                        if (dataView != null) {
                            dataView.showReports(reports, childId, dateFilter);
                        }

                        // Returning here skips the showReports call at the end, so the view is
                        // updated once.
                        return;
                    }

                    //create attendance for the day
                    pastDate = newReport.getAttendanceDate();
                    ArrayList attendanceList = new ArrayList();
                    attendanceList.add(newAttendance);
                    // The report itself becomes the day entry, and its attendance list is
                    // replaced. attendanceMode keeps it so that later same-day reports can be
                    // appended.
                    newReport.setAttendances(attendanceList);
                    reports.add(newReport);
                    attendanceMode = newReport;
                    count++;
                }
            }
        }

        DataView dataView = (DataView) presenter.view;
        if (dataView != null) {
            dataView.showReports(reports, childId, dateFilter);
        }

    }

    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        super.onFailure(call, t);
        DataView dataView = presenter.view;
        if (dataView != null) {
            dataView.showReports(null, childId, dateFilter);
        }
    }

    public AttendanceListCallback(AttendancePresenter presenter, String childId, String dateFilter) {
        this.presenter = presenter;
        this.childId = childId;
        this.dateFilter = dateFilter;
    }
}
