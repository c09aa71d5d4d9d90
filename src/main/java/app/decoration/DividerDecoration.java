/*
 * A vertical RecyclerView divider drawn from a drawable resource; if the resource cannot be
 * loaded, the default divider of DividerItemDecoration stays in place.
 */
package app.decoration;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

/** A vertical list divider drawn with the given drawable. */
public final class DividerDecoration extends DividerItemDecoration {
    public DividerDecoration(Context context, int drawableRes) {
        super(context, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            setDrawable(drawable);
        }
    }
}
