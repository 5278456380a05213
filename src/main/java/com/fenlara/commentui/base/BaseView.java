package com.fenlara.commentui.base;

/**
 * 基础View接口
 */

public interface BaseView extends PageLoadingView {
    /**
     * 重新加载所有
     */
    void reloadAll();

    /**
     * 注册需要监听的消息
     */
    void registerMessage(String message);
}
