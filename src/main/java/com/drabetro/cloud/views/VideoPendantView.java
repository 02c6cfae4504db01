/*
 * Inline video card: a thumbnail and a play icon over a LivePlayerView sized to 16:9 across the
 * screen width minus 20dp. Tapping the icon hides the thumbnail and starts playback. The player's
 * full-screen callbacks call this view, which then expands or restores the video layout, toggles
 * the title and related-category views, and tells an optional LandViewCallback. Play statistics
 * are uploaded on completion and on release, using the ids from setStatInfo and the URL from
 * showVideo, so those should be called before playback.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.statistics.ShareStatisticsManager;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.hanshan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.player.BaseIjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPendantView extends LinearLayout implements
        BaseIjkVideoView.FullScreenListener, IMediaPlayer.OnCompletionListener {
    public VideoPendantView(Context context) {
        this(context, null);
    }

    public VideoPendantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private int screenWidth;
    private int playerWidth;
    private int playerHeight;
    private LivePlayerView playerView;
    private ImageView thumbView;
    private ImageView playIconView;
    private String contentId, contentTitle, contentColumn;
    private String videoUrl;
    private TextView titleView;
    private View relatedCategoryLayout;
    private View videoLayout;
    private LandViewCallback landViewCallback;
    private void initView(Context context){
        screenWidth = ScreenUtils.getScreenWidth(context);
        LayoutInflater.from(getContext()).inflate(R.layout.video_pendant_layout, this);
        playerView = (LivePlayerView) findViewById(R.id.view_localVideo);
        // For example, a 1080px screen with 20dp at density 3 (60px) gives 1020 wide, and the
        // height is 1020 * 9 / 16 = 573 after integer division.
        playerWidth = screenWidth - getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        playerHeight = playerWidth * 9 / 16;
        RelativeLayout.LayoutParams playerLayoutParams = new RelativeLayout.LayoutParams(playerWidth,
                playerHeight);
        playerView.setLayoutParams(playerLayoutParams);
        playerView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        // The player is told the same size as its layout params, so its internal sizing matches
        // the view.
        playerView.setPlayerSize(playerWidth, playerHeight);
        playerView.setOnCompletionListener(this);
        playerView.setFullScreenListener(this);


        thumbView = (ImageView) findViewById(R.id.thumb_view);
        // The thumbnail takes the player's exact size, and FIT_XY stretches the image to fill it.
        RelativeLayout.LayoutParams thumbLayoutParams = new RelativeLayout.LayoutParams(playerWidth,
                playerHeight);
        thumbView.setLayoutParams(thumbLayoutParams);
        thumbView.setScaleType(ImageView.ScaleType.FIT_XY);


        playIconView = (ImageView) findViewById(R.id.play_icon_view);
        playIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playIconView.setVisibility(GONE);
                thumbView.setVisibility(GONE);
                playerView.startPlay();
            }
        });
        // The title id comes from the player library's resources, not from the app's.
        titleView = (TextView) findViewById(com.zt.player.R.id.title);
        relatedCategoryLayout = findViewById(R.id.related_category_layout);
        videoLayout = findViewById(R.id.video_layout);
    }

    /**
     * Sets up the title, thumbnail and player data without starting playback, which begins only
     * from the play icon; the URL is kept for the statistics upload.
     */
    public void showVideo(String videoTitle, String videoUrl, String imgUrl) {
        playerView.setVideoBackVisibility(GONE);
        this.titleView.setText(videoTitle);
        ImageLoader.getInstance().displayImage(imgUrl, thumbView, ImageOptionsUtils.getListOptions(8));
        playerView.setVideoData(videoUrl, videoTitle, false);
        this.videoUrl = videoUrl;
    }

    /**
     * The statistics are reported before onDestroy, while the player's position and counters can
     * still be read.
     */
    public void release(){
        reportPlayStats();
        playerView.onDestroy(true);
    }

    public void pausePlayer(){
        playerView.pausePlay();
    }

    public void setLandViewCallback(LandViewCallback landViewCallback) {
        this.landViewCallback = landViewCallback;
    }

    /**
     * Uploads the player's current position, play ratio and buffer count along with the fields
     * from setStatInfo, which are null if it was never called.
     */
    private void reportPlayStats() {
        if (playerView != null) {
            ShareStatisticsManager
                    .getInstance()
                    .uploadVideoStatistics(getContext(), contentId, contentTitle,
                            contentColumn, "news", videoUrl,
                            "video", "" + playerView.getCurrentPosition(),
                            playerView.getVideoPlayRation(),
                            "" + playerView.getBufferCount());
        }
    }

    public void setStatInfo(String contentId, String title, String column) {
        this.contentId = contentId;
        this.contentTitle = title;
        this.contentColumn = column;
    }

    @Override
    public void afterExitFullWindow() {
    }

    /**
     * The callback is told first, and then the card is returned to its inline state: wrap-content
     * size, title and related category shown, back button hidden.
     */
    @Override
    public void beforeExitFullWindow() {
        if (landViewCallback != null) {
            landViewCallback.onExitFullWindow();
        }
        ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        videoLayout.setLayoutParams(lp);
        relatedCategoryLayout.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        playerView.getBackBtn().setVisibility(GONE);
    }

    @Override
    public void afterStartFullWindow() {
    }

    /**
     * This mirrors beforeExitFullWindow: the layout fills its parent, the surrounding views are
     * hidden, and the player's back button is shown.
     */
    @Override
    public void beforeStartFullWindow() {

        if (landViewCallback != null) {
            landViewCallback.onEnterFullWindow();
        }

        ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayout.setLayoutParams(lp);
        relatedCategoryLayout.setVisibility(GONE);
        titleView.setVisibility(GONE);
        playerView.getBackBtn().setVisibility(VISIBLE);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        reportPlayStats();
    }

    /**
     * Returns false when there is no player.
     */
    public boolean isFullScreen() {
        if (playerView != null) {
            return playerView.isFullScreen();
        }

        return false;
    }

    /**
     * Uses the same handler as the player's own full-screen button.
     */
    public void toggleFullScreen() {
        if (playerView != null) {
            playerView.handleFullScreenBtnClick();
        }
    }

    public interface LandViewCallback {
        void onExitFullWindow();

        void onEnterFullWindow();
    }

}
