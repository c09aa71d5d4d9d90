package app.callbacks2;

import app.board.BoardPresenter;
import app.board.BoardView;
import app.library.LibraryDetailsPresenter;
import app.mvp.base.MvpView;
import au.com.dortelio.entity.BoardEntity;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * One consumer for several screens; the constructor fixes kind. Kind 0: a book review failed:
 * loading stops and the error is shown. Kind 1 (ListBoardActivity's success side): the boards
 * arrived and go to the board list, and loading stops.
 */
public final class ErrorCallback implements Consumer<Object> {
    public final int kind;
    public final LibraryDetailsPresenter presenter;
    public final BoardPresenter boardPresenter;
    /** Kind 2 (ChildCollageActivity's save): the save failed; the album view is told so. */
    public app.collage.MediaPresenter collagePresenter;

    public ErrorCallback(LibraryDetailsPresenter presenter) {
        this.kind = 0;
        this.presenter = presenter;
        this.boardPresenter = null;
    }

    public ErrorCallback(BoardPresenter boardPresenter) {
        this.kind = 1;
        this.presenter = null;
        this.boardPresenter = boardPresenter;
    }

    /** Kind 3 (DevelopmentalSummaryPresenter's success side): the developmental summaries go to the list. */
    public app.quanono.DevelopmentalSummaryPresenter summaryPresenter;

    public ErrorCallback(app.quanono.DevelopmentalSummaryPresenter summaryPresenter) {
        this.kind = 3;
        this.presenter = null;
        this.boardPresenter = null;
        this.summaryPresenter = summaryPresenter;
    }

    /** Kind 4 (PrivateNoteActivity's error side): loading the notes failed. */
    public privatenote.PrivateNotePresenter privateNotePresenter;

    public ErrorCallback(privatenote.PrivateNotePresenter privateNotePresenter) {
        this.kind = 4;
        this.presenter = null;
        this.boardPresenter = null;
        this.privateNotePresenter = privateNotePresenter;
    }

    public ErrorCallback(app.collage.MediaPresenter collagePresenter) {
        this.kind = 2;
        this.presenter = null;
        this.boardPresenter = null;
        this.collagePresenter = collagePresenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        if (kind == 4) {
            MvpView noteView = privateNotePresenter.view;
            if (noteView != null) {
                noteView.hideLoading();
                noteView.showError(((Throwable) result).getMessage());
            }
            return;
        }
        if (kind == 3) {
            app.quanono.DevelopmentalSummaryView summaryView = summaryPresenter.view;
            if (summaryView != null) {
                summaryView.hideLoading();
                summaryView.showSummaries((List<au.com.dortelio.entity.DevelopmentalSummaryEntity>) result);
            }
            return;
        }
        if (kind == 2) {
            if (collagePresenter.view != null) {
                collagePresenter.view.showError(false, ((Throwable) result).getMessage());
            }
            return;
        }
        if (kind == 1) {
            BoardView boardView = boardPresenter.view;
            if (boardView != null) {
                boardView.showBoards((List<BoardEntity>) result);
                boardView.hideLoading();
            }
            return;
        }
        Throwable error = (Throwable) result;
        MvpView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showError(error.getMessage());
        }
    }
}
