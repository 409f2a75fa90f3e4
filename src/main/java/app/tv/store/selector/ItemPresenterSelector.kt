package app.tv.store.selector

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import app.tv.rows.AlbumRowPresenter
import app.tv.rows.CategoryRowPresenter
import app.tv.rows.ChannelCompactRowPresenter
import app.tv.rows.ScoreRowPresenter
import app.ui.item.CategoryBinder
import app.ui.item.ImagePosterAdapter
import app.ui.item.ScoreShowPresenter

/**
 * Presents items by their class ([addPresenter]) and ListRows by their items' presenter:
 * screenshots as album rows, scores as score rows, categories as category rows, any other row
 * (related apps) as a compact channel row.
 */
class ItemPresenterSelector : PresenterSelector() {
    private val presenters = LinkedHashMap<Class<*>, Presenter>()
    private val albumRowPresenter by lazy { AlbumRowPresenter() }
    private val scoreRowPresenter by lazy { ScoreRowPresenter() }
    private val categoryRowPresenter by lazy { CategoryRowPresenter() }
    private val channelRowPresenter by lazy { ChannelCompactRowPresenter() }

    fun addPresenter(cls: Class<*>, presenter: Presenter) {
        presenters[cls] = presenter
    }

    override fun getPresenter(item: Any): Presenter {
        if (item is ListRow) {
            return when (item.adapter.presenterSelector.presenters.firstOrNull()) {
                is ImagePosterAdapter -> albumRowPresenter
                is ScoreShowPresenter -> scoreRowPresenter
                is CategoryBinder -> categoryRowPresenter
                else -> channelRowPresenter
            }
        }
        return presenters.entries.first { it.key.isInstance(item) }.value
    }

    override fun getPresenters(): Array<Presenter> =
        (presenters.values + listOf(albumRowPresenter, scoreRowPresenter, categoryRowPresenter, channelRowPresenter)).toTypedArray()
}
