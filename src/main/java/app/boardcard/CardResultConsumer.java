/*
 * Success handler for the add-card presenter's requests that reads the server's result string to
 * decide the outcome; kind 0 handles delete, and any other value handles save.
 */
package app.boardcard;

import au.com.dortelio.entity.BaseEntity;

import java.util.Objects;

public final class CardResultConsumer
        implements io.reactivex.functions.Consumer<Object> {
    public final int kind;
    public final AddBoardCardPresenter presenter;

    public CardResultConsumer(AddBoardCardPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object result) {
        BaseEntity entity = (BaseEntity) result;
        switch (kind) {
            case 0: {
                AddBoardCardView view = presenter.view;
                if (view != null) {
                    // Only the exact string card_deleted counts as success; any other value,
                    // including null, reports false.
                    view.showDeleteResult(Objects.equals(entity.getResult(), "card_deleted"));
                }
                AddBoardCardView loadingView = presenter.view;
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                break;
            }
            default: {
                AddBoardCardView view = presenter.view;
                if (view != null) {
                    // A save succeeds when the server reports either card_added or card_updated,
                    // so the same handler covers creating and editing a card; anything else is
                    // false.
                    view.showSaveResult(Objects.equals(entity.getResult(), "card_added")
                            || Objects.equals(entity.getResult(), "card_updated"));
                }
                break;
            }
        }
    }
}
