package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.melbedex.store.R

/** View binding of layout net_push, written by hand: only the views NetPushActivity uses. */
class NetPushBinding(val root: View) {
    val appList: VerticalGridView = root.findViewById(R.id.appList)
    val emptyView: View = root.findViewById(R.id.emptyView)
    val listLayout: View = root.findViewById(R.id.listLayout)
    val addressLabel: TextView = root.findViewById(R.id.addressLabel)
    val addressText: TextView = root.findViewById(R.id.addressText)
    val qrCodeImage: ImageView = root.findViewById(R.id.qrCodeImage)
    val uploadButton: Button = root.findViewById(R.id.uploadButton)

    companion object {
        fun inflate(inflater: LayoutInflater): NetPushBinding =
            NetPushBinding(inflater.inflate(R.layout.net_push, null, false))
    }
}
