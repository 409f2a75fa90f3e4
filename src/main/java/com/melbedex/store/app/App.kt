package com.melbedex.store.app

import android.app.Application
import app.parser.crypto.CryptoInterceptor
import com.melbedex.store.R
import com.orhanobut.hawk.Hawk
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import java.io.File
import java.util.concurrent.TimeUnit

class App : Application() {

    /** Where files uploaded through the local push server land. */
    val uploadDir: File?
        get() = getExternalFilesDir("upload")

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Preferences kept by key (e.g. when the daily recommendation was last shown).
        Hawk.init(this).build()
        // The store API's address: the api_base_url setting, or the api.base.url property for runs and tests.
        val baseUrl = System.getProperty("api.base.url") ?: getString(R.string.api_base_url)
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(CryptoInterceptor())
            .build()
        RxHttpPlugins.init(client, baseUrl)
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
