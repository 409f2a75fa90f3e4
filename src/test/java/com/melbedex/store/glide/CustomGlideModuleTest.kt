/*
 * Reads, by reflection, the OkHttpClient inside the OkHttpUrlLoader that Glide lists first for
 * URLs. It checks that the client has a 30-second call timeout and that cleartext is its last
 * connection spec.
 */
package com.melbedex.store.glide

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomGlideModuleTest {

    @Test
    fun glideLoadsUrlsWithTheModulesClient() {
        val loader = Glide.get(RuntimeEnvironment.getApplication()).registry
            .getModelLoaders(GlideUrl("http://127.0.0.1/icon.png")).first() as OkHttpUrlLoader
        // getDeclaredField with isAccessible reaches the loader's client field, which has no
        // public accessor.
        val client = OkHttpUrlLoader::class.java.getDeclaredField("client").apply { isAccessible = true }.get(loader) as OkHttpClient
        assertEquals(30_000, client.callTimeoutMillis)
        assertEquals(ConnectionSpec.CLEARTEXT, client.connectionSpecs.last())
    }
}
