/*
 * Presenter for ReportView with no behaviour beyond BasePresenter.
 */
package app.report;

import app.mvp.base.BasePresenter;

public final class ReportPresenter extends BasePresenter<ReportView> {
}
