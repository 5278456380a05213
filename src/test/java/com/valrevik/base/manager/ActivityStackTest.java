/*
 * Pushes activities into a fresh ActivityStack and checks its top, finishing by class, finishing
 * all, and finishing the activities above a given class. Each test resets the singleton, so the
 * stacks do not mix.
 */
package com.valrevik.base.manager;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.valrevik.base.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    /**
     * Separate classes let finishing by class single out one activity.
     */
    public static class Other extends Activity {
    }

    public static class Middle extends Activity {
    }

    @Test
    public void activitiesAreKeptAndFinishedByClassOrAll() throws Exception {
        TestSupport.reset(ActivityStack.class, "instance");
        ActivityStack stack = ActivityStack.getInstance();
        // The activities are only created, never resumed, and they are pushed by hand, so the
        // stack order is exactly the push order.
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity other = Robolectric.buildActivity(Other.class).create().get();
        Activity top = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        stack.pushActivity(first);
        stack.pushActivity(other);
        stack.pushActivity(top);
        assertSame(top, stack.getTopActivity());

        stack.finishActivity(Other.class);
        assertTrue(other.isFinishing());
        assertFalse(stack.hasActivity(Other.class));
        // Finishing by class affects only instances of that class. The one below it is left
        // running.
        assertFalse(first.isFinishing());

        stack.finishAll();
        assertTrue(first.isFinishing() && top.isFinishing());
        // After finishAll the stack is empty, so getTopActivity returns null.
        assertNull(stack.getTopActivity());
    }

    @Test
    public void finishAboveStopsAtTheMatchingActivity() throws Exception {
        TestSupport.reset(ActivityStack.class, "instance");
        ActivityStack stack = ActivityStack.getInstance();
        Activity bottom = Robolectric.buildActivity(Other.class).create().get();
        Activity middle = Robolectric.buildActivity(Middle.class).create().get();
        Activity top = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        stack.pushActivity(bottom);
        stack.pushActivity(middle);
        stack.pushActivity(top);

        // With false as the second argument, the matched bottom activity stays alive and only
        // middle is finished. Top, although above it, is not finished either, and the call returns
        // true.
        assertTrue(stack.finishAboveActivity(Other.class, false));
        assertTrue(middle.isFinishing());
        assertFalse(top.isFinishing() || bottom.isFinishing());
    }
}
