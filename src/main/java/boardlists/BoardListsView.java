package boardlists;

import au.com.dortelio.entity.BoardEntity;

import app.mvp.base.MvpView;

import java.util.List;

/**
 * Screen of one board: its lists (columns), each with its cards, and the board itself (null when
 * the server answers "invalid_board").
 */
public interface BoardListsView extends MvpView {

    void showLists(List<BoardEntity> lists, BoardEntity board);
}
