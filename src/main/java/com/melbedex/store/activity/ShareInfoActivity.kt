/*
 * Shows a QR code for a fixed text in an image view; BarcodeWriter draws it in black on a bitmap
 * whose side is 120 dp, converted to pixels with DensityUtils.
 */
package com.melbedex.store.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity

import app.util.DensityUtils
import me.devilsen.czxing.code.BarcodeWriter

class ShareInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_info)
        val qrCode = BarcodeWriter().write("https://www.appstore.example", DensityUtils.dp2px(this, 120f), Color.BLACK)
        findViewById<ImageView>(R.id.qrCodeIv).setImageBitmap(qrCode)
    }

    override fun emptyHook() {
    }

}
