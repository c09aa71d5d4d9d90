/*
 * View contract for a screen that shows a list of boards.
 */
package app.board;

import au.com.dortelio.entity.BoardEntity;

import app.mvp.base.MvpView;

import java.util.List;

public interface BoardView extends MvpView {

  void showBoards(List<BoardEntity> boards);
}
