/*
 * Collapses a view exactly as CollapseDialogAnimator does: height animates from its current value
 * to zero while scaleY goes from 1 to 0.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.view.View
import app.util.ViewSizeAccessor
import com.daimajia.androidanimations.library.BaseViewAnimator

class CollapseSmallDialogAnimator: BaseViewAnimator() {


    override fun prepare(target: View) {
        val accessor = ViewSizeAccessor(target)
        // Records the pre-collapse height in the view's tag before it is driven to zero.
        target.tag = target.height
        val animator = ObjectAnimator.ofInt(
                accessor,
                "height",
                accessor.getHeight(),
                0
        )
        animatorAgent.playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1F, 0F),
                animator
        )
    }
}
