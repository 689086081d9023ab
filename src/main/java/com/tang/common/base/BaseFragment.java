/*
 * Base fragment that takes its view from a `ViewBinding` supplied by the subclass and then runs
 * four overridable start-up hooks, all empty by default. It also keeps the host context from
 * `onAttach`, an `RxManager` cleared on destroy, a lifecycle scope ending at `ON_DESTROY`, and an
 * opt-in EventBus registration. Loading dialogs are forwarded to the host activity when it is a
 * `BaseActivity`.
 */
package com.tang.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewbinding.ViewBinding;

import com.tang.common.http.RxManager;
import com.tang.common.lifecycle.AndroidLifecycleScopeProvider;
import com.tang.utils.utils.log.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment twin of BaseActivity: the view is the subclass's ViewBinding, then initData, initTitle,
 * initView(view) and initCreate run in that order once the view exists.
 */
public abstract class BaseFragment<T extends ViewBinding> extends Fragment {
    public T mBinding;
    public Context mContext;
    protected String TAG = getClass().getSimpleName();
    public RxManager rxManager = new RxManager();
    /**
     * The scope is tied to the fragment's own `ON_DESTROY` event, not to the destruction of its
     * view.
     */
    protected AndroidLifecycleScopeProvider scopeProvider = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY);

    /**
     * Receives no inflater or container, so the subclass inflates the binding by its own means.
     */
    protected abstract T getViewBinding();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called on every view creation, so `mBinding` is replaced whenever the view is rebuilt.
        mBinding = getViewBinding();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(TAG, "onViewCreated");
        initData();
        initTitle();
        initView(view);
        initCreate(savedInstanceState);
    }

    protected void initData() {
    }

    protected void initTitle() {
    }

    protected void initView(View view) {
    }

    protected void initCreate(Bundle savedInstanceState) {
    }

    public Context getMyContext() {
        return mContext;
    }

    /** Closes the screen that holds this fragment. */
    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Does nothing when the host activity is not a `BaseActivity`, including when the fragment is
     * detached.
     */
    public void showLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).showLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).hideLoadingDialog();
        }
    }

    /**
     * EventBus throws when an object registers twice, so this check lets subclasses call the
     * method more than once.
     */
    public void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void baseEventBus(Integer a) {
    }

    @Override
    public void onDestroy() {
        // Unregistering here, paired with the guard, means a fragment that never called
        // `initEventBus` is also handled.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        rxManager.unSubscribe();
        super.onDestroy();
    }
}
