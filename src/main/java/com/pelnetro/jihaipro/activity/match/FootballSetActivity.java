/*
 * Settings screen for football match alerts. Each toggle reads one AppPreferences flag and writes
 * back its inverse on click. Four goal and red-card ring slots (home and away) open a
 * RingSelectPopup. applySetting then receives the slot's mode, plays the chosen sound and
 * refreshes that slot's name from preferences. A radio group stores the commentary language as 0
 * to 3. Leaving through lly_left returns result 508 to the fragment that opened the screen with
 * request 126.
 */
package com.pelnetro.jihaipro.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.popu.RingSelectPopup;
import com.pelnetro.jihaipro.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 足球赛事设置界面
 */

public class FootballSetActivity extends BaseMatchSetActivity {

    /**
     * These name views show the chosen ring name for each slot and also seed each popup's current
     * selection.
     */
    TextView homeNameView;
    IconTextView homeRingIcon;
    TextView awayNameView;
    IconTextView awayRingIcon;

    TextView redCardHomeNameView;
    IconTextView redCardHomeRingIcon;
    TextView redCardAwayNameView;
    IconTextView redCardAwayRingIcon;

    /**
     * Each ring slot maps style names to raw sound resources and gets its own map instance.
     */
    private HashMap<String, Integer> homeSounds;
    private HashMap<String, Integer> awaySounds;
    private HashMap<String, Integer> redCardHomeSounds;
    private HashMap<String, Integer> redCardAwaySounds;


    private RadioGroup languageGroup;


    @Override
    protected void initViews() {
        // The first four styleNames from the base class map to the bundled sounds. The other three
        // maps are copies of this one with the same entries, and all four must exist before
        // onClick opens a popup.
        homeSounds = new HashMap<>();
        homeSounds.put(styleNames[0], R.raw.doorbell);
        homeSounds.put(styleNames[1], R.raw.yes);
        homeSounds.put(styleNames[2], R.raw.victory);
        homeSounds.put(styleNames[3], R.raw.whistle);
        awaySounds = new HashMap<>(homeSounds);
        redCardHomeSounds = new HashMap<>(homeSounds);
        redCardAwaySounds = new HashMap<>(homeSounds);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.match_set_football, "足球赛事设置", null);

        // Each toggle follows the same steps: show the stored flag, flip the checked state on
        // click, and save the new value straight away. Later toggles repeat this with other
        // preference keys.
        final CheckedTextView voice = (CheckedTextView) findViewById(R.id.set_voice);
        voice.setChecked(AppPreferences.getHintVoice());
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !voice.isChecked();
                voice.setChecked(checked);
                AppPreferences.setHintVoice(checked);
            }
        });

        final CheckedTextView shark = (CheckedTextView) findViewById(R.id.set_shake);
        shark.setChecked(AppPreferences.getHintByShake());
        shark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !shark.isChecked();
                shark.setChecked(checked);
                AppPreferences.setHintByShake(checked);
            }
        });

        final CheckedTextView windows = (CheckedTextView) findViewById(R.id.set_window);
        windows.setChecked(AppPreferences.getHintByWindow());
        windows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !windows.isChecked();
                windows.setChecked(checked);
                AppPreferences.setHintByWindow(checked);
            }
        });

        final CheckedTextView redCardVoice = (CheckedTextView) findViewById(R.id.set_red_card_voice);
        redCardVoice.setChecked(AppPreferences.getHintRcardVoice());
        redCardVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !redCardVoice.isChecked();
                redCardVoice.setChecked(checked);
                AppPreferences.setHintRcardVoice(checked);
            }
        });
        final CheckedTextView redCardShark = (CheckedTextView) findViewById(R.id.set_red_card_shake);
        redCardShark.setChecked(AppPreferences.getHintRcardByShake());
        redCardShark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !redCardShark.isChecked();
                redCardShark.setChecked(checked);
                AppPreferences.setHintRcardByShake(checked);
            }
        });

        final CheckedTextView redCardWindows = (CheckedTextView) findViewById(R.id.set_red_card_window);
        redCardWindows.setChecked(AppPreferences.getHintRcardByWindow());
        redCardWindows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !redCardWindows.isChecked();
                redCardWindows.setChecked(checked);
                AppPreferences.setHintRcardByWindow(checked);
            }
        });

        final CheckedTextView hint = (CheckedTextView) findViewById(R.id.hint_my_follow);
        hint.setChecked(AppPreferences.getHintMyFollowed());
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !hint.isChecked();
                hint.setChecked(checked);
                AppPreferences.setHintMyFollowed(checked);
            }
        });
        final CheckedTextView pushHint = (CheckedTextView) findViewById(R.id.push_my_follow);
        pushHint.setChecked(AppPreferences.getPushMyFollowed());
        pushHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !pushHint.isChecked();
                pushHint.setChecked(checked);
                AppPreferences.setPushMyFollowed(checked);
            }
        });
        final CheckedTextView showLive = (CheckedTextView) findViewById(R.id.show_pai_ming);
        showLive.setChecked(AppPreferences.getShowPaiMing());
        showLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !showLive.isChecked();
                showLive.setChecked(checked);
                AppPreferences.setShowPaiMing(checked);
            }
        });
        final CheckedTextView showGoal = (CheckedTextView) findViewById(R.id.show_jiao_qiu);
        showGoal.setChecked(AppPreferences.getShowJiaoQiu());
        showGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !showGoal.isChecked();
                showGoal.setChecked(checked);
                AppPreferences.setShowJiaoQiu(checked);
            }
        });


        // A slot's label, its name text and its icon all open the same popup.
        findViewById(R.id.tv_home).setOnClickListener(this);
        findViewById(R.id.home_ring).setOnClickListener(this);

        findViewById(R.id.tv_away).setOnClickListener(this);
        findViewById(R.id.away_ring).setOnClickListener(this);

        findViewById(R.id.tv_redcard_home).setOnClickListener(this);
        findViewById(R.id.redcard_home_ring).setOnClickListener(this);

        findViewById(R.id.tv_redcard_away).setOnClickListener(this);
        findViewById(R.id.redcard_away_ring).setOnClickListener(this);

        homeRingIcon = (IconTextView) findViewById(R.id.set_home_ring);
        homeRingIcon.setOnClickListener(this);
        awayRingIcon = (IconTextView) findViewById(R.id.set_away_ring);
        awayRingIcon.setOnClickListener(this);

        // home_ring is both a click target above and this name view. The red-card and away slots
        // use the same arrangement.
        homeNameView = (TextView) findViewById(R.id.home_ring);
        awayNameView = (TextView) findViewById(R.id.away_ring);

        // The slot names come from preferences and are not derived from the sound maps.
        homeNameView.setText(AppPreferences.getHomeRingName());
        awayNameView.setText(AppPreferences.getAwayRingName());


        redCardHomeRingIcon = (IconTextView) findViewById(R.id.set_redcard_home_ring);
        redCardHomeRingIcon.setOnClickListener(this);
        redCardAwayRingIcon = (IconTextView) findViewById(R.id.set_redcard_away_ring);
        redCardAwayRingIcon.setOnClickListener(this);

        redCardHomeNameView = (TextView) findViewById(R.id.redcard_home_ring);
        redCardAwayNameView = (TextView) findViewById(R.id.redcard_away_ring);

        redCardHomeNameView.setText(AppPreferences.getRedHomeRingName());
        redCardAwayNameView.setText(AppPreferences.getRedAwayRingName());


        languageGroup = (RadioGroup) findViewById(R.id.language_group);
        // 0:简体 1:繁体 2:粤语 3:英文
        switch (MatchListConfig.gameType) {
            case 2:
                languageGroup.check(R.id.dialect);
                break;
            case 1:
                languageGroup.check(R.id.complex);
                break;
            case 3:
                languageGroup.check(R.id.english);
                break;
            case 0:
            default:
                languageGroup.check(R.id.simple);
                break;
        }
        // The text labels beside the radio buttons forward clicks to the group. The group's
        // listener then stores the language.
        findViewById(R.id.simple_text).setOnClickListener(this);
        findViewById(R.id.complex_text).setOnClickListener(this);
        findViewById(R.id.english_text).setOnClickListener(this);
        findViewById(R.id.dialect_text).setOnClickListener(this);

        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Writes the same 0 to 3 codes that the switch above reads. An unknown id stores
                // 0.
                switch (checkedId) {
                    case R.id.complex:
                        AppPreferences.setFtbLanguage(1);
                        break;
                    case R.id.dialect:
                        AppPreferences.setFtbLanguage(2);
                        break;
                    case R.id.english:
                        AppPreferences.setFtbLanguage(3);
                        break;
                    case R.id.simple:
                    default:
                        AppPreferences.setFtbLanguage(0);
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_home_ring:
            case R.id.tv_home:
            case R.id.home_ring: {
                // Each popup gets the style names, its slot's sound map and the slot's current
                // name, trimmed so it can be matched against a style name.
                RingSelectPopup popup = new RingSelectPopup(this, styleNames, homeSounds, homeNameView
                        .getText().toString().trim());
                // The mode (0 home, 1 away, 2 red-card home, 3 red-card away) comes back to
                // applySetting to say which name view to refresh.
                popup.setMode(0);
                popup.showAboveView(homeRingIcon);
                break;
            }
            case R.id.set_away_ring:
            case R.id.tv_away:
            case R.id.away_ring: {
                RingSelectPopup popup = new RingSelectPopup(this, styleNames, awaySounds, awayNameView
                        .getText().toString().trim());
                popup.setMode(1);
                popup.showAboveView(awayRingIcon);
                break;
            }
            case R.id.set_redcard_home_ring:
            case R.id.tv_redcard_home:
            case R.id.redcard_home_ring: {
                RingSelectPopup popup = new RingSelectPopup(this, styleNames, redCardHomeSounds, redCardHomeNameView
                        .getText().toString().trim());
                popup.setMode(2);
                popup.showAboveView(redCardHomeRingIcon);
                break;
            }
            case R.id.set_redcard_away_ring:
            case R.id.tv_redcard_away:
            case R.id.redcard_away_ring: {
                RingSelectPopup popup = new RingSelectPopup(this, styleNames, redCardAwaySounds,
                        redCardAwayNameView.getText().toString().trim());
                popup.setMode(3);
                popup.showAboveView(redCardAwayRingIcon);
                break;
            }
            case R.id.simple_text: {
                // The group is only re-checked when the label names a language other than
                // MatchListConfig.gameType. The test is made against that field, not against the
                // radio button currently checked in the group.
                if (MatchListConfig.gameType != 0) {
                    languageGroup.check(R.id.simple);
                }
                break;
            }
            case R.id.complex_text: {
                if (MatchListConfig.gameType != 1) {
                    languageGroup.check(R.id.complex);
                }
                break;
            }
            case R.id.dialect_text: {
                if (MatchListConfig.gameType != 2) {
                    languageGroup.check(R.id.dialect);
                }
                break;
            }
            case R.id.english_text: {
                if (MatchListConfig.gameType != 3) {
                    languageGroup.check(R.id.english);
                }
                break;
            }
            case R.id.lly_left: {
                // Result 508 tells the caller, which started this screen with request code 126,
                // that settings may have changed.
                setResult(508);
                finish();
                break;
            }
        }
    }

    @Override
    public void applySetting(int mode, int soundType) {
        playSound(soundType);
        switch (mode) {
            case 0: {
                homeNameView.setText(AppPreferences.getHomeRingName());
                break;
            }
            case 1: {
                awayNameView.setText(AppPreferences.getAwayRingName());
                break;
            }
            case 2: {
                redCardHomeNameView.setText(AppPreferences.getRedHomeRingName());
                break;
            }
            case 3: {
                redCardAwayNameView.setText(AppPreferences.getRedAwayRingName());
                break;
            }
        }
    }

    public static void start(Fragment fragment) {
        // Returns when the fragment is null or has no context. Otherwise the screen starts for
        // request 126 and the mat_setting event is logged through MobclickAgent.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), FootballSetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(intent, 126);
        MobclickAgent.onEvent(fragment.getContext(), "mat_setting");
    }
}
