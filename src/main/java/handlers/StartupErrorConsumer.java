package handlers;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * A failed start-up task is logged; the splash still routes the user.
 */
public final class StartupErrorConsumer implements Consumer<Throwable> {

    public static final StartupErrorConsumer INSTANCE = new StartupErrorConsumer();

    private StartupErrorConsumer() {}

    @Override
    public void accept(Throwable error) {
        Log.e("StartupTask", "start-up task failed", error);
    }
}
