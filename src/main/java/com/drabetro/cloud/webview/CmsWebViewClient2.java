/*
 * Routes page navigations and load events for a Tencent X5 WebView. Each requested URL goes
 * through a fixed chain of handlers, and the first handler that claims it stops the chain: an
 * optional page listener, a web-address pattern check, WeChat/Alipay app launch, Alipay H5 order
 * conversion, a URL interceptor, external-app intent resolution, and finally the params callback.
 * Page start and finish toggle the progress bar, turn image loading back on, and notify both the
 * page listener and the params object; both receive the wrapping CmsWebView rather than the raw X5
 * view. Resource requests are offered to a local resource lookup before the network. The context
 * taken from the params must be an Activity, because payment and intent launching cast it.
 */
package com.drabetro.cloud.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.drabetro.cloud.helper.WebResourceHelper;
import com.drabetro.cloud.listener.UrlInterceptor;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.utils.Logger;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Pattern;

public class CmsWebViewClient2 extends WebViewClient {

    /**
     * Optional listener set after construction. It gets first say on every navigation and is told
     * about page start, finish and errors.
     */
    private PageLoadListener pageListener;
    /**
     * The construction params act as the last-resort navigation handler and also receive start,
     * finish and error events.
     */
    private WebClientParams pageEventHandler;
    private CmsWebView webView;

    /**
     * URL匹配正则
     */
    private final static Pattern urlPattern = Pattern
            .compile("(?i)((?:http|https|file):\\/\\/|(?:data|about|javascript):|(?:.*:.*@))(.*)");
    /**
     * Must be an Activity, because the Alipay task, posting the payment result and
     * startActivityIfNeeded all cast it.
     */
    private final Context context;

    /**
     * 页面进度条
     */
    private ProgressBar progressBar;
    /**
     * Null from the start of a page load until that page finishes, then set to the finished URL.
     */
    private String currentUrl;
    private UrlInterceptor urlInterceptor;
    private LinkFragment.PageFinishedListener loadFinishCallback;

    /**
     * Context, progress bar and interceptor are copied out of params up front. webView is the
     * object handed to listeners in place of the X5 view that the callbacks receive.
     */
    public CmsWebViewClient2(WebClientParams params,CmsWebView webView) {
        this.context = params.context;
        this.progressBar = params.progressBar;
        this.urlInterceptor = params.urlInterceptor;
        this.webView = webView;
        this.pageEventHandler = params;
    }

    /**
     * Returns true when the app handled the URL itself and false to let the WebView load it. Order
     * matters here: the pattern check returns false for any http, https, file, data, about or
     * javascript URL, and for any URL with a colon before an @. So only other schemes reach the
     * payment and intent steps below.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        if (pageListener != null && pageListener.shouldOverrideUrlLoading(webView,url)) {
            return true;
        }
        if (urlPattern.matcher(url).matches()) {
            return false;
        }
        if (url.startsWith("weixin://wap/pay?") || url.contains("alipay")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Web content may only launch activities that accept browsable links
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // 处理一下未安装微信客户端情况
                e.printStackTrace();
            }
        }

        // The SDK turns an Alipay H5 payment URL into order info. An empty result means the URL is
        // not one of these, and the chain continues.
        final PayTask payTask = new PayTask((Activity) context);
        final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
        if (!TextUtils.isEmpty(orderInfo)) {
            // The payment call blocks, so it runs on a new thread. The URL counts as handled at
            // once, and the page only moves if a non-empty return URL comes back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final H5PayResultModel result = payTask.h5Pay(orderInfo, true);
                    if (!TextUtils.isEmpty(result.getReturnUrl())) {
                        // 需要放在主线程中load url
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(result.getReturnUrl());
                            }
                        });
                    }
                }
            }).start();
            return true;
        }

        // The injected interceptor only gets a say after the payment handling.
        if (urlInterceptor != null && urlInterceptor.intercept(url)) {
            return true;
        }
        // Tries to launch an app for intent: and other app-scheme URLs; a false result passes the
        // URL on to the params.
        if (handleExternalUrl(url))
            return true;
        if (pageEventHandler != null && pageEventHandler.shouldOverrideUrlLoading(webView, url)) {
            return true;
        }
        // Nothing claimed the URL, so the WebView loads it itself.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared so that currentUrl stays null while a page is still loading.
        currentUrl = null;

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (pageListener != null) {
            pageListener.onPageStarted(webView,url, favicon);
        }
        if (pageEventHandler != null) {
            pageEventHandler.onPageStarted(webView, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // 设置默认开启图片
        if (view.getSettings().getBlockNetworkImage()) {
            view.getSettings().setBlockNetworkImage(false);
        }

        currentUrl = url;

        // Turns automatic image loading back on if it was off, matching the network-image unblock
        // above.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
        if (loadFinishCallback != null) {
            loadFinishCallback.onPageFinished();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Rewrites every anchor whose target is _blank to _self, so those links navigate in place
        // within this view. The script runs after the bar is hidden and before the listeners are
        // told.
        view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a');" + " "
                + "if (allLinks) {" + "var i;" + "for (i=0; i<allLinks.length; i++) {" + "var link = allLinks[i];"
                + "var target = link.getAttribute('target'); " + "if (target && target == '_blank') {" + "link.setAttribute('target','_self');" + "}" + "}" + "}");
        if (pageListener != null) {
            pageListener.onPageFinished(webView,url);
        }
        if (pageEventHandler != null) {
            pageEventHandler.onPageFinished(webView, url);
        }
    }


    /**
     * Any SSL error cancels the load, because any device reports an SDK level above BASE, so the
     * page with the failing certificate is not shown.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.BASE) {
            handler.cancel();
        }
    }

    /**
     * The error goes to the params first, then to the page listener.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (pageEventHandler != null) {
            pageEventHandler.onReceivedError(webView,errorCode, description,failingUrl);
        }
        if (pageListener != null) {
            pageListener.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    /**
     * Only the HTTP status code is forwarded, and only to the page listener; the params object is
     * not told.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (pageListener != null) {
            pageListener.onReceivedHttpError(errorResponse.getStatusCode());
        }
    }

    public void setLoadFinishCallback(LinkFragment.PageFinishedListener loadFinishCallback) {
        this.loadFinishCallback = loadFinishCallback;
    }

    public void setPageListener(PageLoadListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Tries to hand the URL to an external app, falling back to a market search by package name.
     */
    private boolean handleExternalUrl(String url) {
        Intent intent;
        try {
            // URI_INTENT_SCHEME parses intent: URIs with their action, package and extras, and
            // also accepts plain URIs. A parse failure leaves the URL to the rest of the chain.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Logger.e("Browser", "Bad URI " + url + ": " + e.getMessage());
            return false;
        }
        // Web content may only launch activities that accept browsable links
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Component and selector are cleared so the target is found only by intent matching, among
        // activities that declare the browsable category.
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }
        ResolveInfo info;
        try {
            // A resolution error counts as not handled rather than breaking the navigation.
            info = context.getPackageManager().resolveActivity(intent, 0);
        } catch (Exception e) {
            return false;
        }
        // For example, an intent: URI naming a package that is not installed resolves to nothing,
        // so the user is sent to a market search for pname plus that package. If there is no
        // package, or no market app, the URL is not handled.
        if (info == null) {
            // Fall back to checking the (possible) package name for market URIs
            String packageName = intent.getPackage();
            if (packageName != null) {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pname:" + packageName));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    Logger.e("Browser", "No activity found to handle " + url);
                }
            }
            return false;
        }
        // A web-style URL is handed out only if some matching activity filters on a specific
        // authority or path, not just on the scheme.
        if (urlPattern.matcher(url).matches() && !canHandleIntent(intent)) {
            return false;
        }
        try {
            intent.putExtra("disable_url_override", true);
            // startActivityIfNeeded returns false when the best match is this same activity, and
            // then the WebView keeps the URL. Request code -1 asks for no result.
            if (((Activity) context).startActivityIfNeeded(intent, -1)) {
                return true;
            }
            return false;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Return true if an activity with a specific data filter can handle the intent
     *
     * @param intent The intent to check.
     * @return Whether such an activity exists.
     */
    private boolean canHandleIntent(Intent intent) {
        // GET_RESOLVED_FILTER makes each ResolveInfo carry the filter that matched, which the loop
        // inspects. A null or empty list means there is no handler.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);
        if (infos == null || infos.size() == 0) {
            return false;
        }
        for (ResolveInfo info : infos) {
            IntentFilter filter = info.filter;
            // A filter with any data authority or path is tied to particular hosts or paths, so it
            // counts as a specific handler.
            if (filter != null
                    && (filter.countDataAuthorities() != 0 || filter.countDataPaths() != 0)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A non-null local response is served instead of the network request; otherwise default
        // loading applies.
        WebResourceResponse response = WebResourceHelper.getLocalResponse(context, url);
        if (response != null) {
            return response;
        }
        return super.shouldInterceptRequest(view, url);
    }

}
