package splashscreen;

import au.com.dortelio.ui.splash.SplashActivity;

import pl.droidsonroids.gif.AnimationListener;

/**
 * Moves the splash on once its GIF has played (it is set to play once).
 */
public final class SplashAnimationListener implements AnimationListener {

    private final SplashActivity activity;
    private final boolean signedIn;

    public SplashAnimationListener(SplashActivity activity, boolean signedIn) {
        this.activity = activity;
        this.signedIn = signedIn;
    }

    @Override
    public void onAnimationCompleted(int loopNumber) {
        activity.resetPrefsAndNavigate(signedIn);
    }
}
