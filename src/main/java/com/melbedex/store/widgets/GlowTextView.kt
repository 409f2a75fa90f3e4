/*
 * A focusable text view, for D-pad navigation, that glows while it has focus. With focusedLayer
 * true it turns bold text and a shadow on when it gains focus and off when it loses focus. With
 * focusedLayer false it never glows on focus gain: it glows on a right-arrow press and clears the
 * shadow but not the bold on the next focus change. onKeyDown sets rightKeyPressed, and
 * onFocusChange uses that flag up once, skipping exactly one clear.
 */
package com.melbedex.store.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

class GlowTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), View.OnFocusChangeListener {

    /**
     * This records the last focus state, and setGlowParams redraws the shadow only while it is
     * true.
     */
    var focused = false
    // 按下右方向键后，下一次失去焦点时保留当前效果
    var rightKeyPressed = false
    var glowRadius = 10f
    var glowColor = Color.parseColor("#FFFFFFFF")

    init {
        initFocusability()
    }

    var focusedLayer = true

    fun initFocusability() {
        isFocusable = true
        isClickable = true
        isFocusableInTouchMode = true
        setOnFocusChangeListener(this)
    }

    fun applyGlowStyle() {
        paint.isFakeBoldText = true
        setShadowLayer(glowRadius, 0f, 0f, glowColor)
    }

    /**
     * Radius and colour are kept for later glows, but dx and dy apply only to this immediate
     * redraw; later glows always use zero offsets.
     */
    fun setGlowParams(radius: Float, dx: Float, dy: Float, color: Int) {
        glowRadius = radius
        glowColor = color
        if (focused) {
            setShadowLayer(radius, dx, dy, color)
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        focused = hasFocus
        if (!focusedLayer) {
            // In this mode the flag is used up on any focus change, gain or loss.
            if (rightKeyPressed) {
                rightKeyPressed = false
                return
            }
            setShadowLayer(0f, 0f, 0f, 0)
        } else {
            if (hasFocus) {
                paint.isFakeBoldText = true
                setShadowLayer(glowRadius, 0f, 0f, glowColor)
            } else {
                if (rightKeyPressed) {
                    rightKeyPressed = false
                    return
                }
                // 失去焦点
                paint.isFakeBoldText = false
                setShadowLayer(0f, 0f, 0f, 0)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            rightKeyPressed = true
            if (!focusedLayer) {
                setShadowLayer(glowRadius, 0f, 0f, glowColor)
            }
        }
        // The press still goes to super, so normal key handling and focus search go on.
        return super.onKeyDown(keyCode, event)
    }
}
