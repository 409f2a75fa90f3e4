package com.melbedex.store.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity

import f.a.a.d.b_2
import f.a.a.h.a_2

class ShareInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_info)
        val qrCodeifle =b_2().b("https://www.appstore.example", a_2.b(this, 120f), Color.BLACK)
        findViewById<ImageView>(R.id.qrCodeIv).setImageBitmap(qrCodeifle)
    }

    override fun emptyHook() {
    }

}
