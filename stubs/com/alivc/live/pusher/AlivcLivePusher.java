package com.alivc.live.pusher;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

/**
 * Stand-in for Alivc's live pusher. With no streaming server it keeps the pusher's states (preview,
 * push, pause) and reports each change to the listeners on the main thread; a push URL that is not
 * rtmp:// fails to connect. The background music plays through android.media.MediaPlayer, with
 * its progress reported every second.
 */
public class AlivcLivePusher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlivcLivePushConfig config;
    private AlivcLivePushLogLevel logLevel;
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushNetworkListener networkListener;
    private AlivcLivePushBGMListener bgmListener;
    /**
     * mute, earsBack and denoise, like captureVolume below, are only stored and never read here,
     * so their setters change no sound, whereas the SDK applies them to the captured and pushed
     * audio.
     */
    private boolean previewing, pushing, paused, mute, earsBack, denoise, bgmLoop;
    private int bgmVolume = 50, captureVolume = 50;
    private String pushUrl;
    private MediaPlayer bgm;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (bgm != null && bgm.isPlaying()) {
                if (bgmListener != null) {
                    bgmListener.onProgress(bgm.getCurrentPosition(), bgm.getDuration());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void init(Context context, AlivcLivePushConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        this.config = config;
    }

    private void checkInit() {
        if (config == null) {
            throw new IllegalStateException("pusher not initialized");
        }
    }

    /**
     * The level is only kept; this stub writes no SDK log at any level.
     */
    public void setLogLevel(AlivcLivePushLogLevel level) {
        logLevel = level;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        errorListener = listener;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        networkListener = listener;
    }

    public void setLivePushBGMListener(AlivcLivePushBGMListener listener) {
        bgmListener = listener;
    }

    /**
     * The view is ignored and no camera frames are drawn into it, unlike the SDK, which renders
     * the camera preview there; both preview callbacks are posted together.
     */
    public void startPreviewAysnc(SurfaceView view) {
        checkInit();
        previewing = true;
        handler.post(() -> {
            if (infoListener != null) {
                infoListener.onPreviewStarted(this);
                infoListener.onFirstFramePreviewed(this);
            }
        });
    }

    public void stopPreview() {
        checkInit();
        previewing = false;
        handler.post(() -> {
            if (infoListener != null) {
                infoListener.onPreviewStoped(this);
            }
        });
    }

    public void startPushAysnc(String url) {
        checkInit();
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("push url is empty");
        }
        if (pushing) {
            throw new IllegalStateException("already pushing");
        }
        pushUrl = url;
        if (!url.startsWith("rtmp://")) {
            handler.post(() -> {
                if (networkListener != null) {
                    networkListener.onConnectFail(this);
                }
            });
            return;
        }
        pushing = true;
        paused = false;
        handler.post(() -> {
            if (infoListener != null) {
                infoListener.onPushStarted(this);
            }
        });
    }

    public void pause() {
        checkInit();
        if (!pushing) {
            throw new IllegalStateException("not pushing");
        }
        paused = true;
        handler.post(() -> {
            if (infoListener != null) {
                infoListener.onPushPauesed(this);
            }
        });
    }

    public void resumeAsync() {
        checkInit();
        if (!pushing) {
            throw new IllegalStateException("not pushing");
        }
        paused = false;
        handler.post(() -> {
            if (infoListener != null) {
                infoListener.onPushResumed(this);
            }
        });
    }

    public void stopPush() {
        checkInit();
        pushing = false;
        paused = false;
        handler.post(() -> {
            if (infoListener != null) {
                infoListener.onPushStoped(this);
            }
        });
    }

    public void restartPushAync() {
        checkInit();
        if (pushUrl == null) {
            throw new IllegalStateException("never pushed");
        }
        pushing = true;
        paused = false;
        handler.post(() -> {
            if (infoListener != null) {
                infoListener.onPushRestarted(this);
            }
        });
    }

    public boolean isPushing() {
        return pushing;
    }

    public void destroy() {
        stopBGM(false);
        pushing = previewing = paused = false;
        config = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setAudioDenoise(boolean denoise) {
        this.denoise = denoise;
    }

    public void setCaptureVolume(int volume) {
        if (volume < 0 || volume > 100) {
            throw new IllegalArgumentException("volume " + volume);
        }
        captureVolume = volume;
    }

    public void setBGMEarsBack(boolean earsBack) {
        this.earsBack = earsBack;
    }

    public void setBGMLoop(boolean loop) {
        bgmLoop = loop;
        if (bgm != null) {
            bgm.setLooping(loop);
        }
    }

    public void setBGMVolume(int volume) {
        if (volume < 0 || volume > 100) {
            throw new IllegalArgumentException("volume " + volume);
        }
        bgmVolume = volume;
        if (bgm != null) {
            bgm.setVolume(volume / 100f, volume / 100f);
        }
    }

    public void startBGMAsync(String path) {
        checkInit();
        stopBGM(false);
        bgm = new MediaPlayer();
        bgm.setLooping(bgmLoop);
        bgm.setVolume(bgmVolume / 100f, bgmVolume / 100f);
        bgm.setOnPreparedListener(mp -> {
            mp.start();
            if (bgmListener != null) {
                bgmListener.onStarted();
            }
            handler.post(progressTask);
        });
        bgm.setOnCompletionListener(mp -> {
            if (bgmListener != null) {
                bgmListener.onCompleted();
            }
        });
        bgm.setOnErrorListener((mp, what, extra) -> {
            stopBGM(false);
            if (bgmListener != null) {
                bgmListener.onOpenFailed();
            }
            return true;
        });
        try {
            bgm.setDataSource(path);
            bgm.prepareAsync();
        } catch (Exception e) {
            stopBGM(false);
            handler.post(() -> {
                if (bgmListener != null) {
                    bgmListener.onOpenFailed();
                }
            });
        }
    }

    public void pauseBGM() {
        if (bgm == null) {
            throw new IllegalStateException("no background music");
        }
        if (bgm.isPlaying()) {
            bgm.pause();
        }
        if (bgmListener != null) {
            bgmListener.onPaused();
        }
    }

    public void resumeBGM() {
        if (bgm == null) {
            throw new IllegalStateException("no background music");
        }
        bgm.start();
        handler.post(progressTask);
        if (bgmListener != null) {
            bgmListener.onResumed();
        }
    }

    public void stopBGMAsync() {
        stopBGM(true);
    }

    private void stopBGM(boolean report) {
        handler.removeCallbacks(progressTask);
        if (bgm == null) {
            return;
        }
        bgm.release();
        bgm = null;
        if (report) {
            handler.post(() -> {
                if (bgmListener != null) {
                    bgmListener.onStoped();
                }
            });
        }
    }
}
