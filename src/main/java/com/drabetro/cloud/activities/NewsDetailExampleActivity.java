/*
 * Opens a news detail screen for the URL given as the launching intent's data. That URL becomes
 * the contentid of one NewItem, which the top bar and the voice-read view share, and the same URL
 * is loaded in the web view. The web view gets its config and client params before anything loads.
 * Activity results are forwarded to it, and clicks on the back or close ids finish the activity.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.NewsDetailTopBar;
import com.drabetro.cloud.views.VoiceReadPlayView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.WebClientParams;
import com.drabetro.cloud.webview.WebViewConfig;
import com.drabetro.hanshan.R;

/**
 * 示例：新闻详情页，顶栏、网页与语音播报，打开启动时给的网址
 */
public class NewsDetailExampleActivity extends Activity implements View.OnClickListener {
    private CmsWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_example);
        String url = getIntent().getDataString();
        NewItem newItem = new NewItem();
        newItem.setContentid(url);
        new NewsDetailTopBar(this, this, 1, newItem);
        webView = (CmsWebView) findViewById(R.id.example_web_view);
        webView.setWebViewConfig(new WebViewConfig(this, null, webView));
        webView.setClientParams(new WebClientParams(this, null, null));
        // With no intent data, url is null and no page is loaded, while the top bar and voice view
        // still get a NewItem whose contentid is null.
        if (url != null) {
            webView.loadUrl(url);
        }
        ((VoiceReadPlayView) findViewById(R.id.example_voice_read)).bind(newItem, webView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed on to the web view.
        webView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.newsdetail_top_back || v.getId() == R.id.newsdetail_top_close) {
            finish();
        }
    }
}
