/*
 * Play button for reading an article aloud. The first tap runs JavaScript in the bound web view
 * that sends the HTML of the content_size element back to getContent through the VoiceReadClient
 * interface; getContent strips the markup and starts VoiceReadService. Later taps post an action
 * event instead of reloading the content. While attached to a window, the view listens on EventBus
 * for VoiceStateEvent to switch between an animated and an idle icon. bind must be called before a
 * tap or syncState.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.common.VoiceStateEvent;
import com.drabetro.hanshan.R;

import de.greenrobot.event.EventBus;

/**
 * 语音播放条
 */

public class VoiceReadPlayView extends RelativeLayout implements View.OnClickListener {
    private CmsWebView webView;
    private NewItem newItem;
    private AppCompatImageView playButton;
    /**
     * Decides what a tap does: it is set once reading has been started from this view, or when
     * syncState finds this item is already current in the service.
     */
    private boolean started = false;


    public VoiceReadPlayView(Context context) {
        super(context);
        initView();
    }

    public VoiceReadPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VoiceReadPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view receives state events only between attach and detach, through the method named
        // here.
        EventBus.getDefault().register(this, "onVoiceReadStateChanged", VoiceStateEvent.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        inflate(getContext(), R.layout.voice_read_play_view, this);
        playButton = (AppCompatImageView) findViewById(R.id.voice_read_play_btn);
        // Starts on the idle frame; state 1 switches to the animation.
        playButton.setImageResource(R.drawable.voice_read_play_anim4);
        playButton.setOnClickListener(this);
        started = false;
    }

    public void bind(NewItem newItem, CmsWebView webView) {
        this.newItem = newItem;
        this.webView = webView;
        // Exposes this object to page scripts under the name that the script in loadContent calls.
        webView.addJsInterface(this, "VoiceReadClient");
    }

    /**
     * Matches this view to a reading already in progress for the same item, so a tap sends an
     * action instead of restarting, and the animation shows if the service is playing. It
     * dereferences newItem, so bind must come first.
     */
    public void syncState() {
        if (newItem.equals(VoiceReadService.currentNewItem)) {
            started = true;
            if (VoiceReadService.isPlaying) {
                onVoiceReadStateChanged(new VoiceStateEvent(1, VoiceReadService.TYPE_VOICE_READ));
            }
        }
    }

    private void loadContent() {
        if (webView != null) {
            final String js = "javascript:VoiceReadClient.getContent(document.getElementById(\"content_size\").innerHTML)";
            webView.loadJavaScript(js);
        }
    }

    /**
     * Reached from page JavaScript through the interface added in bind, which on Android runs on a
     * WebView thread rather than the UI thread.
     */
    @JavascriptInterface
    public void getContent(final String content) {
        String temp = content;
        // Strips tags, then entities such as &nbsp;, then all whitespace, so the text handed to
        // the service has no spaces or line breaks.
        temp = ActivityUtils.filterHtml(temp,"<[^>]*>");
        temp = ActivityUtils.filterHtml(temp,"&[a-z]*;");
        temp = ActivityUtils.filterHtml(temp,"\\s");

        startReading(temp);
    }

    /**
     * The text and the item are passed to the service, and started is set so the next tap takes
     * the action path.
     */
    private void startReading(String content) {
        Intent intent = new Intent();
        intent.putExtra("content", content);
        intent.putExtra("newItem", newItem);
        VoiceReadService.startVoiceRead(getContext(), intent);
        started = true;
    }

    /**
     * State 1 shows and starts the animated drawable, states 2 and 3 return to the idle frame, and
     * any other state is ignored.
     */
    public void onVoiceReadStateChanged(VoiceStateEvent event) {
        switch (event.state) {
            case 1:
                playButton.setImageResource(R.drawable.voice_read_play_anim);
                ((AnimationDrawable) playButton.getDrawable()).start();
                break;
            case 2:
            case 3:
                playButton.setImageResource(R.drawable.voice_read_play_anim4);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_read_play_btn:
                if (started) {
                    // Once reading has started, a tap posts an action entity for voice reading
                    // instead of fetching the content again.
                    EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, VoiceReadService.TYPE_VOICE_READ));
                } else {
                    loadContent();
                }
                break;
        }
    }
}
