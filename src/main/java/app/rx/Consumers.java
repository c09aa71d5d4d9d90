package app.rx;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/** The error and completion handlers of subscriptions whose outcome is only logged. */
public final class Consumers {
    public static final Consumer<Throwable> onError = Throwable::printStackTrace;
    public static final Action onComplete = () -> { };

    private Consumers() {
    }
}
