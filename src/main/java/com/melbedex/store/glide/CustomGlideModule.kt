/*
 * Routes every Glide image request for a GlideUrl through one OkHttp client built here, with its
 * own TLS version and cipher list, plain HTTP still allowed, 30-second timeouts, a logging
 * interceptor, and a hostname check that forwards to the platform default verifier. Glide calls
 * registerComponents when it initialises. The client is built there and wrapped in
 * OkHttpUrlLoader.Factory, so images are fetched over the network by this client and not by
 * Glide's built-in loader.
 */
package com.melbedex.store.glide

import android.content.Context

import com.bumptech.glide.load.model.GlideUrl

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader

import okhttp3.logging.HttpLoggingInterceptor

import java.io.InputStream
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

import com.bumptech.glide.module.AppGlideModule

import okhttp3.TlsVersion

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

import rxhttp.wrapper.ssl.HttpsUtils

/**
 * The annotation lets Glide's annotation processor find this module and generate the app-level
 * module that installs it.
 */
@GlideModule
class CustomGlideModule : AppGlideModule() {
    /**
     * Left empty, so Glide keeps its default cache, decoder and logging options.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // 配置支持更多 cipher suite
        val legacyTls = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .supportsTlsExtensions(true)
                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                .cipherSuites(
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
                )
                .build()
    
        val sslParams = HttpsUtils.getSslSocketFactory(null, null, null)
        // OkHttp picks the first spec that fits the URL's scheme: legacyTls for https and
        // CLEARTEXT for http. Without CLEARTEXT, plain-http image URLs would fail before any
        // request is sent.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(legacyTls, ConnectionSpec.CLEARTEXT))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .sslSocketFactory(sslParams!!.sSLSocketFactory, sslParams.trustManager)
            .hostnameVerifier { hostname, session -> verifyHostname(hostname, session) }
            .addInterceptor(HttpLoggingInterceptor())
            .build()
    
        // replace drops every loader already registered for GlideUrl to InputStream, so all
        // network image loads use this client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }
    companion object {
        /**
         * This helper only forwards to HttpsURLConnection's default verifier, so hostname matching
         * works as it does for a plain HttpsURLConnection.
         */
        @JvmStatic
        private fun verifyHostname(hostname: String, session: SSLSession) =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

}
