package com.tang.user.socialLogin

enum class SocialPlatform {
    GOOGLE, // 谷歌登录
    FACEBOOK, // 脸书登录
    TWITTER, // 推特登录
    EMAIL // 邮箱登录
}
