package app.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter

/**
 * A leanback Presenter that inflates [getLayoutId], hands the new view to [onViewCreated] and
 * each item to [bind].
 */
abstract class BaseItemAdapter : Presenter() {

    abstract fun getLayoutId(): Int

    abstract fun bind(viewHolder: Presenter.ViewHolder, item: Any)

    open fun onViewCreated(view: View) {
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        onViewCreated(view)
        return Presenter.ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        bind(viewHolder, item)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }
}
