/*
 * Shows purchasable plans in a grid and draws a QR code for the purchase link of the selected
 * plan. onCreate wires up the grid and its selection listener, then fetches the list in a
 * coroutine. VipLoadCallback fills the adapter and moves focus to the first plan, while a failed
 * request shows a toast and closes the screen. Focus changes on an item update that VipBean's
 * checked flag and swap its layout, and selection changes redraw the QR code.
 */
package com.melbedex.store.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.lifecycle.lifecycleScope
import bridge.BaseBridgeAdapter
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.VipBean
import databinding.ActivityVipBinding
import databinding.ItemVipBinding
import app.util.DensityUtils
import me.devilsen.czxing.code.BarcodeWriter
import org.jetbrains.anko.dip
import app.parser.ResultParser
import presenter.VipPresenter
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import kotlinx.coroutines.launch

class VipActivity : BaseActivity() {

    lateinit var binding: ActivityVipBinding

    /**
     * Subclass that carries the List<VipBean> type argument for toParser.
     */
    private class VipListType : ResultParser<List<VipBean>>()

    /**
     * Success handler passed to awaitResult. It reaches adapter and binding through the activity
     * it holds.
     */
    private class VipLoadCallback(
        private val activity: VipActivity
    ) : (List<VipBean>) -> Unit {

        override fun invoke(result: List<VipBean>) {
            // 设置默认选中项（第一个）
            if (result.isNotEmpty()) {
                // Marks the first plan before the list reaches the adapter. An empty list adds
                // nothing, and the grid stays blank.
                result[0].checked = true
            }
            activity.adapter.addAll(0, result)
            // 数据加载完成后，延迟一小段时间再设置焦点
            activity.binding.vipGrid.postDelayed({
                // 默认焦点在第一个元素
                activity.binding.vipGrid.selectedPosition = 0
                // The 50ms delay makes this run after the items are added. Selecting position 0
                // makes the first plan the grid's selection, which onVipSelected turns into its QR
                // code.
                activity.binding.vipGrid.requestFocus()
                activity.binding.vipGrid.postInvalidate()
            }, 50)
        }
    }

    private val adapter: ArrayObjectAdapter = ArrayObjectAdapter(VipPresenter())

    private fun onVipSelected(parent: ViewGroup, itemView: View?, position: Int, id: Long) {
        // -1 means nothing is selected, so the current QR code stays.
        if (position != -1) {
            val item = adapter.get(position)
            // Items that are not a VipBean are skipped. The 148dp code encodes that plan's
            // purchaseLink.
            if (item is VipBean) {
                val bitmap = BarcodeWriter().write(
                    item.purchaseLink, DensityUtils.dp2px(
                        this@VipActivity, 148.0f
                    ), Color.BLACK
                )

                binding.ivQrCode.setImageBitmap(bitmap)
            }
        }
    }

    private class VipAdapter(adapter: ArrayObjectAdapter) : BaseBridgeAdapter(adapter) {

        /**
         * Focus drives both the checked flag and which of the two item layouts is visible, so the
         * focused plan is the one drawn as selected.
         */
        override fun createFocusListener(): BaseBridgeAdapter.FocusListener = BaseBridgeAdapter.FocusListener { itemView, holder, item, hasFocus ->
            val itemBinding = ItemVipBinding.bind(holder.itemView)
            if(item is VipBean) {
                if (hasFocus) {
                    item.checked = true
                    itemBinding.selectedLayout.visibility = View.VISIBLE
                    itemBinding.normalLayout.visibility = View.GONE
                    itemBinding.ivChecked.visibility = View.VISIBLE
                } else {
                    item.checked = false
                    itemBinding.selectedLayout.visibility = View.GONE
                    itemBinding.normalLayout.visibility = View.VISIBLE
                    itemBinding.ivChecked.visibility = View.GONE
                }
            }
        }

        override fun createClickListener() = BaseBridgeAdapter.ClickListener { itemView, holder, item -> }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.vipGrid.setItemSpacing(dip(10))
        binding.vipGrid.adapter = VipAdapter(adapter)
        // Selection, not click, is what redraws the QR code.
        binding.vipGrid.setOnChildSelectedListener(::onVipSelected)

        // 使用协程加载数据
        lifecycleScope.launch {
            val request = RxHttp.postJson("api/ljproducts/page")
            // awaitResult returns a Result. On success the callback has already filled the grid.
            val result = request.toParser(VipListType()).awaitResult(VipLoadCallback(this@VipActivity))
            result.onFailure{ error ->
                if (debug) {
                    val tag = loggerTag
                    if (Log.isLoggable(tag, Log.ERROR)) {
                        Log.e(tag, error.message ?: "null")
                    }
                }
                Toast.makeText(this@VipActivity, "获取套餐信息失败，请稍后再试...", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

}
