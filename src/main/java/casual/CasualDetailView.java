package casual;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.CasualEntity;

/**
 * Booked casual days screen: the list of bookings, and the outcome of cancelling one (with the
 * cancelled day's date for the message).
 */
public interface CasualDetailView extends MvpView {
    void showCasualList(List<CasualEntity> entities);

    void showCancelResult(boolean result, String attendanceDate);
}
