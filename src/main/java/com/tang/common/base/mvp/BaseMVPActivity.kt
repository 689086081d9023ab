package com.tang.common.base.mvp

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.tang.common.base.BaseActivity

/**
 * BaseActivity with a presenter: initPresenter() is created and attached before the start-up chain
 * runs, onDataStart() follows it, and the presenter is detached on destroy.
 */
abstract class BaseMVPActivity<P : BasePresenter<*, *>, B : ViewBinding> : BaseActivity<B>() {
    lateinit var mPresenter: P

    abstract fun initPresenter(): BasePresenter<*, *>?

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = initPresenter() as P
        (mPresenter as BasePresenter<*, Any>).mIView = this
        super.onCreate(savedInstanceState)
        mPresenter.onDataStart()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
        (mPresenter as BasePresenter<*, Any>).mIView = null
    }
}
