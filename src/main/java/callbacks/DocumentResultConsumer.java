package callbacks;

import app.document.DocumentPresenter;
import app.document.DocumentView;
import au.com.dortelio.entity.SettingEntity;
import io.reactivex.functions.Consumer;

/**
 * Shows the fetched document on the attached view and ends loading.
 */
public final class DocumentResultConsumer implements Consumer<SettingEntity> {
    public final DocumentPresenter presenter;

    public DocumentResultConsumer(DocumentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(SettingEntity document) {
        DocumentView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showDocument(document);
        }
    }
}
