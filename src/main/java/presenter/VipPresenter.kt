package presenter

import android.graphics.Paint
import android.view.View
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.melbedex.store.R
import com.melbedex.store.bean.VipBean
import databinding.ItemVipBinding

/** One VIP plan: its title, prices and rules; the checked plan shows the selected layout and the tick. */
class VipPresenter : BaseItemAdapter() {

    override fun getLayoutId(): Int = R.layout.item_vip

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        val plan = item as VipBean
        val binding = ItemVipBinding.bind(viewHolder.view)
        val context = viewHolder.view.context
        binding.tvTitle.text = plan.title
        binding.tvCurrentPrice.text = context.getString(R.string.vip_price, plan.currentPrice)
        binding.tvOriginalPrice.text = context.getString(R.string.vip_price, plan.originalPrice)
        binding.tvOriginalPrice.paintFlags = binding.tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvReceiveRules.text = plan.receiveRules
        binding.selectedLayout.visibility = if (plan.checked) View.VISIBLE else View.GONE
        binding.normalLayout.visibility = if (plan.checked) View.GONE else View.VISIBLE
        binding.ivChecked.visibility = if (plan.checked) View.VISIBLE else View.GONE
    }
}
