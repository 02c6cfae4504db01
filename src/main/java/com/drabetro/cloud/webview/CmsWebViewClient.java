/*
 * Decides, for each navigation in the web view, whether the URL stays in the page or is handed
 * elsewhere, and relays page lifecycle events to listeners and the progress bar.
 * shouldOverrideUrlLoading tries these in order: the PageLoadListener, plain web schemes (kept in
 * the WebView), payment links sent to other apps, H5 payment URLs run through PayTask, the
 * UrlInterceptor, URLs launched as external apps, and finally WebClientParams. Page start and
 * finish reset and record currentUrl, toggle the progress bar and re-enable images. Pages with
 * certificate errors are cancelled, and WebResourceHelper may answer resource requests.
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
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alipay.sdk.app.PayTask;
import com.drabetro.cloud.helper.WebResourceHelper;
import com.drabetro.cloud.listener.UrlInterceptor;
import com.drabetro.cloud.fragments.LinkFragment.PageFinishedListener;
import com.drabetro.cloud.utils.Logger;

import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * webview特殊操作，需使用 {@link #setWebViewClientListener(PageLoadListener)}; 参数
 */
public class CmsWebViewClient extends WebViewClient {
    static private final Pattern urlPattern = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:data|about|javascript):|(?:.*:.*@))(.*)");
    private final Context context;
    private ProgressBar progressBar;
    private UrlInterceptor urlInterceptor;
    private PageFinishedListener pageFinishedListener;
    private PageLoadListener webViewClientListener;
    private CmsWebView webView;
    private WebClientParams clientParams;

    /**
     * context is cast to Activity further down, so payment and external-app handling need it to be
     * an Activity.
     */
    public CmsWebViewClient(WebClientParams params, CmsWebView webView) {
        this.context = params.context;
        this.progressBar = params.progressBar;
        this.urlInterceptor = params.urlInterceptor;
        this.webView = webView;
        this.clientParams = params;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webViewClientListener != null) {
            // The listener gets first say and receives the CmsWebView wrapper; returning true
            // skips every other check.
            if (webViewClientListener.shouldOverrideUrlLoading(webView, url)) {
                return true;
            }
        }

        // URLs matching the web pattern are loaded by the WebView itself.
        if (urlPattern.matcher(url).matches())
            return false;

        //web微信支付H5
        if (url.startsWith("weixin://wap/pay?") || url.contains("alipay")) {
            // Any URL containing "alipay" is also sent out. If no app takes it, the exception is
            // printed and the checks below still run.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Web content may only launch activities that accept browsable links
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // PayTask needs an Activity; fetchOrderInfoFromH5PayUrl yields empty order info when the
        // URL is not an H5 payment URL.
        final PayTask payTask = new PayTask((Activity) context);
        final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
        if (!TextUtils.isEmpty(orderInfo)) {
            // h5Pay runs on a new thread, and the return URL is loaded back on the UI thread
            // because the WebView must be used from there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final com.alipay.sdk.util.H5PayResultModel result = payTask.h5Pay(orderInfo, true);
                    if (!TextUtils.isEmpty(result.getReturnUrl())) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(result.getReturnUrl());
                            }
                        });
                    }

                }
            }).start();
            // Returns true at once; the page changes only if the payment finishes with a non-empty
            // return URL.
            return true;
        }

        if (urlInterceptor != null && urlInterceptor.intercept(url)) {
            return true;
        } else {
            // If launchExternalApp declines the URL, WebClientParams has the last say.
            if (this.launchExternalApp(url)) {
                return true;
            } else {
                if (clientParams != null && clientParams.shouldOverrideUrlLoading(webView, url)) {
                    return true;
                }

            }
        }
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // currentUrl stays null while a page loads and holds the URL once the page finishes.
        currentUrl = null;
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        if (webViewClientListener != null) {
            webViewClientListener.onPageStarted(webView, url, favicon);
        }
        if (clientParams != null) clientParams.onPageStarted(webView, url);
    }

    private String currentUrl;

    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Undoes any block on network images and on automatic image loading, so the finished page
        // shows its images.
        if (webView.getSettings().getBlockNetworkImage()) {
            webView.getSettings().setBlockNetworkImage(false);
        }
        currentUrl = url;
        if (!webView.getSettings().getLoadsImagesAutomatically())
            webView.getSettings().setLoadsImagesAutomatically(true);

        if (pageFinishedListener != null)
            pageFinishedListener.onPageFinished();
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }

        // 将页面中 target='_blank' 的链接改为在当前页面打开
        webView.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');}}}");

        if (webViewClientListener != null) {
            // The parameter webView shadows the field of the same name; listeners are given
            // this.webView, the wrapper.
            webViewClientListener.onPageFinished(this.webView, url);
        }
        if (clientParams != null) clientParams.onPageFinished(this.webView, url);

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Pages whose certificate fails validation are not loaded
        handler.cancel();
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (clientParams != null)
            clientParams.onReceivedError(webView, errorCode, description, failingUrl);

        if (webViewClientListener != null) {
            webViewClientListener.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only the status code is forwarded; the platform calls this method from API 23 on.
        if (webViewClientListener != null)
            webViewClientListener.onReceivedHttpError(errorResponse.getStatusCode());
    }

    public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    public void setWebViewClientListener(PageLoadListener webViewClientListener) {
        this.webViewClientListener = webViewClientListener;
    }

    private boolean launchExternalApp(String url) {
        Intent intent;
        try {
            // URI_INTENT_SCHEME parses intent: URLs, including package and extras; other schemes
            // yield a plain VIEW intent for the URL.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            Logger.e("Browser", "Bad URI " + url + ": " + ex.getMessage());
            return false;
        }
        // Adding BROWSABLE and clearing the component and selector means the page cannot name a
        // specific activity; only activities that accept browsable links can match.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }

        ResolveInfo resolveInfo;
        try {
            resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        } catch (Exception e) {
            return false;
        }

        // If no app handles the intent but it names a package, a market search for that package is
        // opened; otherwise the URL is declined.
        if (null == resolveInfo) {
            String packagename = intent.getPackage();
            if (packagename != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packagename));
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

        // A web URL is kept in the WebView when none of its handlers filter on a specific
        // authority or path; otherwise it is launched.
        if (urlPattern.matcher(url).matches() && !hasMatchingFilter(intent)) {
            return false;
        } else {
            try {
                // startActivityIfNeeded returns false when this activity itself is the best match,
                // and in that case the WebView keeps the URL.
                intent.putExtra("disable_url_override", true);
                if (((Activity) context).startActivityIfNeeded(intent, -1)) {
                    return true;
                }
            } catch (ActivityNotFoundException ex) {
            }
            return false;
        }
    }

    /**
     * Returns true when some handler's filter names a data authority or path, meaning it targets
     * particular sites. A filter with a host counts; one with only a scheme does not.
     */
    private boolean hasMatchingFilter(Intent intent) {
        final int flags = PackageManager.GET_RESOLVED_FILTER;
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, flags);
        if (null == infoList || infoList.size() == 0) return false;
        for (ResolveInfo info : infoList) {
            IntentFilter filter = info.filter;
            if (null == filter) continue;
            if (filter.countDataAuthorities() != 0 || filter.countDataPaths() != 0)
                return true;
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A non-null response from WebResourceHelper replaces the normal load; otherwise the
        // default handling applies.
        WebResourceResponse response = WebResourceHelper.interceptRequest(context, url);
        if (response != null) return response;
        return super.shouldInterceptRequest(view, url);
    }
}
