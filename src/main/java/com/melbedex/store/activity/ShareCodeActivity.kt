package com.melbedex.store.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * 分享码：输入分享码后打开分享详情
 */
class ShareCodeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_code)
        findViewById<Button>(R.id.confirmButton).setOnClickListener {
            startActivity<ShareDetailsActivity>("code" to findViewById<EditText>(R.id.codeEdit).text.toString().trim())
        }
    }

    override fun emptyHook() {

    }
}
