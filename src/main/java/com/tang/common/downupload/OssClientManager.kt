/*
 * Holds one process-wide object-storage configuration for uploads. `Builder` collects the
 * credentials, endpoint and bucket; `build()` makes a `Config` with read-only fields; and `init`
 * publishes it. Uploads read the published `Config`, so settings change only when a new one is
 * passed to `init`.
 */
package com.tang.common.downupload

import android.content.Context

/**
 * The object-storage client settings for the next uploads: STS credentials from the backend, the
 * endpoint and the bucket. init(...) replaces the current settings.
 */
object OssClientManager {
    /**
     * Fields are read-only, so changing the settings means building and publishing a new `Config`.
     */
    class Config(
        val keyId: String?,
        val keySecret: String?,
        val endpoint: String?,
        val securityToken: String?,
        val bucketName: String?
    )

    class Builder(private val context: Context) {
        private var keyId: String? = null
        private var keySecret: String? = null
        private var endpoint: String? = null
        private var securityToken: String? = null
        private var bucketName: String? = null

        /**
         * Sets the four credential and endpoint fields together; the bucket is set separately.
         */
        fun ossclient(keyId: String?, keySecret: String?, endpoint: String?, securityToken: String?) = apply {
            this.keyId = keyId
            this.keySecret = keySecret
            this.endpoint = endpoint
            this.securityToken = securityToken
        }

        fun bucketName(bucketName: String?) = apply { this.bucketName = bucketName }

        /**
         * Any field that was never set stays null in the `Config`.
         */
        fun build() = Config(keyId, keySecret, endpoint, securityToken, bucketName)
    }

    /**
     * Volatile, so a `Config` published by `init` on one thread is seen by uploads on other
     * threads. It stays null until `init` runs.
     */
    @Volatile
    var config: Config? = null
        private set

    fun init(config: Config) {
        this.config = config
    }
}
