package consumers;

import app.excursion.ExcursionPresenter;
import app.excursion.ExcursionView;
import au.com.dortelio.entity.DiaryEntity;
import io.reactivex.functions.Consumer;

/**
 * Shows the fetched excursion on the attached view and ends loading.
 */
public final class ExcursionResultConsumer implements Consumer<DiaryEntity> {
    public final ExcursionPresenter presenter;

    public ExcursionResultConsumer(ExcursionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(DiaryEntity excursion) {
        ExcursionView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showDiary(excursion);
        }
    }
}
