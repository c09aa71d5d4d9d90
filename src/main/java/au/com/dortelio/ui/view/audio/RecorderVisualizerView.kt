/*
 * Keeps a list of amplitudes and, on each draw, walks it from the newest entry backwards, drawing
 * one line centred on the view's middle per entry, starting at the right edge and stepping 4
 * pixels left.
 */
package au.com.dortelio.ui.view.audio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Draws the amplitudes of the recording as vertical bars, newest on the right.
 */
class RecorderVisualizerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Setting it to null makes addAmplitude do nothing and onDraw draw nothing.
     */
    var amplitudes: MutableList<Float>? = ArrayList()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2f }

    /** Adds one amplitude (0 to 32767) and redraws. */
    fun addAmplitude(amplitude: Float) {
        amplitudes?.add(amplitude)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val list = amplitudes ?: return
        val middle = height / 2f
        var x = width.toFloat()
        for (i in list.indices.reversed()) {
            // Scales to half the height: 32767 in a 200-pixel view gives 100, a line spanning the
            // whole height.
            val line = list[i] / 32767f * height / 2f
            canvas.drawLine(x, middle - line, x, middle + line, paint)
            x -= 4f
            // Older entries past the left edge are skipped but stay in the list.
            if (x < 0) break
        }
    }
}
