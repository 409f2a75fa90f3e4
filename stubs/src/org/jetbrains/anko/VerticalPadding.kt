// Stand-in for Anko's View.verticalPadding (org.jetbrains.anko): sets the top and bottom padding;
// like Anko's, it has no getter.
package org.jetbrains.anko

import android.view.View

var View.verticalPadding: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("'verticalPadding' property does not have a getter")
    set(value) = setPadding(paddingLeft, value, paddingRight, value)
