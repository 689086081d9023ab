/*
 * Maps every social platform to its lowercase name string, reporting Facebook as meta.
 */
@file:JvmName("SocialPlatformKt")

package com.tang.user.socialLogin

val SocialPlatform.platformName: String
    get() = when (this) {
        SocialPlatform.GOOGLE -> "google"
        SocialPlatform.FACEBOOK -> "meta"
        SocialPlatform.TWITTER -> "twitter"
        SocialPlatform.EMAIL -> "email"
    }
