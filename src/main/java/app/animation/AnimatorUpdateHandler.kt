package app.animation

import android.animation.ValueAnimator
import au.com.dortelio.ui.view.catloadinglibrary.EyelidView
import au.com.dortelio.ui.view.datetimepicker.widget.WheelPicker
import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * kind is set only by the typed constructors, so each cast below always matches its target.
 */
class AnimatorUpdateHandler private constructor(
    private val kind: Int,
    private val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    constructor(target: EyelidView) : this(0, target)
    constructor(target: WheelPicker) : this(1, target)
    constructor(target: DefaultTimeBar) : this(2, target)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val v = target as EyelidView
                try {
                    // The animator must yield Float values here and for the time bar, and Int
                    // values for the picker, or the casts throw.
                    v.progress = animation.animatedValue as Float
                    v.invalidate()
                } catch (e: OutOfMemoryError) {
                    // Skip this frame when there is no memory left to redraw
                }
            }
            1 -> {
                val p = target as WheelPicker
                p.scrollOffset = animation.animatedValue as Int
                p.invalidate()
            }
            else -> {
                val t = target as DefaultTimeBar
                // The scrubber scale and seek bounds are private to DefaultTimeBar (its own
                // animator sets them); from outside only a redraw can be asked for.
                t.invalidate()
            }
        }
    }
}
