package com.tang.common.mvi.effect

/** One-off UI effects a view model sends to its screen; screens' own effects add to these. */
interface XEffect {
    object ShowLoading : XEffect
    object HideLoading : XEffect
    data class ShowToast(val msg: String) : XEffect
}
