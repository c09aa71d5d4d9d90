/*
 * Callback the summaries screen implements to receive the loaded list of summaries.
 */
package app.quanono;

import au.com.dortelio.entity.DevelopmentalSummaryEntity;

import app.mvp.base.MvpView;

import java.util.List;

public interface DevelopmentalSummaryView extends MvpView {

    void showSummaries(List<DevelopmentalSummaryEntity> summaries);
}
