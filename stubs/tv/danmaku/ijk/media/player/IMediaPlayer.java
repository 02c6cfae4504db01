/*
 * Stand-in for ijkplayer's player interface (outside code that no registry serves): only what the
 * player view reads from a player, and the completion callback it hands out.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    long getCurrentPosition();

    long getDuration();

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
