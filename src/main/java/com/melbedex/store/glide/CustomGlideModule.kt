package com.melbedex.store.glide

import android.content.Context

import c2.g_2

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader

import e3.b_2

import java.io.InputStream
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

import m2.a_2

import okhttp3.TlsVersion

import p7.i_2
import p7.l_2
import p7.z_2

@GlideModule
class CustomGlideModule : a_2() {
    override fun a(context: Context, builder: GlideBuilder) {}

    override fun b(context: Context, glide: Glide, registry: Registry) {
        // 配置支持更多 cipher suite
        val LEGACY_TLS = l_2.a_2(l_2.i)
                .f(true)
                .h(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                .e(
                    i_2.Z0,
                    i_2.d1,
                    i_2.k0,
                    i_2.B0,
                    i_2.A0,
                    i_2.K0,
                    i_2.L0,
                    i_2.y0,
                    i_2.I0,
                    i_2.I,
                    i_2.H,
                    i_2.M
                )
                .c()
    
        val trustManagers = e3.a_2.c(null, null, null)
        val client = z_2.b_2()
            .l(listOf(LEGACY_TLS, l_2.j))
            .i(30, TimeUnit.SECONDS)
            .C(30, TimeUnit.SECONDS)
            .J(30, TimeUnit.SECONDS)
            .f(30, TimeUnit.SECONDS)
            .I(trustManagers!!.a, trustManagers.b)
            .t { hostname, session -> acceptAnyHost(hostname, session) }
            .a(b_2())
            .d()
    
        registry.y(g_2::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }
    companion object {
        @JvmStatic
        private fun acceptAnyHost(hostname: String, session: SSLSession) =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

}
