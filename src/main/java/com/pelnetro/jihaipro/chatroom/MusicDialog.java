/*
 * Shows a bottom dialog listing local audio files and drives background music on an
 * AlivcLivePusher supplied through setPusher. fetchData reads MediaStore on a worker thread,
 * filters the rows in queryLocalMusic and posts them into the adapter. Tapping a row starts that
 * file, or stops background music for a row without a path. Each toggle button keeps its state
 * twice, in its selected flag and in a boolean field, so createView can rebuild the buttons the
 * same way when the view is recreated. Button taps change nothing until a pusher is set. Two
 * sliders set the background-music and capture volumes.
 */
package com.pelnetro.jihaipro.chatroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcLivePusher;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.MusicListAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景音乐设置列表
 */
public class MusicDialog extends BaseListFragment<MusicListAdapter, MusicListAdapter.MusicItem> {

    /**
     * Each button's selected flag is true when the feature it names is on: playing, started,
     * looping, muted, ears back or denoise.
     */
    private Button pauseButton;
    private Button stopButton;
    private Button loopButton;
    private Button muteButton;
    private Button earsBackButton;
    private Button denoiseButton;

    private TextView accompanimentText;
    private SeekBar accompanimentSeekBar;
    private TextView voiceText;
    private SeekBar voiceSeekBar;

    private String musicPath;

    private  AlivcLivePusher pusher;
    /**
     * Defaults describe music that is playing, started and looping, with mute, ears back and
     * denoise off.
     */
    private boolean pauseState = true;
    private boolean stopState = true;
    private boolean loopState = true;
    private boolean muteState = false;
    private boolean earsBackState = false;
    private boolean denoiseState = false;

    /**
     * 当前选中的位置，不选0，即不用背景音乐
     */
    private int selectedIndex = 0;
    private boolean dialogResumed = false;

    /**
     * Creates the dialog without arguments; the pusher must be handed over separately through
     * setPusher.
     */
    public static MusicDialog newInstance() {
        final MusicDialog fragment = new MusicDialog();
        return fragment;
    }

    @Override
    protected void init() {
        setStyle(2, R.style.DialogStyle);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflateView(R.layout.push_music, inflater, null);
        pauseButton = (Button) rootView.findViewById(R.id.pause);
        // Each button is rebuilt from its field, with text naming the action the next tap
        // performs; pauseState true gives a selected button reading pause.
        pauseButton.setSelected(pauseState);
        pauseButton.setText(getString(pauseState ? R.string.pause : R.string.resume));
        stopButton = (Button)rootView.findViewById(R.id.stop);
        stopButton.setSelected(stopState);
        stopButton.setText(getString(stopState ? R.string.stop : R.string.start));
        loopButton = (Button) rootView.findViewById(R.id.loop);
        loopButton.setSelected(loopState);
        loopButton.setText(this.getString(loopState ? R.string.close_loop : R.string.open_loop));
        muteButton = (Button) rootView.findViewById(R.id.mute);
        muteButton.setSelected(muteState);
        muteButton.setText(this.getString(muteState ? R.string.close_mute : R.string.open_mute));
        earsBackButton = (Button) rootView.findViewById(R.id.ears_back);
        earsBackButton.setSelected(earsBackState);
        earsBackButton.setText(this.getString(earsBackState ? R.string.close_ears_back : R.string.open_ears_back));
        denoiseButton = (Button) rootView.findViewById(R.id.audio_denoise);
        denoiseButton.setSelected(denoiseState);
        denoiseButton.setText(this.getString(denoiseState ? R.string.close_audio_denoise : R.string.open_audio_denoise));

        pauseButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        loopButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        earsBackButton.setOnClickListener(this);
        denoiseButton.setOnClickListener(this);

        accompanimentText = (TextView) rootView.findViewById(R.id.accompaniment_text);
        accompanimentSeekBar = (SeekBar)rootView.findViewById(R.id.accompaniment_seekbar);
        voiceText = (TextView) rootView.findViewById(R.id.voice_text);
        voiceSeekBar = (SeekBar) rootView.findViewById(R.id.voice_seekbar);

        listView = (ListView) rootView.findViewById(R.id.listview);
        // The adapter is created once and kept across view recreation, so the loaded list
        // survives. Loop starts selected to match loopState's default of true.
        if (adapter == null) {
            adapter = new MusicListAdapter(null, true);
            loopButton.setSelected(true);
        }
        listView.setAdapter(adapter);
        bindEmptyView(rootView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MusicListAdapter.MusicItem item = adapter.getItem(position);
                if (item != null) {
                    // Position 0 disables the playback buttons through updatePlayState(false); any
                    // other row enables them.
                    selectedIndex = position;
                    updatePlayState(position > 0);
                    // subtitle holds the file path that queryLocalMusic reads from the DATA
                    // column.
                    musicPath = item.subtitle;
                    if (!TextUtils.isEmpty(musicPath)) {
                        startMusic(musicPath);
                        // startMusic has just set the row state with the inverted loop flag; this
                        // call resets it with the flag as is, and that value is what the adapter
                        // keeps.
                        adapter.setPlayingState(selectedIndex, loopButton.isSelected());
                    } else {
                        try {
                            if (pusher != null) {
                                // A row without a path stops background music; an
                                // IllegalStateException from the pusher is ignored.
                                pusher.stopBGMAsync();
                            }
                        } catch (IllegalStateException exp) {
                        }
                    }
                }
            }
        });

        accompanimentSeekBar.setOnSeekBarChangeListener(volumeListener);
        voiceSeekBar.setOnSeekBarChangeListener(volumeListener);

        // Playback buttons are enabled only when a real track, index above 0, is selected.
        updateControls(selectedIndex > 0);

        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog and its state, so reopening shows the same selection and
                // toggles.
                getDialog().hide();
            }
        });
        return rootView;
    }

    /**
     * Shared by both sliders and told apart by view id. Each moves its label to the new value and
     * sets the matching pusher volume, while argument or state errors from the pusher are only
     * logged.
     */
    private final SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                final int id = seekBar.getId();
                if (accompanimentSeekBar.getId() == id) {
                    accompanimentText.setText(String.valueOf(progress));
                    pusher.setBGMVolume(progress);
                } else if (voiceSeekBar.getId() == id) {
                    voiceText.setText(String.valueOf(progress));
                    pusher.setCaptureVolume(progress);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    protected void setup() {
        super.setup();
        // Lets a tap outside the dialog dismiss it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResume() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = displayMetrics.widthPixels;
        // Full screen width and nine tenths of the height; on a 1920-pixel-tall display the dialog
        // is 1920 * 9 / 10 = 1728 pixels, anchored at the bottom.
        params.height = displayMetrics.heightPixels * 9 / 10;
        getDialog().getWindow().setAttributes(params);
        dialogResumed = true;
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        super.onResume();
    }

    @Override
    public boolean shouldReload() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.hide();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Without a pusher every button tap is ignored, and neither the button nor its field
        // changes.
        if (pusher == null) {
            return;
        }
        try {
            switch (id) {
                case R.id.pause:
                    // Selected means playing. Tapping a selected pause button relabels it resume,
                    // deselects it and pauses background music; tapping again resumes.
                    boolean showPause = pauseButton.isSelected();
                    pauseButton.setText(showPause ? getString(R.string.resume) : getString(R.string.pause));
                    pauseButton.setSelected(!showPause);
                    pauseState = !showPause;
                    if (!showPause) {
                        pusher.resumeBGM();
                    } else {
                        pusher.pauseBGM();
                    }
                    break;
                case R.id.stop:
                    // Stopping also disables pause, since stopState becomes false; starting
                    // re-enables it. Either way pause is reset to its playing look, and starting
                    // replays musicPath from the beginning.
                    boolean showStop = stopButton.isSelected();
                    stopButton.setText(showStop ? getString(R.string.start) : getString(R.string.stop));
                    stopButton.setSelected(!showStop);
                    stopState = !showStop;
                    pauseButton.setEnabled(stopState);
                    pauseButton.setText(getString(R.string.pause));
                    pauseButton.setSelected(true);
                    if (!showStop) {
                        pusher.startBGMAsync(musicPath);
                    } else {
                        pusher.stopBGMAsync();
                    }
                    break;
                case R.id.loop:
                    boolean selected = loopButton.isSelected();
                    // Loop and the adapter's row state are both set to the new value, the opposite
                    // of the button's old selected flag.
                    pusher.setBGMLoop(!selected);
                    loopButton.setText(selected ? getString(R.string.open_loop) : getString(R.string.close_loop));
                    loopButton.setSelected(!selected);
                    loopState = !selected;
                    if (adapter != null) {
                        adapter.setPlayingState(selectedIndex, !selected);
                    }
                    break;
                case R.id.mute:
                    boolean muteselected = muteButton.isSelected();
                    pusher.setMute(!muteselected);
                    // With no track selected the background-music slider stays off and the voice
                    // slider on. Otherwise both sliders are enabled only when this tap unmutes,
                    // that is, when the button was selected before.
                    if (selectedIndex == 0) {
                        accompanimentSeekBar.setEnabled(false);
                        voiceSeekBar.setEnabled(true);
                    } else {
                        accompanimentSeekBar.setEnabled(muteselected);
                        voiceSeekBar.setEnabled(muteselected);
                    }
                    muteButton.setText(muteselected ? getString(R.string.open_mute) : getString(R.string.close_mute));
                    muteButton.setSelected(!muteselected);
                    muteState = !muteselected;
                    break;
                case R.id.ears_back:
                    boolean earsBackselected = earsBackButton.isSelected();
                    pusher.setBGMEarsBack(!earsBackselected);
                    earsBackButton.setText(earsBackselected ? getString(R.string.open_ears_back) : getString(R.string.close_ears_back));
                    earsBackButton.setSelected(!earsBackselected);
                    earsBackState = !earsBackselected;
                    break;
                case R.id.audio_denoise:
                    boolean selectedDenoiseButton = denoiseButton.isSelected();
                    pusher.setAudioDenoise(!selectedDenoiseButton);
                    denoiseButton.setText(selectedDenoiseButton ? getString(R.string.open_audio_denoise) : getString(R.string.close_audio_denoise));
                    denoiseButton.setSelected(!selectedDenoiseButton);
                    denoiseState = !selectedDenoiseButton;
                    break;

            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fetchData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                final List<MusicListAdapter.MusicItem> musics = queryLocalMusic(activity.getApplicationContext());
                if (musics != null && musics.size() > 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.replaceAll(musics);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sorts by the IS_MUSIC column and returns an empty list when the query yields no cursor. Rows
     * are kept only when the display name ends in a known audio extension, the SIZE value stored
     * in endTime exceeds 800000 and DURATION is positive.
     */
    public List<MusicListAdapter.MusicItem> queryLocalMusic(Context context) {
        List<MusicListAdapter.MusicItem> musics = new ArrayList<MusicListAdapter.MusicItem>();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
                null, MediaStore.Audio.AudioColumns.IS_MUSIC);
        if (cursor == null) {
            return musics;
        }
        while (cursor.moveToNext()) {
            MusicListAdapter.MusicItem item = new MusicListAdapter.MusicItem();
            final String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            final String lowerCaseName = name.toLowerCase();
            if (lowerCaseName.endsWith("mp3") || lowerCaseName.endsWith("mp3") || lowerCaseName.endsWith("wav")
                    || lowerCaseName.endsWith("wma")) {
                item.musicName = name;
                item.singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                item.subtitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                item.totalTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                item.endTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                if (item.endTime > 800000 && item.totalTime > 0) {
                    // Splits artist and title on the hyphen: "Artist-Title.mp3" gives singer
                    // "Artist" and name "Title.mp3"; with more hyphens only the first two pieces
                    // are used.
                    if (item.musicName.contains("-")) {
                        String[] names = item.musicName.split("-");
                        item.singer = names[0];
                        item.musicName = names[1];
                    }
                    musics.add(item);
                }
            }
        }
        cursor.close();
        return musics;
    }

    /**
     * Toggles the pause, stop and loop buttons together. With no track selected, the
     * background-music slider is enabled only while muted and the voice slider only while unmuted.
     * With a track selected, both follow the unmuted state.
     */
    private void updateControls(boolean enable) {
        pauseButton.setEnabled(enable);
        stopButton.setEnabled(enable);
        loopButton.setEnabled(enable);
        if (selectedIndex == 0) {
            accompanimentSeekBar.setEnabled(muteButton.isSelected());
            voiceSeekBar.setEnabled(!muteButton.isSelected());
        } else {
            accompanimentSeekBar.setEnabled(!muteButton.isSelected());
            voiceSeekBar.setEnabled(!muteButton.isSelected());
        }
    }

    public void setPusher(AlivcLivePusher pusher) {
        this.pusher = pusher;
    }

    /**
     * Gives pause and stop their playing look after a new row is chosen. Only the buttons change;
     * pauseState and stopState keep their values until the next tap.
     */
    private void updatePlayState(boolean isPlay) {
        updateControls(isPlay);
        pauseButton.setText(getString(R.string.pause));
        stopButton.setText(getString(R.string.stop));
        pauseButton.setSelected(true);
        stopButton.setSelected(true);
    }

    /**
     * Forwards playback times to the adapter for the currently selected row.
     */
    public void onProgressUpdate(long currentTime, long remainTime) {
        if (adapter != null) {
            adapter.updateTimeDisplay(listView, selectedIndex, currentTime, remainTime);
        }
    }

    /**
     * 开始播放背景音乐
     */
    private void startMusic(final String filePath) {
        // Does nothing without a pusher; an IllegalStateException from starting playback is
        // ignored.
        if (pusher != null) {
            try {
                if (adapter != null) {
                    adapter.setPlayingState(selectedIndex, !loopButton.isSelected());
                }
                pusher.startBGMAsync(filePath);
            } catch (IllegalStateException e) {
            }
        }
    }
}
