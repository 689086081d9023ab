package com.tang.user.socialLogin

// 登录提供者接口

interface SocialLoginProvider {
    /**
     * 启动登录流程
     */
    suspend fun startLogin()
}
