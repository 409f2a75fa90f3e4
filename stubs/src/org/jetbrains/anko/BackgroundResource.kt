// Stand-in for Anko's View.backgroundResource (org.jetbrains.anko): sets the background from a
// resource; like Anko's, it has no getter.
package org.jetbrains.anko

import android.view.View

var View.backgroundResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("'backgroundResource' property does not have a getter")
    set(value) = setBackgroundResource(value)
