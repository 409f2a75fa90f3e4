/*
 * Encrypts every outgoing request body with AES in CBC mode and Base64-encodes it, then passes the
 * request down the chain. On the way back it reverses both steps for successful responses, so
 * later interceptors and parsers see plaintext. Each direction builds its own Cipher from the same
 * key and IV bytes, so the server must use the same scheme in both directions. The order is fixed:
 * encryption happens before proceed and decryption after it.
 */
package app.parser.crypto

import android.util.Base64
import android.util.Log

import app.util.Loggable

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CryptoInterceptor : Interceptor, Loggable {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Requests without a body come back from encrypt unchanged.
        request = encrypt(request)
        var response = chain.proceed(request)
        response = decrypt(response)
        return response
    }

    // Replaces the request body with its AES-encrypted, Base64-encoded form.
    private fun encrypt(request: Request): Request {
        var request = request

        val body = request.body
        if (body != null) {
            val buffer = Buffer()
            body.writeTo(buffer)
            // The whole body is read into memory because doFinal needs the complete plaintext in
            // one call.
            val requestContent = buffer.readByteArray()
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
            val requestBody = RequestBody.create(body.contentType(), base64EncryptedBytes)
            // The rebuilt request always uses POST and keeps the original content type, whatever
            // method first carried the body.
            request = request.newBuilder().post(requestBody).build()
        }
        return request
    }

    // Replaces a successful response body with its Base64-decoded, AES-decrypted form.
    private fun decrypt(response: Response): Response {
        var response = response
        // Non-2xx responses are returned without any decoding or decryption.
        if (response.isSuccessful) {
            //获取原始结果
            val body = response.body
            val source = body?.source()
            // Requesting Long.MAX_VALUE makes the source load the whole body into its buffer, so
            // readByteArray below gets all of it and not just what had arrived.
            source?.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source?.buffer
            var charset = Charset.defaultCharset()
            val contentType = body?.contentType()
            // The body must be Base64 text of the ciphertext; bad Base64 or bad padding makes
            // decode or doFinal throw, and that exception leaves intercept.
            val encryptedBytes = Base64.decode(buffer?.readByteArray(), Base64.NO_WRAP)
            val iv = IvParameterSpec("PLACEHOLDER_KEY_".toByteArray())
            val skeySpec = SecretKeySpec("PLACEHOLDER_KEY_".toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
            val decryptedBytes = cipher.doFinal(encryptedBytes)
            // The new body keeps the original content type and only swaps the bytes.
            val body2 = ResponseBody.create(contentType, decryptedBytes)
            response = response.newBuilder().body(body2).build()
        }
        return response
    }
}
