/*
 * Presenter for MediaView2 screens; MediaCallback reads the view it holds.
 */
package app.collage;

import app.mvp.base.BasePresenter;

public final class MediaPresenter extends BasePresenter<MediaView2> {
}
