/*
 * Works like ExpandDialogAnimator with a smaller target: height goes from 0 to 80 dp in pixels
 * while scaleY goes from 0 to 1.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.view.View
import app.util.ViewSizeAccessor
import com.daimajia.androidanimations.library.BaseViewAnimator
import org.jetbrains.anko.dip

class ExpandSmallDialogAnimator : BaseViewAnimator() {

	override fun prepare(target: View) {
		val animator = ObjectAnimator.ofInt(
				ViewSizeAccessor(target),
				"height",
				0,
				target.context.dip(80)
		)
		animatorAgent.playTogether(
				ObjectAnimator.ofFloat(target, "scaleY", 0F, 1F),
				animator
		)
	}
}
