/*
 * Shows a WeChat-binding prompt as a dialog with a login row and a close icon, and records a view
 * event each time the dialog is built. Tapping the login row calls the listener set through
 * setSuccessListener, records a click and dismisses. The close icon dismisses and records a
 * different click. A listener must be set before the user taps, or the login row does nothing.
 */
package com.fenlara.commentui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenlara.commentui.R;
import com.valrevik.base.stats.StatLogger;

public class GameWechatLoginDialog extends DialogFragment implements View.OnClickListener {

    private LinearLayout loginLayout;
    private ImageView closeButton;

    /**
     * Set by setSuccessListener; while it is null, taps on the login row are ignored.
     */
    private OnLoginSuccessListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (getActivity() == null) {
            return null;
        }
        // The null root works because the dialog's own content view becomes the parent at
        // setContentView below.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_game_wechatlogin, null);
        loginLayout = rootView.findViewById(R.id.ll_wechat_login);
        closeButton = rootView.findViewById(R.id.iv_close);
        loginLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.NoticeDialogStyle);
        }
        // Only the close icon can dismiss it, since outside touches are turned off here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(rootView);
        // Logged once per dialog creation, so a recreated fragment logs the view again.
        StatLogger.getInstance().logEvent("view", "withdraw_page_bind", "withdraw_page_bind", null, null, null, null, null, null, null);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_wechat_login) {
            // Without a listener the dialog stays open and no click event is logged.
            if (listener != null) {
                listener.onSuccess();
                StatLogger.getInstance().logEvent("click", "withdraw_page_bind", "to_wechat", null, null, null, null, null, null, null);
                dismissAllowingStateLoss();
            }
        } else if (id == R.id.iv_close) {
            // The dialog is dismissed first and the close click is logged afterwards.
            dismissAllowingStateLoss();
            StatLogger.getInstance().logEvent("click", "withdraw_page_bind", "to_close", null, null, null, null, null, null, null);
        }
    }

    public void setSuccessListener(OnLoginSuccessListener listener) {
        this.listener = listener;
    }

    public interface OnLoginSuccessListener {
        void onSuccess();
    }
}
