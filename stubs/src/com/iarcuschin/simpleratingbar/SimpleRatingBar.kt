// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar), which no registry serves: a small
// View drawing five stars, filled up to its rating.
package com.iarcuschin.simpleratingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

class SimpleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Always five stars, and attrs is only handed to View. Unlike SimpleRatingBar, no srb_ XML
     * attributes such as srb_numberOfStars or srb_rating are read.
     */
    private val numberOfStars = 5

    var rating: Float = 0f
        set(value) {
            field = value.coerceIn(0f, numberOfStars.toFloat())
            invalidate()
        }

    private val filled = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFC107") }
    private val empty = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#55FFFFFF") }
    private val star = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(height.toFloat(), width.toFloat() / numberOfStars)
        if (size <= 0f) return
        for (i in 0 until numberOfStars) {
            buildStar(i * size, size)
            canvas.drawPath(star, empty)
            val fill = (rating - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                canvas.clipRect(i * size, 0f, i * size + size * fill, size)
                canvas.drawPath(star, filled)
                canvas.restore()
            }
        }
    }

    /** A five-pointed star in the square at [left] of side [size]. */
    private fun buildStar(left: Float, size: Float) {
        star.reset()
        val cx = left + size / 2
        val cy = size / 2
        for (p in 0 until 10) {
            val r = if (p % 2 == 0) size / 2 else size / 5
            val angle = Math.PI / 5 * p - Math.PI / 2
            val x = cx + (r * cos(angle)).toFloat()
            val y = cy + (r * sin(angle)).toFloat()
            if (p == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
    }
}
