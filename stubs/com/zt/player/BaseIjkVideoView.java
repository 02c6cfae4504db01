/*
 * Stand-in for the player library's video view (outside code that no registry serves; the real one
 * renders through ijkplayer). A plain FrameLayout on Android's own android.media.MediaPlayer: a
 * SurfaceView to draw on and a back button over it; it plays and pauses one video, keeps the
 * position and the number of times playback stalled to buffer, and switches to full screen
 * (match_parent, landscape), telling its FullScreenListener before and after each switch.
 */
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BaseIjkVideoView extends FrameLayout {

    public interface FullScreenListener {
        void beforeStartFullWindow();

        void afterStartFullWindow();

        void beforeExitFullWindow();

        void afterExitFullWindow();
    }

    private final TextView backBtn;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private String path;
    private boolean prepared;
    private boolean playWhenReady;
    private long lastPosition;
    private long lastDuration;
    private int bufferCount;
    private boolean fullScreen;
    private int savedOrientation;
    private int playerWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int playerHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private FullScreenListener fullScreenListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    /** The MediaPlayer as the library's IMediaPlayer; once released, where it stood last. */
    private final IMediaPlayer player = new IMediaPlayer() {
        @Override
        public long getCurrentPosition() {
            if (prepared) {
                lastPosition = mediaPlayer.getCurrentPosition();
            }
            return lastPosition;
        }

        @Override
        public long getDuration() {
            if (prepared) {
                lastDuration = mediaPlayer.getDuration();
            }
            return lastDuration;
        }
    };

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backBtn = new TextView(context);
        backBtn.setText("<");
        backBtn.setTextColor(Color.WHITE);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    handleFullScreenBtnClick();
                }
            }
        });
        addView(backBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    /** The video to play; a player already open for another one is let go. */
    public void setVideoPath(String path) {
        releasePlayer();
        this.path = path;
    }

    /** The size outside full screen. */
    public void setPlayerSize(int width, int height) {
        playerWidth = width;
        playerHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (!fullScreen && lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    public void startPlay() {
        playWhenReady = true;
        if (mediaPlayer == null) {
            openVideo();
        } else if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pausePlay() {
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void openVideo() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    bufferCount++;
                }
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playWhenReady = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(player);
                }
            }
        });
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            releasePlayer();
        }
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    /** How many times playback stopped to buffer. */
    public int getBufferCount() {
        return bufferCount;
    }

    public TextView getBackBtn() {
        return backBtn;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Enters full screen, or leaves it when in it. */
    public void handleFullScreenBtnClick() {
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (!fullScreen) {
            if (fullScreenListener != null) {
                fullScreenListener.beforeStartFullWindow();
            }
            fullScreen = true;
            if (activity != null) {
                savedOrientation = activity.getRequestedOrientation();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
            if (fullScreenListener != null) {
                fullScreenListener.afterStartFullWindow();
            }
        } else {
            if (fullScreenListener != null) {
                fullScreenListener.beforeExitFullWindow();
            }
            fullScreen = false;
            if (activity != null) {
                activity.setRequestedOrientation(savedOrientation);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            lp.width = playerWidth;
            lp.height = playerHeight;
            setLayoutParams(lp);
            if (fullScreenListener != null) {
                fullScreenListener.afterExitFullWindow();
            }
        }
    }

    /**
     * Lets the player go, keeping where it stood; with exitFullScreen, a full screen is left first.
     */
    public void onDestroy(boolean exitFullScreen) {
        if (exitFullScreen && fullScreen) {
            handleFullScreenBtnClick();
        }
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            player.getCurrentPosition();
            player.getDuration();
            prepared = false;
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
