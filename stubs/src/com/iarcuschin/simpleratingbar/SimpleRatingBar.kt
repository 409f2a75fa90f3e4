// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar), which no registry serves: a View
// drawing five stars, filled up to its rating.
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

    var numberOfStars = 5

    var rating = 0f
        set(value) {
            field = value.coerceIn(0f, numberOfStars.toFloat())
            invalidate()
        }

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFC107") }
    private val empty = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#55FFFFFF") }
    private val star = Path()

    override fun onDraw(canvas: Canvas) {
        val size = minOf(width.toFloat() / numberOfStars, height.toFloat())
        if (size <= 0f) return
        for (i in 0 until numberOfStars) {
            star.reset()
            for (p in 0 until 10) {
                val r = if (p % 2 == 0) size / 2 else size / 5
                val a = Math.PI / 5 * p - Math.PI / 2
                val x = (i * size + size / 2 + r * cos(a)).toFloat()
                val y = (size / 2 + r * sin(a)).toFloat()
                if (p == 0) star.moveTo(x, y) else star.lineTo(x, y)
            }
            star.close()
            canvas.drawPath(star, empty)
            val part = (rating - i).coerceIn(0f, 1f)
            if (part > 0f) {
                canvas.save()
                canvas.clipRect(i * size, 0f, i * size + size * part, size)
                canvas.drawPath(star, fill)
                canvas.restore()
            }
        }
    }
}
