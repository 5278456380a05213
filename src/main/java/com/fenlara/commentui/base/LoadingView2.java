package com.fenlara.commentui.base;

/**
 * 显示加载View的接口
 */

public interface LoadingView2 {

    /**
     * 显示loading
     */
    void showPageLoading();

    /**
     * 关闭loading
     */
    void hidePageLoading();
}
