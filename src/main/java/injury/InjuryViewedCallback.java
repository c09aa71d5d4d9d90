package injury;

import android.util.Log;

import au.com.dortelio.entity.BaseEntity;
import io.reactivex.observers.DisposableSingleObserver;

/** Answer to "parent has viewed this incident": nothing waits for it, so it is only logged. */
public final class InjuryViewedCallback extends DisposableSingleObserver<BaseEntity> {
    @Override
    public void onSuccess(BaseEntity result) {
        Log.d("InjuryViewed", "viewed: " + (result == null ? null : result.getResult()));
    }

    @Override
    public void onError(Throwable e) {
        Log.w("InjuryViewed", "viewed receipt failed", e);
    }
}
