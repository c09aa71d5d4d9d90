/*
 * Shrinks a photo read from a file or a content Uri in two steps: a power-of-two subsample while
 * decoding, then an exact proportional scale before the JPEG is written. Both compressToFile
 * variants first decode only the bounds and pick the sample size from them. They then decode for
 * real and pass the bitmap to write.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scales an image down to fit maxWidth x maxHeight (keeping its proportions) and writes it as a
 * JPEG of the given quality into the app's cache ("compressed/<name>"); the new file is returned.
 */
public final class ImageCompressor {
    /**
     * The limits and the quality are public and read on each call, so callers can change them
     * before compressing.
     */
    public float maxWidth = 816.0f;
    public float maxHeight = 612.0f;
    public int quality = 80;

    private final Context context;

    public ImageCompressor(Context context) {
        this.context = context;
    }

    public File compressToFile(File source, String name) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        return write(BitmapFactory.decodeFile(source.getPath(), options), name);
    }

    public File compressToFile(Uri source, String name) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The Uri stream is opened twice because the bounds-only decode uses up the first stream.
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            return write(BitmapFactory.decodeStream(in, null, options), name);
        }
    }

    /**
     * Doubles the sample while halving once more would still leave both sides at or above the
     * limits, so the decoded bitmap is never smaller than the target box. For example, with
     * 4000x3000, 2000x1500 and 1000x750 both pass and 500x375 does not, which gives 4. An image
     * that cannot be decoded reports -1 bounds and gets 1.
     */
    private int sampleSize(int width, int height) {
        int sample = 1;
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    private File write(Bitmap bitmap, String name) throws IOException {
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + name);
        }
        // Continuing the example, 1000x750 gives min(0.816, 0.816) = 0.816 and an 816x612 result;
        // an image already inside the box keeps scale 1 and is written unchanged.
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true)
                : bitmap;
        File folder = new File(context.getCacheDir(), "compressed");
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // A file of the same name already in the folder is overwritten.
        File target = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(target)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return target;
    }
}
