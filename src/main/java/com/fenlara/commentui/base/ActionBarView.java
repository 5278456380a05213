/*
 * Page view contract that adds showing an action bar and managing its menu views.
 */
package com.fenlara.commentui.base;

import android.view.View;

public interface ActionBarView extends BaseView {
    /**
     * 显示ActionBar
     */
    void showActionBar();

    /**
     * 添加ActionBar菜单
     */
    void addActionBarMenu(View menu);

    /**
     * 清除ActionBar菜单
     */
    void clearMenu();
}
