package youtube;

import app.callbacks.ObserverDispatcher;
import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;

/**
 * Hands out ObserverDispatcher kind 8 (the YouTube feed answer) as the Rx consumer the presenter
 * subscribes with. Kept in Java so Kotlin callers see only the Consumer, not the dispatcher's
 * merged library supertypes.
 */
public final class FeedConsumers {
    private FeedConsumers() {
    }

    @SuppressWarnings("unchecked")
    public static Consumer<ResponseBody> feedConsumer(YoutubePresenter presenter) {
        return (Consumer<ResponseBody>) (Object) new ObserverDispatcher(presenter);
    }
}
