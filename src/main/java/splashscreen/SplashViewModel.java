package splashscreen;

import app.mvp.base.BasePresenter;

/**
 * The splash screen's presenter: the screen does its own start-up work, so it holds nothing more
 * than the attached view.
 */
public final class SplashViewModel extends BasePresenter<Object> {
}
