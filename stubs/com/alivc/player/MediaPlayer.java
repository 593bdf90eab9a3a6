package com.alivc.player;

/** Stand-in for Alivc player's MediaPlayer: the listener types a player reports to. */
public interface MediaPlayer {

    interface MediaPlayerErrorListener {
        void onError(int errorCode, String errorMsg);
    }

    interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerSeekCompleteListener {
        void onSeekCompleted();
    }
}
