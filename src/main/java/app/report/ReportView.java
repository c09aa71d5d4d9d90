/*
 * View contract that receives the list of report entities to display.
 */
package app.report;

import app.mvp.base.MvpView;

import au.com.dortelio.entity.ReportEntity;

import java.util.List;

public interface ReportView extends MvpView {
    void setReports(List<ReportEntity> reports);
}
