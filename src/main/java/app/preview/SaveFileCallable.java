package app.preview;

import java.util.concurrent.Callable;

import utils.MediaValidator;

/**
 * Saves the previewed file (the fragment's url) into the device's pictures, off the main thread;
 * answers whether it was saved (TaskDispatcher kind 26 shows the toast).
 */
public final class SaveFileCallable implements Callable<Boolean> {
    public final PreviewFragment fragment;

    public SaveFileCallable(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Boolean call() {
        try {
            return new MediaValidator().validate(fragment.requireContext(), fragment.url).exists();
        } catch (Exception e) {
            return false;
        }
    }
}
