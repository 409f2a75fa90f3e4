package com.melbedex.store.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import f.a.a.d.b_2
import f.a.a.h.a_2

class MobileUploadActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_upload)
        // A missing extra yields null, which is passed on unchanged; the bitmap is drawn in black.
        val ipAddress = intent.getStringExtra("address")
        val bitmap = b_2().b(
            ipAddress,
            a_2.b(this, 200f),
            Color.BLACK
        )
        findViewById<ImageView>(R.id.appAddressIV).setImageBitmap(bitmap)
    }

    override fun emptyHook() {

    }
}
