/*
 * One checkbox listener is shared by three screens. Each constructor stores a type code and the
 * activity, and onCheckedChanged casts the target back according to that code. On the medication
 * form it shows or hides the recurring field, and on the reflection screen it forwards to
 * onCheckChanged. On the attendance screen it toggles the medication-name field. There, medication
 * mode is enabled only when the box is checked and the report adapter holds at least two reports;
 * otherwise it is disabled.
 */
package app.clicks;

import android.view.View;
import android.widget.CompoundButton;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.medicationform.MedicationFormActivity;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;
import au.com.dortelio.ui.view.CustomEditText;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Type codes: 0 is attendance mode, 1 is the medication form and 2 is reflection; target must
     * be the matching activity or the cast in onCheckedChanged throws.
     */
    public final int type;
    public final Object target;

    public CheckedChangeListener(MedicationFormActivity activity) {
        type = 1;
        target = activity;
    }

    public CheckedChangeListener(AttendanceModeActivity activity) {
        type = 0;
        target = activity;
    }

    public CheckedChangeListener(ReflectionActivity activity) {
        type = 2;
        target = activity;
    }

    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        switch (type) {
            case 1:
                MedicationFormActivity medicationFormActivity = (MedicationFormActivity) target;
                ((CustomEditText) medicationFormActivity.findCachedViewById(R.id.medication_edt_recurring))
                        .setVisibility(checked ? View.VISIBLE : View.GONE);
                break;
            case 2:
                ReflectionActivity reflectionActivity = (ReflectionActivity) target;
                reflectionActivity.onCheckChanged();
                break;
            // Code 0 and any unknown code both take the attendance path.
            case 0:
            default:
                AttendanceModeActivity attendanceModeActivity = (AttendanceModeActivity) target;
                if (checked) {
                    ((CustomEditText) attendanceModeActivity.findCachedViewById(R.id.signature_edt_medication_name))
                            .setVisibility(View.VISIBLE);
                    AttendanceModeAdapter adapter = attendanceModeActivity.getReportAdapter();
                    if (adapter != null) {
                        Integer reportCount = null;
                        Collection<ReportEntity> reports = adapter.reports;
                        if (reports != null && !reports.isEmpty()) {
                            // The adapter and its list are read a second time. If that read finds
                            // no adapter or no list, reportCount stays null and checkNotNull
                            // throws.
                            AttendanceModeAdapter currentAdapter = attendanceModeActivity.getReportAdapter();
                            if (currentAdapter != null) {
                                ArrayList<ReportEntity> list = currentAdapter.reports;
                                if (list != null) {
                                    reportCount = list.size();
                                }
                            }
                            Intrinsics.checkNotNull(reportCount);
                            // true only when at least two reports are listed
                            if (reportCount.intValue() >= 2) {
                                attendanceModeActivity.updateMedicationMode(true);
                                // Returning here skips the disable call below. For example, a
                                // checked box with 3 reports enables medication mode and stops,
                                // while a checked box with 1 report falls through and disables it.
                                return;
                            }
                        }
                    }
                } else {
                    ((CustomEditText) attendanceModeActivity.findCachedViewById(R.id.signature_edt_medication_name))
                            .setVisibility(View.GONE);
                }
                // Reached when the box is unchecked, or when it is checked but there is no
                // adapter, the list is empty, or fewer than two reports are listed.
                attendanceModeActivity.updateMedicationMode(false);
        }
    }
}
