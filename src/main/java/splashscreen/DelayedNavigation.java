package splashscreen;

import au.com.dortelio.ui.splash.SplashActivity;

/**
 * Posted when the static logo is shown: after the delay the splash moves on.
 */
public final class DelayedNavigation implements Runnable {

    private final SplashActivity activity;
    private final boolean signedIn;

    public DelayedNavigation(SplashActivity activity, boolean signedIn) {
        this.activity = activity;
        this.signedIn = signedIn;
    }

    @Override
    public void run() {
        activity.resetPrefsAndNavigate(signedIn);
    }
}
