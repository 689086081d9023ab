package com.tang.common.base.mvp;

/** Presenter of an MVP screen: M is its model, V the screen it drives (set while the screen lives). */
public abstract class BasePresenter<M, V> {
    public V mIView;

    public abstract M getModel();

    /** Called once the screen has been created and attached. */
    public abstract void onDataStart();

    /** Called when the screen is destroyed. */
    public void onDestroy() {
    }
}
