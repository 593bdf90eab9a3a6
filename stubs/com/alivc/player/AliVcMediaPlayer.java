package com.alivc.player;

import android.content.Context;

/**
 * Stand-in for Alivc's AliVcMediaPlayer: a stream player that hands on to android.media.MediaPlayer.
 * prepareAndPlay starts the stream once prepared; stop returns to idle, so it is safe in any state.
 */
public class AliVcMediaPlayer implements MediaPlayer {

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private boolean prepared, released, nativeLog;

    /**
     * The context is unused and no surface is ever given to the inner player, so video frames are
     * not shown, whereas the SDK renders the stream's video.
     */
    public AliVcMediaPlayer(Context context) {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
        });
    }

    public void setErrorListener(final MediaPlayerErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            if (listener != null) {
                listener.onError(what, "media error " + what + "/" + extra);
            }
            return true;
        });
    }

    public void setCompletedListener(final MediaPlayerCompletedListener listener) {
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompleted();
            }
        });
    }

    /**
     * The flag is only stored; no native log is turned on, unlike the SDK's call.
     */
    public void enableNativeLog() {
        nativeLog = true;
    }

    public void disableNativeLog() {
        nativeLog = false;
    }

    public void prepareAndPlay(String url) {
        checkReleased();
        player.reset();
        prepared = false;
        try {
            player.setDataSource(url);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        player.prepareAsync();
    }

    public void play() {
        checkReleased();
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        checkReleased();
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        checkReleased();
        player.reset();
        prepared = false;
    }

    public boolean isPlaying() {
        return !released && prepared && player.isPlaying();
    }

    public void destroy() {
        if (!released) {
            player.release();
            released = true;
        }
    }

    private void checkReleased() {
        if (released) {
            throw new IllegalStateException("player destroyed");
        }
    }
}
