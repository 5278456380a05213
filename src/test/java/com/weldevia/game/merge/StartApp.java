/*
 * One long test that plays the app as a script rather than asserting anything. A single loop steps
 * 250 ms of app time at a time, launches every activity an open one asked for, and drops those
 * that are finishing. The open list is the only record of the back stack, so the screen is taken
 * to be whatever was started most recently and has not finished. A text description of that top
 * window is the change detector. Only when it differs from the last one is it printed and a
 * screenshot saved, so the shot count follows screen changes rather than time.
 */
package com.weldevia.game.merge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevik.base.TestSupport;
import com.weldevia.game.merge.client.ClientBridgeHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part of running the app, as a phone would. It starts the stand-in server
 * on a data folder (-Dstart.data, example/server by default), lets Robolectric create the
 * application, starts the launcher activity, answers the permission dialog (-Dstart.permissions,
 * grant or deny), starts each activity the app asks for, and lets the looper move on for
 * -Dstart.seconds of app time. The game stand-in takes its splash away after two seconds, as the
 * game does once its first scene shows. Each screen it reaches is printed with what it shows and
 * saved as target/screens/NN-Name.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    /**
     * Relative to the working directory the test runs in.
     */
    private final File screens = new File("target/screens");
    /**
     * Numbers the saved files in order, 01, 02 and so on.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        StandInServer server = TestSupport.server(new File(System.getProperty("start.data", "example/server")));
        // The default of 20 s gives 81 steps, at 0, 250 and so on up to 20000 ms inclusive.
        long seconds = Long.parseLong(System.getProperty("start.seconds", "20"));
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("start: " + app.getClass().getSimpleName() + " created, server at " + server.url());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> open = new ArrayList<>();
        open.add(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
        if (shadowOf(open.get(0)).getLastRequestedPermission() != null) {
            // Any value but deny grants, including no property at all.
            boolean grant = !"deny".equals(System.getProperty("start.permissions"));
            System.out.println("start: the user answers the permission dialog: " + (grant ? "allow" : "deny"));
            TestSupport.answerPermissions(open.get(0), grant);
        }
        String shown = "";
        long gameSince = -1;
        for (long now = 0; now <= seconds * 1000; now += 250) {
            // A short real-time pause each step lets work on other threads, such as server
            // replies, land before the looper moves on.
            Thread.sleep(40);
            TestSupport.waitFor(250);
            // Iterates a copy because activities are added to and removed from open inside the
            // loop.
            for (Activity activity : new ArrayList<>(open)) {
                // Each activity yields at most one started intent per step, so a second one waits
                // for the next 250 ms.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    // An intent naming a component is launched as that class through setup(); an
                    // intent without one, handed to the system, is only printed.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    open.add(Robolectric.buildActivity(type, next).setup().get());
                } else if (next != null) {
                    System.out.println("start: " + activity.getClass().getSimpleName() + " asks the system for " + next);
                }
                // A finishing activity leaves the list in the same step that launches its
                // successor, so the successor becomes the top.
                if (activity.isFinishing()) {
                    open.remove(activity);
                }
            }
            Activity top = open.get(open.size() - 1);
            // gameSince keeps the first step with the game on top, so the dismissal below fires
            // exactly once, 2000 ms later; since now moves in steps of 250, the equality is always
            // hit, for example game at 6250 ms gives dismissal at 8250 ms.
            if (top instanceof GameHomeActivity && gameSince < 0) {
                gameSince = now;
            }
            if (gameSince >= 0 && now - gameSince == 2000) {
                System.out.println("start: the game's first scene shows: ClientBridgeHelper.dismissSplash()");
                ClientBridgeHelper.dismissSplash();
                // Runs what dismissSplash queued, so the description below already shows the game
                // without its splash.
                TestSupport.waitFor(0);
            }
            // Two states with the same visible texts, images and game view count as the same
            // screen and give no new shot.
            String screen = top.getClass().getSimpleName() + " shows " + describe(top.getWindow().getDecorView());
            if (!screen.equals(shown)) {
                shown = screen;
                System.out.println(String.format("start: %5.2fs %s", now / 1000.0, screen));
                save(top);
            }
        }
        System.out.println("start: the server received:");
        for (StandInServer.Received received : server.received()) {
            System.out.println("  " + received.method + " " + received.path);
        }
        server.stop();
    }

    /**
     * Flattens visible views depth first into tokens: [game view], the text of a non-empty
     * TextView with line breaks shown as " / ", or [image] for an ImageView with a drawable. A
     * hidden view drops its whole subtree, and a matched view type stops the descent.
     */
    private static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof Cocos2dxGLSurfaceView) {
            return "[game view] ";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text.toString().replace("\n", " / ") + "] ";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return "[image] ";
        }
        StringBuilder children = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                children.append(describe(group.getChildAt(i)));
            }
        }
        return children.toString();
    }

    private void save(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Width and height are kept at least 1 because createBitmap throws on zero, as it would
        // for a decor not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // shots is raised before formatting, so the first file is named like
        // 01-SplashActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start:        saved " + file);
    }
}
