/*
 * Shows the splash layout for one second, then opens MainActivity and closes itself.
 */
package com.melbedex.store.activity

import android.os.Bundle

import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity

import org.jetbrains.anko.startActivity

import kotlin.concurrent.thread

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        thread {
            Thread.sleep(1000)
            runOnUiThread {
                // The wait runs on a background thread; if the splash is already finishing by
                // then, MainActivity is not started.
                if (isFinishing) return@runOnUiThread
                startActivity<MainActivity>()
                finish()
            }
        }
    }

    override fun emptyHook() {

    }
}
