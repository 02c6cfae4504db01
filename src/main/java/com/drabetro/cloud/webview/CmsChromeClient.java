/*
 * Bridges WebChromeClient callbacks into the app's UI. Page progress drives the optional progress
 * bar and the listeners. File-chooser requests launch a system picker whose result comes back
 * through activityResultListener. HTML5 custom views are shown in a fullscreen dialog while the
 * activity window is forced to fullscreen landscape. Everything it needs (activity, optional
 * fragment, progress bar, CmsWebView wrapper, optional scroll view) comes from the WebViewConfig
 * given to the constructor. The file chooser takes two steps: onShowFileChooser stores the
 * callback, and the host must later route onActivityResult to the listener so the callback gets
 * answered. Fullscreen state is shared by onShowCustomView, onHideCustomView and setFullscreen.
 */
package com.drabetro.cloud.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.drabetro.cloud.base.FileUtils;
import com.drabetro.cloud.fragments.LinkFragment.PageFinishedListener;
import com.drabetro.hanshan.R;

import java.io.File;

/**
 * webview特殊操作，需传入 {@link WebViewConfig} 参数
 */
public class CmsChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private CmsWebView webView;
    private ProgressBar progressBar;
    private PageFinishedListener pageFinishedListener;
    private ValueCallback<Uri> filePathCallback;
    /**
     * Callback saved by onShowFileChooser and answered later from activityResultListener, with the
     * picked Uri or with null on cancel.
     */
    private ValueCallback<Uri[]> filePathCallbackArray;
    private CustomViewCallback customViewCallback;
    /**
     * True between onShowCustomView and onHideCustomView; it guards onHideCustomView, so a second
     * call (dialog cancel plus video completion) does nothing.
     */
    private boolean inFullscreen;
    private Activity activity = null;
    /**
     * When non-null, the chooser is started from this fragment, so the result arrives in the
     * fragment's onActivityResult rather than the activity's.
     */
    private Fragment fragment = null;
    private Context context = null;
    private Dialog fullscreenDialog;
    private ChromeEventListener chromeEventListener;
    /**
     * Scroll position captured on entering fullscreen and restored after leaving it.
     */
    private int savedScrollY;
    private WebViewConfig config;

    public CmsChromeClient(WebViewConfig config) {
        this.activity = config.activity;
        this.fragment = config.fragment;
        this.progressBar = config.progressBar;
        // The dialogs below are built on this context, which is the same object as the activity.
        this.context = config.activity;
        this.webView = config.webView;
        this.inFullscreen = false;
        this.config = config;
    }

    /** Asks the user each time; the answer holds for this visit only. */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // One listener serves both buttons; the which argument tells them apart, and only the
        // positive button grants access.
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
            }
        };
        // setCancelable(false) means the dialog closes only through a button, so the callback
        // always gets an answer.
        new AlertDialog.Builder(context).setMessage(context.getString(R.string.location_prompt, origin)).setCancelable(false)
                .setPositiveButton(R.string.location_allow, answer).setNegativeButton(R.string.location_deny, answer).show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the page counts as loaded: images blocked during loading are re-enabled and the
        // bar is hidden. For example, 42 shows the bar at 42, and 100 hides it.
        if (newProgress >= 100) {
            if (view.getSettings().getBlockNetworkImage()) {
                view.getSettings().setBlockNetworkImage(false);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (pageFinishedListener != null)
                pageFinishedListener.onPageFinished();
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
        if (chromeEventListener != null) {
            // Listeners receive the CmsWebView wrapper, not the raw WebView passed to this method.
            chromeEventListener.onProgressChanged(webView, newProgress);
        }
        // WebViewConfig.onProgressChanged is empty, so this has an effect only when the config is
        // a subclass that overrides it.
        if (config != null) config.onProgressChanged(webView, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        filePathCallbackArray = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        // Request code 123 must match the case in activityResultListener, or the result is never
        // delivered to the page.
        if (fragment == null) {
            activity.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    123);
        } else {
            fragment.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    123);
        }
        // Returning true tells WebView that the callback will be answered later.
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only FrameLayout custom views are handled; any other view is ignored and fullscreen
        // stays off.
        if (view instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) view;
            // The focused child is inspected below to decide how the end of playback is detected.
            View focusView = frame.getFocusedChild();

            this.inFullscreen = true;
            this.customViewCallback = callback;

            // The custom view is moved into a fullscreen dialog; cancelling the dialog (back key)
            // runs the same teardown as onHideCustomView.
            fullscreenDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            fullscreenDialog.setContentView(view);
            fullscreenDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onHideCustomView();
                }
            });
            fullscreenDialog.show();

            // For a VideoView this class listens for prepare, completion and error, and completion
            // leaves fullscreen.
            if (focusView instanceof VideoView) {
                VideoView video = (VideoView) focusView;
                video.setOnPreparedListener(this);
                video.setOnCompletionListener(this);
                video.setOnErrorListener(this);
            } else if (webView != null && webView.getWebView() != null &&
                    ((BaseWebView) webView.getWebView()).getSettings().getJavaScriptEnabled() &&
                    focusView instanceof SurfaceView) {
                // Inject a script that reports the end of the page's first HTML5 video
                // through the _VideoEnabledWebView javascript interface.

                String js = "javascript:";

                // Get reference to video on page
                js += "var _ytrp_html5_video_last;";
                // Only the first video element in the page is hooked.
                js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";

                // If reference is found...
                js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";

                {
                    // Set video element last to current video element
                    js += "_ytrp_html5_video_last = _ytrp_html5_video;";

                    // Insert ended event listener to fire when the video reaches the end.
                    {
                        // Create function to send message to Android
                        js += "function _ytrp_html5_video_ended() {";
                        {
                            // This call reaches Java only if an object is registered on this
                            // WebView as the javascript interface _VideoEnabledWebView.
                            js += "_VideoEnabledWebView.notifyVideoEnd();";
                        }
                        // End function
                        js += "}";

                        // Add listener
                        js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                    }
                }

                // End if
                js += "}";

                // The script runs in the current page. The _ytrp_html5_video_last check keeps a
                // repeated injection from adding a second ended listener to the same element.
                webView.loadJavaScript(js);
            }
            // Runs for every FrameLayout view, whatever kind of child it holds.
            setFullscreen(true);
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Hides the bar once the VideoView is ready to play.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer go on to call onCompletion, which leaves fullscreen.
        return false;
    }

    public PreferenceManager.OnActivityResultListener getActivityResultListener() {
        // Hosts pass onActivityResult to this listener
        // (DefaultWebViewProvider.handleActivityResult does) to finish the file chooser.
        return activityResultListener;
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
        if (chromeEventListener != null) {
            // Forwards this.webView, the CmsWebView wrapper, in place of the raw view argument.
            chromeEventListener.onReceivedIcon(this.webView, bitmap);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (chromeEventListener != null) {
            chromeEventListener.onReceivedTitle(this.webView, title);
        }
    }

    PreferenceManager.OnActivityResultListener activityResultListener = new PreferenceManager.OnActivityResultListener() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // A result other than OK answers any pending callback with null and clears it, so the
            // page sees a cancelled pick.
            if (resultCode != Activity.RESULT_OK) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathCallbackArray != null) {
                    filePathCallbackArray.onReceiveValue(null);
                    filePathCallbackArray = null;
                }
                return false;
            }
            // Only the chooser's request code 123 is handled; other codes fall through and return
            // false.
            switch (requestCode) {
                case 123:
                    // The picked content Uri is turned into a filesystem path and then back into a
                    // file Uri. If no path can be resolved, the recursive call below takes the
                    // cancel branch.
                    String path = FileUtils.getPath(context, data.getData());
                    if (path != null) {
                        Uri result = Uri.fromFile(new File(path));

                        if (result != null) {
                            // On Lollipop and later the array callback stored by onShowFileChooser
                            // is the one answered.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                filePathCallbackArray.onReceiveValue(new Uri[]{result});
                            } else {
                                filePathCallback.onReceiveValue(result);
                            }
                        }
                        filePathCallback = null;
                    } else {
                        // No local file for what was picked: answered as nothing picked
                        return onActivityResult(requestCode, Activity.RESULT_CANCELED, data);
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    public void onHideCustomView() {
        if (inFullscreen) {
            if (null != fullscreenDialog) {
                fullscreenDialog.dismiss();
            }

            if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")) {
                customViewCallback.onCustomViewHidden();
            }

            // State is reset before setFullscreen(false) restores the window.
            inFullscreen = false;
            customViewCallback = null;
            setFullscreen(false);
        }
    }

    public void setFullscreen(boolean enabled) {
        // Without an activity there is no window to change, so both directions do nothing.
        if (activity == null) return;
        if (enabled) {
            // The config's ScrollView takes precedence over the web view as the source of the
            // saved position.
            if (config.scrollView != null) {
                savedScrollY = config.scrollView.getScrollY();
            } else if (webView != null) {
                savedScrollY = webView.getScrollY();
            }
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // FLAG_FULLSCREEN hides the status bar, and FLAG_KEEP_SCREEN_ON stops the display from
            // sleeping during playback.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
            // Fullscreen forces landscape; leaving it forces portrait, not whatever orientation
            // was in use before.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The restore is posted 300 ms after the portrait request, on the looper of the
            // calling thread, and scrolls the same view that the position was read from.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (config.scrollView != null) {
                        config.scrollView.scrollTo(0, savedScrollY);
                    } else if (webView != null) {
                        webView.scrollTo(0, savedScrollY);
                    }
                }
            }, 300);
        }
    }

    public void setChromeEventListener(ChromeEventListener chromeEventListener) {
        this.chromeEventListener = chromeEventListener;
    }
}
