package au.com.dortelio;

import android.app.Activity;

import au.com.dortelio.ui.splash.SplashActivity;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command runs this alone: it starts the backend stand-in, launches the manifest's
 * launcher activity (SplashActivity), lets the app's own navigation run and prints the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Backend backend = Backend.start(0);
        System.setProperty("app.base.url", backend.url());
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Activity shown = AppScreens.follow(splash, 2000);
            System.out.println(AppScreens.describe(shown));
        } finally {
            backend.stop();
        }
    }
}
