/*
 * Handles the X5 WebView's browser-chrome events. Load progress drives a progress bar, image
 * unblocking and two progress listeners; geolocation requests go to a yes/no dialog; title and
 * icon are forwarded; and file inputs start a system picker. The picker stores the page's pending
 * callback in one of two fields: the single-Uri form for the openFileChooser path, or the
 * Uri-array form for onShowFileChooser. It then launches request 123 from the configured fragment
 * if there is one, else from the activity. The pending callback is answered only when the host
 * passes the activity result to the listener from getActivityResultListener, which clears both
 * fields once it replies.
 */
package com.drabetro.cloud.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import com.drabetro.cloud.base.FileUtils;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.hanshan.R;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

public class WebChromeHandler extends WebChromeClient {

    private ProgressBar progressBar;
    /**
     * Pending array callback from onShowFileChooser; it stays set until a result arrives.
     */
    private ValueCallback<Uri[]> filePathsCallback;
    /**
     * Pending single-Uri callback from the openFileChooser path.
     */
    private ValueCallback<Uri> filePathCallback;
    private Context context;
    private Activity activity;
    /**
     * When set, the picker is started from the fragment, so the result comes back through the
     * fragment rather than the activity.
     */
    private Fragment fragment;
    private CmsWebView webView;
    private LinkFragment.PageFinishedListener loadFinishCallback;
    private ChromeEventListener chromeEventListener;
    private WebViewConfig config;

    /**
     * The context is the configured activity itself, so the dialog, string lookups and path
     * resolution all use it.
     */
    public WebChromeHandler(WebViewConfig config) {
        activity = config.activity;
        fragment = config.fragment;
        progressBar = config.progressBar;
        context = config.activity;
        webView = config.webView;
        this.config = config;
    }

    /** Asks the user each time; the answer holds for this visit only. */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog cannot be dismissed without a button, so this listener always answers
                // the callback: allow passes true, deny passes false.
                callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
            }
        };
        new AlertDialog.Builder(context).setMessage(context.getString(R.string.location_prompt, origin)).setCancelable(false)
                .setPositiveButton(R.string.location_allow, answer).setNegativeButton(R.string.location_deny, answer).show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * At 100 or more the load is treated as complete, so network images are unblocked and the bar
     * is hidden. Below that the bar is shown and set to the value; for example, 40 shows the bar
     * at 40. Both listeners get every value, paired with the CmsWebView rather than the X5 view.
     */
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        if (newProgress >= 100) {
            if (webView.getSettings().getBlockNetworkImage()) {
                webView.getSettings().setBlockNetworkImage(false);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (loadFinishCallback != null) {
                loadFinishCallback.onPageFinished();
            }
        } else if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
        if (chromeEventListener != null) {
            chromeEventListener.onProgressChanged(this.webView, newProgress);
        }
        if(config!=null){
            config.onProgressChanged(this.webView,newProgress);
        }
    }

    /**
     * Only one single-Uri request can be pending: an older one is answered with null first so that
     * page is not left waiting. The picker asks for openable content of every type.
     */
    public void startFileChooser(ValueCallback<Uri> filePathCallback) {
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        if (fragment == null) {
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 123);
        } else {
            fragment.startActivityForResult(Intent.createChooser(i, "File Chooser"), 123);
        }
    }

    /**
     * acceptType is not applied; the picker offers all types.
     */
    public void startFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        startFileChooser(filePathCallback);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        startFileChooser(filePathCallback, acceptType);
    }

    /**
     * Returning true tells the WebView that filePathCallback will be answered later, from the
     * activity result.
     */
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        this.filePathsCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        if (fragment == null) {
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 123);
        } else {
            fragment.startActivityForResult(Intent.createChooser(i, "File Chooser"), 123);
        }
        return true;
    }

    /**
     * The host must feed the activity's results here; the listener returns false on every path.
     */
    PreferenceManager.OnActivityResultListener activityResultListener = new PreferenceManager.OnActivityResultListener() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Any result other than OK, including cancel, answers whichever callback is pending
            // with null and clears it, so the page's file input can be used again.
            if (resultCode != Activity.RESULT_OK) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathsCallback != null) {
                    filePathsCallback.onReceiveValue(null);
                    filePathsCallback = null;
                }
                return false;
            }

            // For request 123 the picked content Uri is turned into a local path and then a file
            // Uri, and the array callback wins if both are pending. Other request codes are
            // ignored.
            switch (requestCode) {
                case 123:
                    Uri uri = data.getData();
                    String path = FileUtils.getPath(context, uri);
                    if (path != null) {
                        Uri result = Uri.fromFile(new File(path));
                        if (result != null) {
                            if (filePathsCallback != null) {
                                filePathsCallback.onReceiveValue(new Uri[]{result});
                            } else {
                                filePathCallback.onReceiveValue(result);
                            }
                        }
                        // Both fields are cleared after a reply, so a later result cannot answer a
                        // stale request.
                        filePathCallback = null;
                        filePathsCallback = null;
                    } else {
                        // No local file for what was picked: answered as nothing picked
                        return onActivityResult(requestCode, Activity.RESULT_CANCELED, data);
                    }
                    break;
            }
            return false;
        }
    };

    public PreferenceManager.OnActivityResultListener getActivityResultListener() {
        return this.activityResultListener;
    }

    /**
     * The icon is forwarded with the CmsWebView wrapper, only if a listener is set.
     */
    @Override
    public void onReceivedIcon(WebView webView, Bitmap icon) {
        super.onReceivedIcon(webView, icon);
        if (chromeEventListener != null) {
            chromeEventListener.onReceivedIcon(this.webView, icon);
        }
    }

    /**
     * The title is forwarded the same way, with the wrapper in place of the X5 view.
     */
    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (chromeEventListener != null) {
            chromeEventListener.onReceivedTitle(this.webView, title);
        }
    }

    public void setChromeEventListener(ChromeEventListener chromeEventListener) {
        this.chromeEventListener = chromeEventListener;
    }

}
