package presenter

import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import app.util.buildOssUrl
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import databinding.AppItemBinding

/**
 * 远程推送的应用item：图标、名称和按安装状态给出的操作文字
 */
class AppItemPresenter : BaseItemAdapter() {

    override fun getLayoutId() = R.layout.app_item

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item !is AppDetails) return
        val binding = AppItemBinding.bind(viewHolder.view)
        Glide.with(viewHolder.view).load(item.appIcon.buildOssUrl()).placeholder(R.drawable.bg_shape_default)
            .into(binding.iconImage)
        binding.nameText.text = item.appName
        binding.actionText.text = when (item.state) {
            1 -> "打开"
            2 -> "更新"
            3 -> "安装"
            5 -> "下载中"
            6 -> "安装中"
            7 -> "不支持"
            else -> "下载"
        }
    }
}
