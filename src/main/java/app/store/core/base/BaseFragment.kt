package app.store.core.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/** A page: once its view exists, [onViewReady] and then [onLoadData] run. */
abstract class BaseFragment : Fragment() {

    /** Set by a page once it has looked up and set up its views. */
    var viewsInitialized = false

    abstract fun onViewReady()

    abstract fun onLoadData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
        onLoadData()
    }
}
