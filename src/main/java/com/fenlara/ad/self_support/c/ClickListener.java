/*
 * Base click listener that forwards each onClick to the subclass's handleClick with the clicked
 * view.
 */
package com.fenlara.ad.self_support.c;

import android.view.View;

/**
 * 点击事件的抽象类。
 *
 */
public abstract class ClickListener implements View.OnClickListener {
  protected abstract void handleClick(View view);

  @Override public void onClick(View v) {
    handleClick(v);
  }

}
