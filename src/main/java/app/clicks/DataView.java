/*
 * Lists the callbacks a presenter uses to push results into a screen: a progress flag, a message,
 * single users and lists of users, visitors, details, settings, generic entities, info and
 * reports.
 */
package app.clicks;

import app.mvp.base.MvpView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface DataView extends MvpView {
    void showProgress(boolean flag);

    void showMessage(final String message);

    void showUser(final UserEntity userEntity);

    void showUserList(final List<UserEntity> list);

    void showVisitors(final List<UserEntity> list);

    void showUserDetail(final UserEntity userEntity);

    void showDetail(final BaseEntity item);

    void showSettings(final List<? extends SettingEntity> list);

    void showEntities(final List<? extends BaseEntity> itemList);

    void showInfo(final InfoEntity infoEntity);

    /**
     * Reports arrive with a JSON string and an attendance id in the same call, so the screen
     * receives all three together.
     */
    void showReports(final List<ReportEntity> itemList, final String jsonReports, final String attendanceId);
}
