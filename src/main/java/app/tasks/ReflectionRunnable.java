package app.tasks;

import app.reflection.ReflectionDetailFragment;
import au.com.dortelio.entity.ReflectionEntity;

/** Ends the loading shown while a reflection is drawn, once its views are filled. */
public final class ReflectionRunnable implements Runnable {
    public final ReflectionDetailFragment fragment;
    public final ReflectionEntity reflection;

    public ReflectionRunnable(ReflectionDetailFragment fragment, ReflectionEntity reflection) {
        this.fragment = fragment;
        this.reflection = reflection;
    }

    @Override
    public void run() {
        // The fragment may have left the screen during the delay.
        if (fragment.isAdded()) {
            fragment.hideLoading();
        }
    }
}
