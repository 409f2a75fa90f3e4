// Stand-in for Anko's View.backgroundDrawable (org.jetbrains.anko): the view's background.
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }
