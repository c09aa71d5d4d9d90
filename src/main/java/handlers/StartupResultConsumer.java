package handlers;

import io.reactivex.functions.Consumer;

/**
 * Takes the start-up task's result; the splash reads the preferences itself afterwards, so there
 * is nothing more to do with it.
 */
public final class StartupResultConsumer implements Consumer<Object> {

    public static final StartupResultConsumer INSTANCE = new StartupResultConsumer();

    private StartupResultConsumer() {}

    @Override
    public void accept(Object result) {
    }
}
