package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zt.player.BaseIjkVideoView;

import java.util.Locale;

/**
 * The app's video player view: the player library's view given a video and its title (shown by the
 * back button), with the share of the video played for the statistics.
 */
public class LivePlayerView extends BaseIjkVideoView {
    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** autoPlay starts playing at once; otherwise startPlay does. */
    public void setVideoData(String url, String title, boolean autoPlay) {
        setVideoPath(url);
        getBackBtn().setText("< " + title);
        if (autoPlay) {
            startPlay();
        }
    }

    public void setVideoBackVisibility(int visibility) {
        getBackBtn().setVisibility(visibility);
    }

    /** The share of the video played, "0.00" to "1.00"; "0.00" while the length is unknown. */
    public String getVideoPlayRation() {
        long duration = getDuration();
        double ratio = duration > 0 ? (double) getCurrentPosition() / duration : 0;
        return String.format(Locale.US, "%.2f", ratio);
    }
}
