package marketdetail;

import au.com.dortelio.entity.CommentEntity;
import io.reactivex.functions.Consumer;

/** Success of a market comment: the locally built comment is shown once the server took it. */
public final class CommentAddedConsumer implements Consumer<Object> {
    public final MarketDetailPresenter presenter;
    public final CommentEntity comment;

    public CommentAddedConsumer(MarketDetailPresenter presenter, CommentEntity comment) {
        this.presenter = presenter;
        this.comment = comment;
    }

    @Override
    public void accept(Object result) {
        MarketDetailView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showCommentAdded(comment);
        }
    }
}
