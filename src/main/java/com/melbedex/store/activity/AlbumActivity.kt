package com.melbedex.store.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import app.util.buildOssUrl
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity

/** An app's screenshots full screen, starting at the one clicked; left/right moves between them. */
class AlbumActivity : BaseActivity() {
    var urls = ArrayList<String>()
    var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
        urls = intent.getStringArrayListExtra("urls") ?: ArrayList()
        position = urls.indexOf(intent.getStringExtra("current")).coerceAtLeast(0)
        show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position > 0) {
            position--
            show()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position < urls.size - 1) {
            position++
            show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun show() {
        if (urls.isEmpty()) return
        Glide.with(this)
            .load(urls[position].buildOssUrl())
            .placeholder(R.drawable.bg_shape_default)
            .into(findViewById<ImageView>(R.id.imageIv))
    }

    object Launcher {
        fun launch(activity: Activity, urls: ArrayList<String>, current: String) {
            activity.startActivity(
                Intent(activity, AlbumActivity::class.java)
                    .putStringArrayListExtra("urls", urls)
                    .putExtra("current", current)
            )
        }
    }

    companion object {
        val launcher = Launcher
    }
}
