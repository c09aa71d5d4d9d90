/*
 * Presenter bound to a BoardView; it adds nothing to BasePresenter.
 */
package app.board;

import app.mvp.base.BasePresenter;

public final class BoardPresenter extends BasePresenter<BoardView> {}
