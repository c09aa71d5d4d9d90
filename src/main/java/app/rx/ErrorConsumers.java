package app.rx;

import io.reactivex.functions.Consumer;

/** Error consumers for Rx subscriptions that only log. */
public final class ErrorConsumers {
    public static final Consumer<Throwable> DEFAULT = Throwable::printStackTrace;

    private ErrorConsumers() {}
}
