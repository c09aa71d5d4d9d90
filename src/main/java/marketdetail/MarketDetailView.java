package marketdetail;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.CommentEntity;

/** What the market-item screen shows for its requests. */
public interface MarketDetailView extends MvpView {
    void showProgress();

    void hideProgress();

    void showCommentAdded(CommentEntity comment);

    /** kind says which request failed (2 = comment). */
    void showRequestError(int kind);
}
