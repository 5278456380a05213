/*
 * Base of a chain of strategies. createIntent first tries this strategy's own createIntentMySelf,
 * and on null passes the same context and payload to the successor. It returns null when the end
 * of the chain is reached without a match.
 */
package com.fenlara.commentui.jump.strategy;

import android.content.Context;
import android.content.Intent;

public abstract class LaunchStrategy implements IntentCreator {
    protected IntentCreator mNextStrategy;

    @Override
    public Intent createIntent(Context context, String linkParams) {
        Intent intent = createIntentMySelf(context, linkParams);
        if (intent != null) {
            return intent;
        } else if (mNextStrategy != null) {
            return mNextStrategy.createIntent(context, linkParams);
        }
        return null;
    }

    public abstract Intent createIntentMySelf(Context context, String linkParams);

    /**
     * Returns the argument rather than this, so a.setNextStrategy(b).setNextStrategy(c) appends
     * links in order. Calling it again replaces the existing successor.
     */
    public LaunchStrategy setNextStrategy(LaunchStrategy strategy) {
        this.mNextStrategy = strategy;
        return strategy;
    }
}
