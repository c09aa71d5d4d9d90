package attendance;

import app.clicks.DataView;

/**
 * The kiosk screen's side of AttendancePresenter: the data deliveries of DataView, seen from the
 * attendance-mode screen.
 */
public interface AttendanceModeDataView extends DataView {
}
