/*
 * A WebChromeClient that shows page alert and confirm calls as native dialogs, gives new windows a
 * fresh WebView, and presents fullscreen custom views such as video. An optional
 * WebChromeClientAction can veto alerts, confirms, and window creation or closing. For a custom
 * view, the WebView registered through setWebView2 is detached from its parent. After a 500 ms
 * delay the view is placed in a black, touch-absorbing holder on the activity's decor view, and
 * the fullscreen flag is changed, plus the requested orientation in the orientation variant.
 * onHideCustomView, also reached from MediaPlayer completion or error, reverses all of this.
 * release drops the activity, after which later callbacks do not touch the UI.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger;

import org.apache.commons.lang3.StringUtils;

public class AlertAndConfirmSupportChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Shared by every instance and reused on each addView; the centered variant differs only by
     * its CENTER gravity.
     */
    private static final FrameLayout.LayoutParams LAYOUT_MATCH_PARENT = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    private static final FrameLayout.LayoutParams LAYOUT_CENTERED = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    private Activity activity;

    private WebChromeClientAction clientAction;
    private CustomViewCallback customViewCallback;
    private View customView;
    private FrameLayout fullscreenContainer;
    /**
     * Set while onHideCustomView runs, so a delayed show posted earlier does not attach the view
     * during or after hiding.
     */
    private boolean isHidingCustomView;
    /**
     * The parent detachWebView removed the WebView from; onHideCustomView adds the WebView back
     * and clears this, so it is re-added only once.
     */
    private ViewGroup originalParent;
    /**
     * True only when the show variant that receives an orientation was used; it picks the restore
     * path in onHideCustomView and marks originalOrientation as meaningful.
     */
    private boolean orientationLocked;
    private int originalOrientation;
    private WebView webView;

    public AlertAndConfirmSupportChromeClient(Activity activity) {
        this.activity = activity;
        isHidingCustomView = false;
    }

    public AlertAndConfirmSupportChromeClient(Activity activity, WebChromeClientAction clientAction) {
        this(activity);

        this.clientAction = clientAction;
    }

    /**
     * Does nothing until setWebView2 has supplied a WebView. The WebView stays INVISIBLE until
     * onHideCustomView makes it visible again.
     */
    private void detachWebView() {
        if (webView == null) {
            return;
        }

        originalParent = (ViewGroup) webView.getParent();
        webView.setVisibility(View.INVISIBLE);

        if (originalParent != null) {
            originalParent.removeView(webView);
        }
    }

    /**
     * Every UI path checks this first; once release has nulled activity it is always true.
     */
    private boolean isActivityUnavailable() {
        return activity == null || activity.isFinishing();
    }

    private boolean handleExtraUrl(String url) {
        return false;
    }

    /**
     * Container added to the decor view. Returning true from onTouchEvent consumes touches the
     * custom view leaves unhandled, so they never reach the views underneath.
     */
    private class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(
                    android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }

    public WebChromeClientAction getClientAction() {
        return this.clientAction;
    }

    /**
     * True from onShowCustomView until onHideCustomView finishes, including the 500 ms before the
     * view is actually on screen.
     */
    public boolean hasCustomView() {
        return customView != null;
    }

    @Override
    public void onCloseWindow(WebView view) {
        // Without a clientAction the default close handling always runs.
        boolean shouldBlock = clientAction != null && clientAction.shouldBlockCloseWindow(view);
        if (!shouldBlock) {
            super.onCloseWindow(view);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();

        onHideCustomView();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // With no usable activity, the framework default is used, which creates no window.
        if (isActivityUnavailable()) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        boolean shouldBlock = clientAction != null && clientAction.shouldBlockCreateWindow(view, isDialog, isUserGesture, resultMsg);
        // A veto returns true without sending resultMsg, so the page receives no new WebView.
        if (shouldBlock) {
            return true;
        }

        String extraUrl = view.getHitTestResult().getExtra();

        // handleExtraUrl here always returns false, so control always goes on to the new WebView
        // below.
        if (StringUtils.isNotEmpty(extraUrl) && handleExtraUrl(extraUrl)) {
            return true;
        }

        // The new WebView is put into the transport object carried by resultMsg, and sending the
        // message gives it to the page as the new window.
        WebView newWebView = new WebView(activity);
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);

        resultMsg.sendToTarget();

        return true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion as well, so onHideCustomView can run
        // twice. The second call finds customView null and returns after restoring the WebView.
        onHideCustomView();

        return false;
    }

    @Override
    public void onHideCustomView() {
        this.isHidingCustomView = true;

        // The WebView is restored first, even when no custom view is showing.
        if (webView != null) {
            if (originalParent != null){
                originalParent.addView(webView);
                originalParent = null;
            }

            webView.setVisibility(View.VISIBLE);
        }

        if (customView == null) {
            this.isHidingCustomView = false;

            return;
        }

        // The container leaves the decor view before the page is told through the callback. Window
        // flags are reset while customView is still set, so resetSystemUiVisibility can still act
        // on it.
        try {
            if (!isActivityUnavailable()) {
                FrameLayout decor = (FrameLayout) this.activity.getWindow().getDecorView();
                decor.removeView(this.fullscreenContainer);
            }

            customViewCallback.onCustomViewHidden();

            if (orientationLocked) {
                setFullScreenFlag(false);
                // Restores the orientation that was requested before onShowCustomView.
                activity.setRequestedOrientation(originalOrientation);

                if (webView != null) {
                    webView.requestLayout();
                }

                orientationLocked = false;
            } else {
                // In the path without orientation, true clears the FLAG_FULLSCREEN that
                // showFullscreenView set.
                setFullscreenWindowFlag(true);
            }
        } catch (Throwable e) {
            Logger.e(getClass().getSimpleName(), "error while customViewCallback.onCustomViewHidden()", e);
        }

        // State is cleared even if the block above threw, so a new custom view can be accepted
        // next time.
        fullscreenContainer = null;
        customView = null;
        customViewCallback = null;
        isHidingCustomView = false;
    }

    @Override
    public boolean onJsAlert(WebView view, final String url, String message, final JsResult result) {
        // Returning true in these early exits tells the WebView the alert is handled, so it shows
        // no dialog of its own.
        if (isActivityUnavailable()) {
            return true;
        }

        boolean shouldBlockJsAlert = clientAction != null && clientAction.shouldBlockJsAlert();
        if (shouldBlockJsAlert) {
            return true;
        }

        try {
            // OK confirms the JsResult; cancelling the dialog cancels it.
            AlertDialog dialog = new AlertDialog.Builder(this.activity)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog1, which) -> onAlertConfirm(result, dialog1, which))
                    .setCancelable(true)
                    .setOnCancelListener(dialog12 -> onAlertCancel(result, dialog12))
                    .create();

            dialog.show();
        } catch (Throwable e) {
            Logger.e(getClass().getSimpleName(), "error on jsAlert", e);
        }

        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        if (isActivityUnavailable()) {
            return true;
        }

        boolean shouldBlockJsConfirm = clientAction != null && clientAction.shouldBlockJsConfirm();
        if (shouldBlockJsConfirm) {
            return true;
        }

        try {
            // OK confirms; the cancel button and cancelling the dialog both end in
            // JsResult.cancel.
            AlertDialog dialog = new AlertDialog.Builder(this.activity)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog1, which) -> onConfirmPositive(result, dialog1, which))
                    .setNegativeButton(android.R.string.cancel, (dialog12, which) -> onConfirmNegative(result, dialog12, which))
                    .setCancelable(true)
                    .setOnCancelListener(dialog13 -> onConfirmCancel(result, dialog13))
                    .create();

            dialog.show();
        } catch (Throwable e) {
            Logger.e(getClass().getSimpleName(), "error on jsconfirm", e);
        }

        return true;
    }

    /**
     * Each dialog handler checks the activity again, because the dialog can be answered after the
     * activity began finishing or release ran. In that case the JsResult is left as it is.
     */
    private void onAlertConfirm(final JsResult result, final DialogInterface dialog, int which) {
        if (isActivityUnavailable()) {
            return;
        }

        result.confirm();
    }

    private void onAlertCancel(final JsResult result, final DialogInterface dialog) {
        if (isActivityUnavailable()) {
            return;
        }

        result.cancel();
    }

    private void onConfirmPositive(final JsResult result, final DialogInterface dialog, int which) {
        if (isActivityUnavailable()) {
            return;
        }

        result.confirm();
    }

    private void onConfirmNegative(final JsResult result, final DialogInterface dialog, int which) {
        if (isActivityUnavailable()) {
            return;
        }

        result.cancel();
    }

    private void onConfirmCancel(final JsResult result, final DialogInterface dialog) {
        if (isActivityUnavailable()) {
            return;
        }

        result.cancel();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        isHidingCustomView = false;

        // A second custom view, or any custom view once the activity is gone, is declined by
        // telling its callback that it is already hidden.
        if (customView != null || isActivityUnavailable()) {
            callback.onCustomViewHidden();
            return;
        }

        view.setKeepScreenOn(true);

        detachWebView();

        orientationLocked = false;

        // The view is attached 500 ms later. customView is assigned right after posting, so the
        // identity check in showFullscreenView passes only if no hide or newer view replaced it in
        // the meantime.
        view.postDelayed(() -> showFullscreenView(view), 500);

        this.customView = view;
        this.customViewCallback = callback;
    }

    private void showFullscreenView(View view) {
        if (isActivityUnavailable() || isHidingCustomView || customView != view) {
            return;
        }

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(activity);
        fullscreenContainer.addView(view, LAYOUT_CENTERED);
        decor.addView(fullscreenContainer, LAYOUT_CENTERED);
        // Passing false sets FLAG_FULLSCREEN; onHideCustomView clears it again with true.
        setFullscreenWindowFlag(false);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        isHidingCustomView = false;

        if (customView != null || isActivityUnavailable()) {
            callback.onCustomViewHidden();
            return;
        }

        if (view != null) {
            view.setKeepScreenOn(true);
        }

        detachWebView();

        // Records that the orientation is being changed, so onHideCustomView restores
        // originalOrientation.
        orientationLocked = true;

        view.postDelayed(() -> showFullscreenWithOrientation(view), 500);

        this.customView = view;
        this.customViewCallback = callback;

        // The current request is saved, and the new orientation is applied at once rather than
        // after the 500 ms delay.
        originalOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(requestedOrientation);
    }

    private void showFullscreenWithOrientation(View view) {
        if (isActivityUnavailable() || isHidingCustomView || customView != view) {
            return;
        }

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(activity);
        // Unlike the plain variant, the view fills the holder without center gravity, and
        // fullscreen is set through window attributes.
        fullscreenContainer.addView(view, LAYOUT_MATCH_PARENT);
        decor.addView(fullscreenContainer, LAYOUT_MATCH_PARENT);

        try {
            setFullScreenFlag(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits the window's current attributes, e.g. flags 0 become 0 | FLAG_FULLSCREEN when
     * entering. Leaving removes only that bit and also resets the custom view's system UI
     * visibility.
     */
    private void setFullScreenFlag(boolean fullScreen) {
        if (isActivityUnavailable()) {
            return;
        }

        Window wndw = activity.getWindow();

        WindowManager.LayoutParams attr = wndw.getAttributes();

        if (fullScreen){
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

            resetSystemUiVisibility();
        }

        try {
            wndw.setAttributes(attr);
        } catch (Throwable error) {
            Logger.e(getClass().getSimpleName(), "error while setFullScreen", error);
        }
    }

    // true clears FLAG_FULLSCREEN, false sets it
    private void setFullscreenWindowFlag(boolean clearFlag) {
        // setFlags changes only the bits in the mask, so every other window flag is kept.
        int flags = clearFlag ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void resetSystemUiVisibility() {
        // Once onHideCustomView has cleared customView, there is nothing to reset.
        if (customView == null){
            return;
        }

        customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * After this, isActivityUnavailable is true, so dialogs, delayed shows and window creation no
     * longer touch the UI, and onHideCustomView has no WebView to re-add.
     */
    public void release() {
        originalParent = null;
        activity = null;
        webView = null;
    }

    public void setClientAction(WebChromeClientAction clientAction) {
        this.clientAction = clientAction;
    }

    /**
     * Custom-view handling detaches and later restores the WebView only if it was passed in here;
     * otherwise only the fullscreen holder is managed.
     */
    public void setWebView2(WebView webView) {
        this.webView = webView;
    }

    /**
     * A true result from any method vetoes the matching default: no dialog, no new window, or no
     * close.
     */
    public interface WebChromeClientAction {
        boolean shouldBlockJsAlert();
        boolean shouldBlockJsConfirm();
        boolean shouldBlockCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);
        boolean shouldBlockCloseWindow(WebView view);
    }
}
