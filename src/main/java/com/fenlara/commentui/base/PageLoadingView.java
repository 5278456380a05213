package com.fenlara.commentui.base;

/**
 * 显示加载View的接口
 */

public interface PageLoadingView {

    /**
     * 显示loading
     */
    void showPageLoading();

    /**
     * 关闭loading
     */
    void hidePageLoading();
}
