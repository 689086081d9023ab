package com.tang.common.base.interfaces;

/** What every base screen offers its presenters: refresh, loading and empty/error overlays. */
public interface IBaseActivity {
    void startRefresh();

    void endRefresh();

    void showLoading();

    void showLoading(boolean isWindow);

    void hideLoading();

    boolean isLoading();

    void showEmptyView();

    void showErrorView();

    void showErrowWithTitle(String title);

    void hindSoftInputWindow();
}
