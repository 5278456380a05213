/*
 * Single-method contract that turns a link payload into an Intent, where null means this creator
 * produced nothing.
 */
package com.fenlara.commentui.jump.strategy;

import android.content.Context;
import android.content.Intent;

public interface IntentCreator {
    Intent createIntent(Context context, String linkParams);
}
