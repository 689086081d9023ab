/*
 * Fragment counterpart of the MVP activity base. `onCreate` creates the presenter and hands it the
 * fragment as its view, and `onViewCreated` starts it. `onDestroy` clears the presenter's link
 * back to the fragment.
 */
package com.tang.common.base.mvp

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.tang.common.base.BaseFragment

/** BaseFragment with a presenter, attached from onCreate to onDestroy (see BaseMVPActivity). */
abstract class BaseMvpFragment<P : BasePresenter<*, *>, B : ViewBinding> : BaseFragment<B>() {
    lateinit var mPresenter: P

    abstract fun initPresenter(): BasePresenter<*, *>?

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `initPresenter` must return a non-null presenter; beyond the `BasePresenter` bound, the
        // cast to `P` is unchecked.
        mPresenter = initPresenter() as P
        (mPresenter as BasePresenter<*, Any>).mIView = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after `BaseFragment`'s start-up hooks, so the binding and views are ready when the
        // presenter starts.
        mPresenter.onDataStart()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onDestroy() {
        super.onDestroy()
        // The presenter's cleanup runs while `mIView` still points at this fragment; the link is
        // cleared only afterwards.
        mPresenter.onDestroy()
        (mPresenter as BasePresenter<*, Any>).mIView = null
    }
}
