package boardlists;

import api.ApiClient;
import app.callbacks2.TaskDispatcher;
import app.mvp.base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import utils.SessionStore;

/**
 * Loads one board with its cards; TaskDispatcher (kind 3) sorts the cards into the board's lists
 * and hands them to the view. A failed request only stops the loading.
 */
public final class BoardListsPresenter extends BasePresenter<BoardListsView> {

    public final void loadBoard(String boardId) {
        if (view != null) view.showLoading();
        new ApiClient().boardService.getBoardDetails(SessionStore.getCentreId(), SessionStore.getUserId(),
                        SessionStore.getToken(), boardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskDispatcher(this), error -> {
                    if (view != null) view.hideLoading();
                });
    }
}
