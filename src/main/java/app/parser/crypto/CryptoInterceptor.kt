package app.parser.crypto

import android.util.Base64
import android.util.Log

import app.util.Loggable

import g.b0
import g.c0
import g.d0
import g.e0
import g.w

import h.c_2

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CryptoInterceptor : w, Loggable {
    override fun a(chain: w.a_2): d0? {
        chain.T().k().h()
        var request = chain.T()
        val url = request.k().toString()
        val method = request.g()
        request = encrypt(request)
        var response = chain.g(request)
        response = decrypt(response)
        return response
    }

    // Replaces the request body with its AES-encrypted, Base64-encoded form.
    private fun encrypt(request: b0): b0 {
        var request = request

        val body = request.a()
        if (body != null) {
            val buffer = c_2()
            body.h(buffer)
            val requestContent = buffer.X()
            if (debug) {
                val tag = loggerTag
                if (Log.isLoggable(tag, Log.ERROR)) {
                    Log.e(tag, "----------request ${String(requestContent)}")
                }
            }
            val iv = IvParameterSpec("PLACEHOLDER_KEY_".toByteArray())
            val skeySpec = SecretKeySpec("PLACEHOLDER_KEY_".toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")//"算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv)
            val encryptedBytes = cipher.doFinal(requestContent)
            val base64EncryptedBytes = Base64.encode(encryptedBytes, Base64.NO_WRAP)
            val requestBody = c0.f(body.b(), base64EncryptedBytes)
            request = request.h().l(requestBody).b()
        }
        return request
    }

    // Replaces a successful response body with its Base64-decoded, AES-decrypted form.
    private fun decrypt(response: d0): d0 {
        var response = response
        if (response.K()) {
            //获取原始结果
            val body = response.a()
            val source = body?.J()
            source?.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source?.g()
            var charset = Charset.defaultCharset()
            val contentType = body?.k()
            val encryptedBytes = Base64.decode(buffer?.X(), Base64.NO_WRAP)
            val iv = IvParameterSpec("PLACEHOLDER_KEY_".toByteArray())
            val skeySpec = SecretKeySpec("PLACEHOLDER_KEY_".toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
            val decryptedBytes = cipher.doFinal(encryptedBytes)
            val body2 = e0.B(contentType, decryptedBytes)
            response = response.P().b(body2).c()
        }
        return response
    }
}
