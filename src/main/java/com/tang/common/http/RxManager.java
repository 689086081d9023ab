package com.tang.common.http;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Collects a screen's subscriptions so they can be disposed together when it is destroyed. */
public class RxManager {
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void subscribe(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void unSubscribe() {
        compositeDisposable.clear();
    }
}
