/*
 * Encrypts a password with the cloud's RSA public key and returns it as Base64 text for transport.
 * The key is stored as Base64 of an X.509 SubjectPublicKeyInfo and decoded on each call.
 * Encryption uses PKCS#1 v1.5 padding, so the same input gives a different ciphertext each time.
 */
package com.tang.user.util

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * 密码加密：用云端公钥 RSA 加密后 Base64 传输（私钥只在云端）
 */
object RSAKeyStoreUtil {
    private const val PUBLIC_KEY =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArfnhAwwfW0bQ7UsPzVYotxdPStc7mNkobISI6NX8KOB45V172To8DpIGJr9DhDkYD/b4Zuh1AmE5vxYx0bO0wEaOImja30rAHx0l1wRy2rPkbmbr03LaFPwQYD6HObKtdM2EvOpeVWkhfdXf5U986z4TxjxsjgVGCRL0XERAjUONxo0hPOe1qg43pHpV58Yq7QceLRjQXexiCEp7FqunRqBw0FL55Nj91/BHAuJIY9amEWw9REYGqnE/Jek1tH0gQXpz0MVOwmZFljUYV+J39BMp9J2DcgJfmmV181juwjP6pn8eBTTMhMaPKyFOW0zKwRINE6csaC2UveP20vQgJwIDAQAB"

    fun encrypt(plain: String): String {
        // The public key is rebuilt on every call; nothing is cached between calls.
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // The UTF-8 bytes are encrypted as a single RSA block, so input longer than the key's size
        // allows makes doFinal throw. NO_WRAP keeps the Base64 output on one line.
        return Base64.encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
