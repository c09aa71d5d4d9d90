package au.com.dortelio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.dortelio.entity.MediaEntity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** Test helper: follows the activities the app starts, as the system would, and reads what a screen shows. */
public final class AppScreens {

    private AppScreens() {}

    /**
     * Lets the main looper run for up to the given time on each screen (as long in real time, for the
     * answers of requests a screen waits for, such as the centre's config), starting each activity
     * the current one launched.
     */
    public static Activity follow(Activity activity, long millis) {
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            for (long waited = 0; next == null && waited < millis; waited += 100) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = Shadows.shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return activity;
                    }
                }
            }
            if (next == null) {
                break;
            }
            activity = start(next);
        }
        return activity;
    }

    /** Runs the main looper until the activity starts another one (a request's answer may come first); null after 10 s. */
    public static Intent awaitNextStarted(Activity activity) {
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity's class and the texts of its visible text views, one a line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts of the visible text views in the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append("  ").append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append("  [").append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** The media picker's answer holding the file as its one photo (intent_injury_media). */
    public static Intent pickedPhoto(File file) {
        MediaEntity media = new MediaEntity();
        media.setData(file.getPath());
        media.setThumbnail(file.getPath());
        media.setMediaType("image");
        ArrayList<MediaEntity> picked = new ArrayList<>();
        picked.add(media);
        return new Intent().putExtra("intent_injury_media", picked);
    }
}
