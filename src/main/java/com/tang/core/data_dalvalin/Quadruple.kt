package com.tang.core.data_dalvalin

/** 四元组 */
data class Quadruple<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)
