/*
 * Reads the text currently on the system clipboard.
 */
package com.valrevik.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard.
 */
public class ClipboardUtils {

    /**
     * The text on the clipboard, or null when it holds none.
     */
    public static String getText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        // Only the first item is read; null also covers an empty clipboard and items that hold a
        // URI or intent instead of text.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        // toString keeps the characters and drops any styling of styled text.
        return clip.getItemAt(0).getText().toString();
    }
}
