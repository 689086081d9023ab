package com.tang.common.permission

/** Marks a method for the permission aspect; isClean marks the screen's clean-up hook. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Permission(val isClean: Boolean = false)
