/*
 * A custom action bar for web pages. It inflates a layout with up, close, title text and image, a
 * menu item, a menu container and a progress bar, then applies style attributes. Callers switch
 * its look with numeric modes that set visibility, background (a colour or a remote image), icon
 * tint and title colour. Some modes also read a JSON string that can load an up icon and call
 * loadUrl on a WebView. The needDivider flag is shared by the style methods and applyBackground,
 * and drawChild reads it to draw a bottom line.
 */
package com.fenlara.commentui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenlara.commentui.R;
import com.valrevik.base.util.AppContextHolder;
import com.valrevik.base.util.ImageTintUtils;
import com.valrevik.base.util.ScreenUtil;
import com.valrevik.base.view.component.DoubleClickView;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActionBar extends DoubleClickView {

    private ImageView upToHomeImage;

    private ImageView closeImage;

    private TextView titleView;

    private ImageView titleImage;

    private ImageView menuItemImage;

    private LinearLayout menuContainer;

    /**
     * Set up once in the constructor with a 0.34dp stroke and the divider colour. Only drawChild
     * reads it.
     */
    private Paint dividerPaint;

    private boolean needDivider;

    /**
     * Holds the last mode passed to any applyMode variant. It starts at 1, so isInitialMode stays
     * false until a caller applies mode 0.
     */
    private int mode;

    private ProgressBar progressBar;

    public WebActionBar(Context context) {
        this(context, null);
    }

    public WebActionBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.CustomizeStyle);
    }

    public WebActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(ScreenUtil.dp2px(context, 0.34F));
        dividerPaint.setColor(getResources().getColor(R.color.divider));
        needDivider = true;
        mode = 1;
        // Inflation must come before applyStyledAttributes, which writes into titleView,
        // upToHomeImage and menuItemImage; those fields stay null until initViews finds them.
        initViews(context);
        applyStyledAttributes(context, attrs, defStyleAttr);
    }

    private void applyStyledAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Values come from the XML attributes first, then the defStyleAttr theme attribute, then
        // DefaultActionBar. A missing up or menu drawable keeps the layout's own image.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompActionBar, defStyleAttr, R.style.DefaultActionBar);
        // A missing background attribute gives null here, which clears any background.
        setBackgroundDrawable(typedArray.getDrawable(R.styleable.CompActionBar_actionbar_bg));
        String titleChars = typedArray.getString(R.styleable.CompActionBar_actionbar_title);
        titleView.setText(titleChars);
        Drawable upDrawable = typedArray.getDrawable(R.styleable.CompActionBar_actionbar_up_drawable);
        if (upDrawable != null) {
            upToHomeImage.setImageDrawable(upDrawable);
        }
        Drawable menuDrawable = typedArray.getDrawable(R.styleable.CompActionBar_actionbar_menu_item_drawable);
        if (menuDrawable != null) {
            menuItemImage.setImageDrawable(menuDrawable);
        }
        typedArray.recycle();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.web_action_bar, this);
        titleImage = findViewById(R.id.actionbar_title_img);
        upToHomeImage = findViewById(R.id.actionbar_up_to_home);
        closeImage = findViewById(R.id.actionbar_close);
        titleView = findViewById(R.id.actionbar_title);
        menuItemImage = findViewById(R.id.actionbar_menu_item);
        menuContainer = findViewById(R.id.actionbar_menu_container);
        progressBar = findViewById(R.id.progress_bar);

    }

    public void setmUpToHomeVisiblity(boolean visiblity) {
        upToHomeImage.setVisibility(visiblity ? VISIBLE : GONE);
    }

    public void setTitleTextViewPadding(int padding) {
        titleView.setPadding(0, 0, 0, 0);
    }

    public boolean isInitialMode() {
        return this.mode == 0;
    }

    /**
     * Mode table: 0 and 1 show the bar and apply background, tint and title color. 2 drops the
     * background and hides the title. 3 hides the whole bar. 4 sets tint and title color but keeps
     * the current background. Other values only store the mode.
     */
    public void applyMode(int mode, String tintColor, String titleColor, String bgUrl) {
        // The mode is stored before the switch, so unknown values still change isInitialMode.
        // Modes 0 and 1 run identical steps. Mode 4 calls setTitleColor, which makes the title
        // visible again after mode 2 hid it.
        this.mode = mode;
        switch (mode) {
            case 0:
                setVisibility(View.VISIBLE);
                applyBackground(bgUrl);
                setTintColorFromString(tintColor);
                setTitleColor(titleColor);
                break;
            case 1:
                setVisibility(View.VISIBLE);
                applyBackground(bgUrl);
                setTintColorFromString(tintColor);
                setTitleColor(titleColor);
                break;
            case 2:
                setVisibility(View.VISIBLE);
                // A null background removes both a colour and a loaded image. needDivider is left
                // as it was.
                setBackgroundDrawable(null);
                setTintColorFromString(tintColor);
                titleView.setVisibility(View.GONE);
                break;
            case 3:
                setVisibility(View.GONE);
                break;
            case 4:
                setVisibility(View.VISIBLE);
                setTintColorFromString(tintColor);
                setTitleColor(titleColor);
                break;

            default:
                break;
        }
    }

    /**
     * Same mode table as applyMode. Modes 0 to 2 also apply jsonObject to webView; 3 and 4
     * ignore it.
     */
    public void applyModeWithTbsWebView(int mode, String tintColor, String titleColor, String bgUrl, String jsonObject, WebView webView) {
        // Same as applyMode, except that in modes 0 to 2 the JSON step runs last, after
        // background, tint and title colour.
        this.mode = mode;

        switch (mode) {
            case 0:
                setVisibility(View.VISIBLE);
                applyBackground(bgUrl);
                setTintColorFromString(tintColor);
                setTitleColor(titleColor);
                applyJsonConfig(jsonObject, webView);
                break;
            case 1:
                setVisibility(View.VISIBLE);
                applyBackground(bgUrl);
                setTintColorFromString(tintColor);
                setTitleColor(titleColor);
                applyJsonConfig(jsonObject, webView);
                break;
            case 2:
                setVisibility(View.VISIBLE);
                setBackgroundDrawable(null);
                setTintColorFromString(tintColor);
                titleView.setVisibility(View.GONE);
                applyJsonConfig(jsonObject, webView);
                break;
            case 3:
                setVisibility(View.GONE);
                break;
            case 4:
                setVisibility(View.VISIBLE);
                setTintColorFromString(tintColor);
                setTitleColor(titleColor);
                break;

            default:
                break;
        }
    }

    /**
     * A copy of applyModeWithTbsWebView for the com.tencent.smtt.sdk WebView type. Modes 0 to 2
     * hand jsonObject to applyTbsJsonConfig; modes 3 and 4 ignore it.
     */
    public void applyModeWithTbsSdkWebView(int mode, String tintColor, String titleColor, String bgUrl, String jsonObject, com.tencent.smtt.sdk.WebView webView) {
        this.mode = mode;

        switch (mode) {
            case 0:
                setVisibility(View.VISIBLE);
                applyBackground(bgUrl);
                setTintColorFromString(tintColor);
                setTitleColor(titleColor);
                applyTbsJsonConfig(jsonObject, webView);
                break;
            case 1:
                setVisibility(View.VISIBLE);
                applyBackground(bgUrl);
                setTintColorFromString(tintColor);
                setTitleColor(titleColor);
                applyTbsJsonConfig(jsonObject, webView);
                break;
            case 2:
                setVisibility(View.VISIBLE);
                setBackgroundDrawable(null);
                setTintColorFromString(tintColor);
                titleView.setVisibility(View.GONE);
                applyTbsJsonConfig(jsonObject, webView);
                break;
            case 3:
                setVisibility(View.GONE);
                break;
            case 4:
                setVisibility(View.VISIBLE);
                setTintColorFromString(tintColor);
                setTitleColor(titleColor);
                break;

            default:
                break;
        }
    }

    /**
     * A null or empty string does nothing. optString returns an empty string for a missing key, so
     * each key acts on its own. For example, {"callback_js":"javascript:f()"} only calls
     * webView.loadUrl with that text and leaves the up icon alone. Malformed JSON is logged and
     * nothing is applied.
     */
    private void applyJsonConfig(String jsonObject, WebView webView) {
        if (TextUtils.isEmpty(jsonObject)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonObject);
            String bgIcon = object.optString("icon_src");
            String callBackJsUrl = object.optString("callback_js");
            if (!TextUtils.isEmpty(bgIcon)) {
                // Glide gets the application context from AppContextHolder, so this request
                // follows the application lifecycle rather than an Activity's. The loaded image
                // replaces the up icon.
                Glide.with(AppContextHolder.getInstance().getContext()).load(bgIcon).into(upToHomeImage);
            }
            if (!TextUtils.isEmpty(callBackJsUrl)) {
                if (webView != null) {
                    webView.loadUrl(callBackJsUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same steps as applyJsonConfig, with the same key handling, for the com.tencent.smtt.sdk
     * WebView.
     */
    private void applyTbsJsonConfig(String jsonObject, com.tencent.smtt.sdk.WebView tbsWebView) {
        if (TextUtils.isEmpty(jsonObject)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonObject);
            String bgIcon = object.optString("icon_src");
            String callBackJsUrl = object.optString("callback_js");
            if (!TextUtils.isEmpty(bgIcon)) {
                Glide.with(AppContextHolder.getInstance().getContext()).load(bgIcon).into(upToHomeImage);
            }
            if (!TextUtils.isEmpty(callBackJsUrl)) {
                if (tbsWebView != null) {
                    tbsWebView.loadUrl(callBackJsUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bar has two divider mechanisms: the line drawn when needDivider is set, and the layout's
     * view with id divider. This style turns both off and hides both navigation icons.
     */
    public void applyTransparentStyle() {
        closeImage.setVisibility(GONE);
        upToHomeImage.setVisibility(GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(getResources().getColor(R.color.title));
        setBackgroundResource(R.color.transparent_background);
        setNeedDivider(false);
        findViewById(R.id.divider).setVisibility(View.GONE);
    }

    /**
     * needDivier controls only the drawn line; the layout's divider view is always hidden here.
     */
    public void setUserInfoTitleStyle(boolean needDivier) {
        closeImage.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(getResources().getColor(R.color.title));
        upToHomeImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_back));
        setBackgroundResource(R.color.white);
        setNeedDivider(needDivier);
        findViewById(R.id.divider).setVisibility(View.GONE);
    }

    /**
     * The title is made visible even when titleLink is empty or fails to parse. Color.parseColor
     * accepts #RRGGBB, #AARRGGBB and a few colour names. Any other string throws
     * IllegalArgumentException and the current text colour stays.
     */
    public void setTitleColor(String titleLink) {
        titleView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(titleLink)) {
            try {
                int color = Color.parseColor(titleLink);
                titleView.setTextColor(color);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    /**
     * An empty or unparsable string leaves the current tint unchanged.
     */
    private void setTintColorFromString(String tintColor) {
        if (!TextUtils.isEmpty(tintColor)) {
            try {
                int color = Color.parseColor(tintColor);
                setTintColor(color);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Strings starting with "#" are parsed as colours. The divider is drawn only for exactly
     * opaque white: "#FFFFFF" gives 0xFFFFFFFF, which equals Color.WHITE, so the line is on, while
     * "#F5F5F5" turns it off. Strings starting with "http", which includes https, load an image.
     * Anything else, such as "red" without "#", leaves the background as it is.
     */
    private void applyBackground(String bgUrl) {
        if (!TextUtils.isEmpty(bgUrl)) {
            if (bgUrl.startsWith("#")) {
                try {
                    int color = Color.parseColor(bgUrl);
                    setBackgroundColor(color);
                    setNeedDivider(color == Color.WHITE);
                } catch (IllegalArgumentException e) {
                }
            } else if (bgUrl.startsWith("http")) {
                // The target is bound to this view. Only a successful load sets the background;
                // failure or clearing keeps whatever background was there.
                Glide.with(AppContextHolder.getInstance().getContext()).load(bgUrl).into(new CustomViewTarget<WebActionBar, Drawable>(this) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                    }
                });
                // This runs at once, before the image arrives, so the line disappears even if the
                // load later fails.
                setNeedDivider(false);
            }
        }
    }

    /**
     * The value goes straight to setProgress. Nothing happens if the layout has no progress_bar.
     */
    public void setProgressBar(int maxProgress) {
        if (progressBar != null) {
            progressBar.setProgress(maxProgress);
        }
    }

    /**
     * Alpha fades to 1 while visibility changes only when the animation ends. A bar that was GONE
     * therefore appears at full alpha once the fade finishes. The view has one
     * ViewPropertyAnimator, so this listener replaces any listener set by hideProgressBar.
     */
    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.animate().alpha(1.0F).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideProgressBar() {
        if (progressBar != null) {

            // Progress is forced to 100 before fading, so the bar looks full as it fades out and
            // then becomes GONE.
            progressBar.setProgress(100);
            progressBar.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Only menu views already in the container are tinted. Views added later with addMenuView stay
     * untinted until the next call.
     */
    public void setTintColor(@ColorInt int color) {
        ImageTintUtils.tint(upToHomeImage, color);
        ImageTintUtils.tint(closeImage, color);
        applyTintToMenuItems(color);
    }


    /**
     * invalidate is needed so drawChild runs again and adds or drops the line.
     */
    public void setNeedDivider(boolean needDivider) {
        this.needDivider = needDivider;
        invalidate();
    }

    public void setUpToHomeClickOnListener(OnClickListener listener) {
        upToHomeImage.setOnClickListener(listener);
    }

    public void setCloseOnClickListener(OnClickListener onClickListener) {
        closeImage.setOnClickListener(onClickListener);
    }

    public void setCloseEnable(boolean enable) {
        closeImage.setVisibility(enable ? VISIBLE : GONE);
        closeImage.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * A null or empty title keeps the previous one. Any title containing "http" anywhere is loaded
     * as an image into titleImage, and the text view is left untouched.
     */
    public void setTitle(String title) {
        if (title == null || TextUtils.isEmpty(title)) {
            return;
        }

        if (title.contains("http") || title.contains("https")) {
            Glide.with(AppContextHolder.getInstance().getContext()).load(title).into(titleImage);
        } else {
            titleView.setText(title);
        }

    }

    /**
     * Resource id 0 clears the image and then hides the item.
     */
    public void setMenuItemDrawable(@DrawableRes int id) {
        menuItemImage.setImageResource(id);
        menuItemImage.setVisibility(VISIBLE);
        if (id == 0) {
            menuItemImage.setVisibility(View.GONE);
        }
    }

    /**
     * Menu views may carry a JSONObject tag; isTintable reads its "tintable" key when setTintColor
     * runs.
     */
    public void addMenuView(View view) {
        menuContainer.addView(view);
    }

    public void clearMenuItems() {
        menuContainer.removeAllViews();
    }

    /**
     * For each tintable child, an ImageView with id icon gets the tint and a TextView with id text
     * gets the text colour. Children without those ids are skipped.
     */
    private void applyTintToMenuItems(@ColorInt int color) {
        int size = menuContainer.getChildCount();
        for (int i = 0; i < size; ++i) {
            View child = menuContainer.getChildAt(i);
            Object tag = child.getTag();
            if (isTintable(tag)) {
                View iconView = child.findViewById(R.id.icon);
                if (iconView instanceof ImageView) {
                    ImageTintUtils.tint((ImageView) iconView, color);
                }
                View textView = child.findViewById(R.id.text);
                if (textView instanceof TextView) {
                    ((TextView) textView).setTextColor(color);
                }
            }
        }
    }

    /**
     * The default is tintable. Only a JSONObject tag such as {"tintable":false} opts out; a null
     * or String tag stays tintable.
     */
    private boolean isTintable(Object tag) {
        if (tag instanceof JSONObject) {
            return ((JSONObject) tag).optBoolean("tintable", true);
        }
        return true;
    }

    /**
     * drawChild runs once per child, so the line is drawn before each child and a child that
     * reaches the bottom can cover it. y is the height minus half the stroke so the whole stroke
     * stays inside the view. With height 150 and stroke 2, y is 149 and the stroke covers 148 to
     * 150.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (needDivider) {
            canvas.drawLine(0, getHeight() - (dividerPaint.getStrokeWidth() / 2), getWidth(), getHeight() - (dividerPaint.getStrokeWidth() / 2), dividerPaint);
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
