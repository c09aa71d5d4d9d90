// Stand-in for silkysignature's SignaturePad (com.williamww:silky-signature, not on Maven Central): only the members the app calls.
package com.williamww.silkysignature.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad the user signs on with a finger. The strokes are kept as a path; getSignatureBitmap
 * draws them on white. An OnSignedListener hears when a stroke starts, when one is drawn and when
 * the pad is cleared.
 */
public class SignaturePad extends View {
    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean empty = true;
    private Bitmap signature;
    private OnSignedListener listener;

    public SignaturePad(Context context) {
        this(context, null);
    }

    /**
     * Only the View superclass sees attrs, so the real pad's pen attributes are ignored. Ink is
     * always black at a fixed 4-pixel width, whereas the real pad varies stroke width with finger
     * speed.
     */
    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void clear() {
        path.reset();
        signature = null;
        empty = true;
        invalidate();
        if (listener != null) {
            listener.onClear();
        }
    }

    public void setSignatureBitmap(Bitmap bitmap) {
        clear();
        signature = bitmap;
        empty = bitmap == null;
        invalidate();
    }

    public Bitmap getSignatureBitmap() {
        int w = Math.max(getWidth(), 1);
        int h = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                if (listener != null) {
                    listener.onStartSigning();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Touch points are joined by straight segments, whereas the real pad draws
                // smoothed curves between them.
                path.lineTo(event.getX(), event.getY());
                empty = false;
                invalidate();
                if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onSigned();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (signature != null) {
            canvas.drawBitmap(signature, 0f, 0f, null);
        }
        canvas.drawPath(path, paint);
    }
}
