package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shared by the ad SDK stand-ins (Pangle, GDT, Tuia are not served): the placeholder an ad shows,
 * and the setting with which a run makes an SDK fail to fill. The system property
 * "standin.ads.nofill" lists the SDKs that report no ad, e.g. "pangle,gdt".
 */
public final class PlaceholderAd {

    /** How long a stand-in splash ad shows before it times over. */
    public static final int SPLASH_MILLIS = 5000;

    private PlaceholderAd() {
    }

    public static boolean noFill(String sdk) {
        for (String name : System.getProperty("standin.ads.nofill", "").split(",")) {
            if (name.trim().equalsIgnoreCase(sdk)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A box of one colour with its label in white in the middle, filling its parent.
     */
    public static FrameLayout view(Context context, String label, int color) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        box.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        box.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return box;
    }

    /**
     * A dark button with its word, in the box's top right corner.
     */
    public static TextView button(FrameLayout box, String word) {
        TextView button = new TextView(box.getContext());
        button.setText(word);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xCC000000);
        button.setPadding(24, 12, 24, 12);
        box.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return button;
    }
}
