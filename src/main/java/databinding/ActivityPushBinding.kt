package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.melbedex.store.R

/** View binding of layout activity_push, written by hand: only the views PushActivity uses. */
class ActivityPushBinding(val root: View) {
    val gridFiles: VerticalGridView = root.findViewById(R.id.gridFiles)
    val emptyLayout: View = root.findViewById(R.id.emptyLayout)
    val fileListLayout: View = root.findViewById(R.id.fileListLayout)
    val btnUpload: Button = root.findViewById(R.id.btnUpload)
    val ivQrCode: ImageView = root.findViewById(R.id.ivQrCode)
    val tvAddress: TextView = root.findViewById(R.id.tvAddress)
    val tvAddressSub: TextView = root.findViewById(R.id.tvAddressSub)

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityPushBinding =
            ActivityPushBinding(inflater.inflate(R.layout.activity_push, null, false))
    }
}
