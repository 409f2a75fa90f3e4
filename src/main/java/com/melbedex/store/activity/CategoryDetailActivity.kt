package com.melbedex.store.activity

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.parser.ResultParser
import app.ui.item.AppListBinder
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.widgets.ContentVerticalGridView
import org.jetbrains.anko.dip
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/** The apps of one category (extras `id`, `name`); an app opens its details. */
class CategoryDetailActivity : BaseActivity() {
    val appsAdapter by lazy { ArrayObjectAdapter(AppListBinder()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        val categoryId = intent.getLongExtra("id", -1)
        findViewById<TextView>(R.id.titleTv).text = intent.getStringExtra("name") ?: ""
        findViewById<ContentVerticalGridView>(R.id.gridView).run {
            setNumColumns(4)
            setVerticalSpacing(this@CategoryDetailActivity.dip(24))
            setHorizontalSpacing(this@CategoryDetailActivity.dip(24))
            val vAdapter = ItemBridgeAdapter(appsAdapter)
            adapter = vAdapter
            FocusHighlightHelper.setupBrowseItemFocusHighlight(vAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
        }
        rxLifeScope.launch({
            val apps = RxHttp.postJson("/api/category/apps").add("categoryId", categoryId)
                .toParser(object : ResultParser<List<AppDetails>>() {}).await()
            appsAdapter.addAll(0, apps)
        }, {
            Toast.makeText(this, "获取应用列表失败，错误信息：${it.message}", Toast.LENGTH_SHORT).show()
            finish()
        })
    }
}
