package com.melbedex.store.app

import android.app.Application
import java.io.File

class App : Application() {

    /** Where files uploaded through the local push server land. */
    val uploadDir: File?
        get() = getExternalFilesDir("upload")

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
