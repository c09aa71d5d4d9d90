package app.rxview;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposables;

/** Emits its view once (then completes) when the view's message queue gets to it. */
public final class ViewObservable extends Observable<View> {
    private final View view;

    public ViewObservable(View view) {
        this.view = view;
    }

    /** The view's emission delayed by the given milliseconds, delivered on the main thread. */
    public Observable<View> delay(long millis) {
        return delay(millis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }

    @Override
    protected void subscribeActual(Observer<? super View> observer) {
        observer.onSubscribe(Disposables.empty());
        view.post(() -> {
            observer.onNext(view);
            observer.onComplete();
        });
    }
}
