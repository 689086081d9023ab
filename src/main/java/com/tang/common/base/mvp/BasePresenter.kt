package com.tang.common.base.mvp

/** Presenter of an MVP screen: M is its model, V the screen it drives (set while the screen lives). */
abstract class BasePresenter<M, V> {
    var mIView: V? = null

    abstract fun getModel(): M

    /** Called once the screen has been created and attached. */
    abstract fun onDataStart()
}
