package medication;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Error end of the form's parent lookup: logged only, the form stays usable without parents. */
public final class ErrorLogger {
    public static final Consumer<Throwable> onError = error -> Log.w("MedicationForm", "parents not loaded", error);

    private ErrorLogger() {
    }
}
