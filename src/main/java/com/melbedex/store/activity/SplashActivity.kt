package com.melbedex.store.activity

import android.os.Bundle

import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity

import i.e.a.d1.a_2

import kotlin.concurrent.thread

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        thread {
            Thread.sleep(1000)
            runOnUiThread {
                a_2.k(this, MainActivity::class.java, arrayOf())
                finish()
            }
        }
    }

    override fun emptyHook() {

    }
}
