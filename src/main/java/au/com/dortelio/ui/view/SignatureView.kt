/*
 * Inflates a layout holding the pad and a hint label, then looks children up through a small id
 * cache. Clicks on the view under ViewIds.signature_btn_clear go to a ClickDispatcher bound to
 * this view. setSignature hides the hint and loads a stored image into the pad with Glide.
 */
package au.com.dortelio.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.preview.ClickDispatcher
import au.com.dortelio.gingerbreadkindergarten.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.williamww.silkysignature.views.SignaturePad
import ids.ViewIds

/**
 * A signature field: the pad (id signature_pad) with a hint written over it until the user signs;
 * its clear button empties the pad.
 * setSignature shows a stored signature (an image url) on the pad.
 */
class SignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Maps ids to views already found, so repeated lookups skip findViewById; filled lazily by
     * findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        inflate(context, R.layout.layout_signature_view, this)
        // If the inflated layout has no view with that id, no click handler is attached.
        findCachedView(ViewIds.signature_btn_clear)?.setOnClickListener(ClickDispatcher(this))
    }

    /**
     * Throws if signature_pad is missing or is not a SignaturePad.
     */
    val signaturePad: SignaturePad
        get() = findCachedView(R.id.signature_pad) as SignaturePad

    val isEmpty: Boolean
        get() = signaturePad.isEmpty

    fun setHint(resId: Int) {
        (findCachedView(R.id.signature_tv_hint) as TextView).setText(resId)
    }

    fun setSignature(url: String?) {
        // A null or empty url leaves the pad and the hint untouched.
        if (url.isNullOrEmpty()) return
        (findCachedView(R.id.signature_tv_hint) as TextView).visibility = View.GONE
        // The bitmap arrives asynchronously; the hint is already hidden, and stays hidden if the
        // load fails.
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                signaturePad.setSignatureBitmap(resource)
            }

            // Left empty, so clearing the request leaves the pad's signature in place.
            override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {}
        })
    }

    fun findCachedView(id: Int): View? {
        // Only found views are cached; a missing id is searched again on every call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
