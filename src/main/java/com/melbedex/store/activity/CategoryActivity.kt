package com.melbedex.store.activity

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.lifecycle.rxLifeScope
import app.parser.ResultParser
import app.tv.store.selector.ItemPresenterSelector
import app.ui.item.CategoryBinder
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.Category
import com.melbedex.store.bean.Title
import com.melbedex.store.widgets.ContentVerticalGridView
import org.jetbrains.anko.dip
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/** A channel's categories (extra `data`, a Title, or `id`), one row per group of categories. */
class CategoryActivity : BaseActivity() {
    val rowsAdapter by lazy { ArrayObjectAdapter(ItemPresenterSelector()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        val title = intent.getSerializableExtra("data") as? Title
        val channelId = title?.id ?: intent.getLongExtra("id", -1)
        if (channelId == -1L) {
            Toast.makeText(this, "获取分类失败请重试", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        findViewById<TextView>(R.id.titleTv).text = title?.name ?: ""
        findViewById<ContentVerticalGridView>(R.id.gridView).run {
            setVerticalSpacing(this@CategoryActivity.dip(24))
            adapter = ItemBridgeAdapter(rowsAdapter)
        }
        rxLifeScope.launch({
            val categories = RxHttp.postJson("/api/category/list").add("channelId", channelId)
                .toParser(object : ResultParser<List<Category>>() {}).await()
            categories.forEach { category ->
                val groups = ArrayObjectAdapter(CategoryBinder()).apply { addAll(0, category.list) }
                rowsAdapter.add(ListRow(HeaderItem(category.name), groups))
            }
        }, {
            Toast.makeText(this, "获取分类失败，错误信息：${it.message}", Toast.LENGTH_SHORT).show()
            finish()
        })
    }
}
