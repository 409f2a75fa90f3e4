/*
 * Turns the "address" extra into a 200dp black code image and shows it in appAddressIV.
 */
package com.melbedex.store.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import app.util.DensityUtils
import me.devilsen.czxing.code.BarcodeWriter

class MobileUploadActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_upload)
        // The extra is passed to the writer as read, without a null check.
        val ipAddress = intent.getStringExtra("address")
        val bitmap = BarcodeWriter().write(
            ipAddress,
            DensityUtils.dp2px(this, 200f),
            Color.BLACK
        )
        findViewById<ImageView>(R.id.appAddressIV).setImageBitmap(bitmap)
    }

    override fun emptyHook() {

    }
}
