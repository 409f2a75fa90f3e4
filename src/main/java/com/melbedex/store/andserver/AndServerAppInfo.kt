package com.melbedex.store.andserver

import com.yanzhenjie.andserver.annotation.AppInfo

/**
 * What AndServer's Gradle plugin would generate (Maven has no such plugin): the app's package
 * for AndServer's processor, which writes its registers into
 * com.melbedex.store.andserver.processor.generator. The asset file com.melbedex.store.andserver
 * tells AndServer's ComponentRegister to load them when the server starts.
 */
@AppInfo("com.melbedex.store")
class AndServerAppInfo
