/*
 * Tracks open activities in a static Stack so that other code can find the top one or finish
 * groups of them. Callers push each activity when it starts and remove it when it ends. The stack
 * keeps strong references, so an activity stays reachable until it is removed. finishAll,
 * finishActivity and finishActivity(Class) take entries off the stack as they finish them, but
 * finishAboveActivity only calls finish and leaves removal to the caller.
 */
package com.valrevik.base.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;
    private static final String TAG = "ActivityStackManager";

    private static Stack<Activity> activityStack;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    private ActivityStack() {
        activityStack = new Stack<Activity>();
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public Activity getTopActivity() {
        // Returns null for an empty stack, otherwise the most recently pushed activity.
        Activity activity = activityStack.empty() ? null : activityStack.lastElement();
        if (activity == null) {
            return null;
        } else {
            return activityStack.lastElement();
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAll() {
        // Pops every entry, so the stack is empty as soon as this returns, before the activities
        // are destroyed.
        while (!activityStack.empty()) {
            Activity activity = activityStack.pop();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void finishActivity(Class<?> cls) {
        // 遍历副本，避免在遍历时修改栈
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Matches the exact class, so subclasses of cls are left running.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public boolean hasActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Walks from the top down to the nearest activity whose class is act or a supertype of act,
     * then finishes the activities collected above it. The top one is collected only when
     * includeTop is true. Example: with stack A, B, C (C on top), act A and includeTop false, only
     * B is finished and true is returned. If nothing matches, nothing is finished and the result
     * is false.
     */
    public boolean finishAboveActivity(Class<? extends Activity> act, boolean includeTop) {
        List<Activity> tmpActs = new ArrayList<Activity>();

        int index = activityStack.size() - 1;
        for (int i = index; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().isAssignableFrom(act)) {
                for (Activity a : tmpActs) {
                    a.finish();
                }
                return true;
            } else if (i == index && includeTop) {
                tmpActs.add(activity);
            } else if (i != index) {
                tmpActs.add(activity);
            }
        }
        return false;
    }
}
