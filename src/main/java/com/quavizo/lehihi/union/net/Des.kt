/*
 * A fresh key and cipher are built on every encode call, so calls share no state.
 */
package com.quavizo.lehihi.union.net

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * 请求参数加密: DES/ECB/PKCS5Padding, Base64 输出
 */
object Des {
    private const val KEY = "Lh2Union"

    fun encode(s: String): String {
        // DESKeySpec needs at least eight key bytes and uses only the first eight.
        val key = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(KEY.toByteArray(Charsets.UTF_8)))
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(s.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
