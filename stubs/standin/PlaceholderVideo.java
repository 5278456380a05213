package standin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shared by the ad SDK stand-ins' video ads (Pangle, GDT are not served): a full-screen
 * placeholder that "plays" for VIDEO_MILLIS, then reports the video complete; its close button
 * ("关闭") ends it, reporting a skip when it had not finished. A tap on it is a click.
 */
public class PlaceholderVideo {

    public static final int VIDEO_MILLIS = 5000;

    public interface Listener {
        void onShow();

        void onClick();

        void onComplete();

        void onClose(boolean completed);
    }

    public static void play(Activity activity, String label, int color, Listener listener) {
        Dialog player = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout view = PlaceholderAd.view(activity, label, color);
        Handler handler = new Handler(Looper.getMainLooper());
        boolean[] completed = {false};
        view.setOnClickListener(v -> listener.onClick());
        PlaceholderAd.button(view, "关闭").setOnClickListener(v -> {
            handler.removeCallbacksAndMessages(null);
            player.dismiss();
            listener.onClose(completed[0]);
        });
        player.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setCancelable(false);
        player.show();
        listener.onShow();
        handler.postDelayed(() -> {
            completed[0] = true;
            listener.onComplete();
        }, VIDEO_MILLIS);
    }
}
