/*
 * Base for match-settings screens that preview notification sounds. loadData creates a SoundPool
 * and loads four sounds; playSound maps a raw resource id to the matching loaded sound and plays
 * it. The pool is released in onDestroy, and playSound reloads it if it has been released. Leaving
 * with back sets result 508, which BaseFollowHistoryActivity handles by refreshing its current
 * date.
 */
package com.pelnetro.jihaipro.activity.match;

import android.media.AudioManager;
import android.media.SoundPool;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;

public abstract class BaseMatchSetActivity extends BaseFragmentActivity {
    /**
     * 音效播放器
     */
    private SoundPool soundPool;

    private int doorbellSoundId;

    private int yesSoundId;

    private int victorySoundId;

    private int whistleSoundId;

    /**
     * Four display names for the sound styles; this class only stores them, and subclasses use
     * them.
     */
    protected String[] styleNames = {"默认版", "人声版", "游戏版", "哨声版"};

    @Override
    protected void loadData() {
        loadSounds();
    }

    @Override
    public void onBackPressed() {
        setResult(508);
        super.onBackPressed();
    }

    /**
     * 应用设置
     */
    public abstract void applySetting(int command, int value);

    @Override
    protected void onDestroy() {
        releaseSoundPool();
        super.onDestroy();
    }

    /**
     * 加载音效
     */
    private void loadSounds() {
        // The pool allows one stream at a time, so starting a new sound while another plays cuts
        // the earlier one off.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        // The first slot takes whatever getDoorbellSoundResId returns. A subclass override changes
        // what playing R.raw.doorbell sounds like.
        int soundResId = getDoorbellSoundResId();
        doorbellSoundId = soundPool.load(this, soundResId, 1);
        yesSoundId = soundPool.load(this, R.raw.yes, 1);
        victorySoundId = soundPool.load(this, R.raw.victory, 1);
        whistleSoundId = soundPool.load(this, R.raw.whistle, 1);
    }

    /**
     * 播放音效
     *
     * @param soundResId
     */
    public void playSound(int soundResId) {
        if (soundPool == null) {
            loadSounds();
        }
        // Any resource id other than the four listed falls back to the doorbell slot.
        int soundId = doorbellSoundId;
        switch (soundResId) {
            case R.raw.doorbell:
                soundId = doorbellSoundId;
                break;
            case R.raw.yes:
                soundId = yesSoundId;
                break;
            case R.raw.victory:
                soundId = victorySoundId;
                break;
            case R.raw.whistle:
                soundId = whistleSoundId;
                break;
        }
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }

    /**
     * 释放音效播放器
     */
    public void releaseSoundPool() {
        if (soundPool != null) {
            // Setting the field to null after release lets a later playSound detect the released
            // pool and load the sounds again.
            soundPool.release();
            soundPool = null;
        }
    }

    public int getDoorbellSoundResId(){
        return R.raw.doorbell;
    }

}
