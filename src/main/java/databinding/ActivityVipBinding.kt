package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.leanback.widget.HorizontalGridView
import com.melbedex.store.R

/** View binding of layout activity_vip, written by hand: only the views VipActivity uses. */
class ActivityVipBinding(val root: View) {
    val vipGrid: HorizontalGridView = root.findViewById(R.id.vipGrid)
    val ivQrCode: ImageView = root.findViewById(R.id.ivQrCode)

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityVipBinding =
            ActivityVipBinding(inflater.inflate(R.layout.activity_vip, null, false))
    }
}
