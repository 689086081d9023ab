package com.tang.main.device;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** What every camera family shares: its requests, its worker threads and step-by-step command runs. */
public abstract class BaseCamera implements Camera {
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final ExecutorService dataProcessingExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /** True until deactivate(): a camera whose screen has closed stops its list work. */
    protected volatile boolean active = true;

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /** Parses lists (files, menus) off the main thread. */
    public ExecutorService getDataProcessingExecutor() {
        return dataProcessingExecutor;
    }

    /** Downloads (GPS of a file) off the main thread. */
    public ExecutorService getMExecutorService() {
        return mExecutorService;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Runs steps one after another from index; each step calls back with its result. A failed step
     * ends the run unless continueOnFail; back gets true when every step succeeded.
     */
    public void executeSteps(List<? extends Function1<? super Function1<? super Boolean, Unit>, Unit>> steps,
                             int index, boolean continueOnFail, Function1<? super Boolean, Unit> back) {
        runStep(steps, index, continueOnFail, true, back);
    }

    private void runStep(List<? extends Function1<? super Function1<? super Boolean, Unit>, Unit>> steps,
                         int index, boolean continueOnFail, boolean allOk, Function1<? super Boolean, Unit> back) {
        if (index >= steps.size()) {
            back.invoke(allOk);
            return;
        }
        steps.get(index).invoke((Function1<Boolean, Unit>) ok -> {
            if (!ok && !continueOnFail) {
                back.invoke(false);
            } else {
                runStep(steps, index + 1, continueOnFail, allOk && ok, back);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void deactivate() {
        active = false;
        compositeDisposable.clear();
    }
}
