package consumer;

import java.util.List;

import app.collage.MediaPresenter;
import app.collage.MediaView2;
import au.com.dortelio.entity.MediaEntity;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Ref;

/**
 * Counts the album media saved to the device (one result per checked item, from BackgroundTask);
 * when the last one is in, the view is told the save succeeded.
 */
public final class SaveMediaConsumer implements Consumer<Object> {
    public final Ref.IntRef counter;
    public final List<MediaEntity> items;
    public final MediaPresenter presenter;

    public SaveMediaConsumer(Ref.IntRef counter, List<MediaEntity> items, MediaPresenter presenter) {
        this.counter = counter;
        this.items = items;
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        counter.element++;
        if (counter.element == items.size()) {
            MediaView2 view = presenter.view;
            if (view != null) {
                view.showError(true, null);
            }
        }
    }
}
