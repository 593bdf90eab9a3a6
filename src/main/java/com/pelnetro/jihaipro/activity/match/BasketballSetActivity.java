/*
 * Builds the basketball alert settings screen, where every control writes its new value to
 * AppPreferences as soon as it changes, so nothing is saved on exit. initViews fills a map from
 * the inherited styleNames to raw sound resources, which the ring popup uses. The popup opens from
 * either the ring title or the ring icon, and applySetting plays the picked sound and refreshes
 * the label. The language radio group starts from MatchListConfig.gameMode but stores its choice
 * through AppPreferences.setBsktbLanguage. The static launchers start the screen for a result, and
 * the left button returns result code 508.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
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

public class BasketballSetActivity extends BaseMatchSetActivity {
    TextView ringTitleView;
    IconTextView ringView;
    /**
     * Keyed by the display names in styleNames. styleNames needs at least four entries, because
     * initViews indexes 0 to 3 directly.
     */
    private HashMap<String, Integer> ringRawIdMap;

    private RadioGroup languageGroup;

    @Override
    protected void initViews() {
        ringRawIdMap = new HashMap<>();
        ringRawIdMap.put(styleNames[0], R.raw.doorbell);
        ringRawIdMap.put(styleNames[1], R.raw.yes);
        ringRawIdMap.put(styleNames[2], R.raw.victory);
        ringRawIdMap.put(styleNames[3], R.raw.whistle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.match_set_basketball, "篮球赛事设置", null);

        final CheckedTextView voiceView = (CheckedTextView) findViewById(R.id.set_voice);
        voiceView.setChecked(AppPreferences.getBsktHintVoice());
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle gets its new state by inverting the view's current check, then
                // writes that same value to both the view and the preference, so the two stay
                // equal. The initial check is taken from the same preference.
                boolean enable = !voiceView.isChecked();
                voiceView.setChecked(enable);
                AppPreferences.setBsktHintVoice(enable);
            }
        });

        final CheckedTextView shakeView = (CheckedTextView) findViewById(R.id.set_shake);
        shakeView.setChecked(AppPreferences.getBsktHintByShake());
        shakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enable = !shakeView.isChecked();
                shakeView.setChecked(enable);
                AppPreferences.setBsktHintByShake(enable);
            }
        });

        final CheckedTextView windowView = (CheckedTextView) findViewById(R.id.set_window);
        windowView.setChecked(AppPreferences.getBsktHintByWindow());
        windowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enable = !windowView.isChecked();
                windowView.setChecked(enable);
                AppPreferences.setBsktHintByWindow(enable);
            }
        });

        // Both the ring title and the ring icon route to onClick, which opens the same popup for
        // either id.
        findViewById(R.id.ring_title).setOnClickListener(this);
        findViewById(R.id.set_ring).setOnClickListener(this);

        ringView = (IconTextView) findViewById(R.id.set_ring);
        ringView.setOnClickListener(this);
        ringTitleView = (TextView) findViewById(R.id.ring_title);
        ringTitleView.setText(AppPreferences.getBsktRingName());

        final CheckedTextView hintMyFollowView = (CheckedTextView) findViewById(R.id.hint_my_follow);
        hintMyFollowView.setChecked(AppPreferences.getHintBsktFollowed());
        hintMyFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enable = !hintMyFollowView.isChecked();
                hintMyFollowView.setChecked(enable);
                AppPreferences.setHintBsktFollowed(enable);
            }
        });

        final CheckedTextView pushMyFollowView = (CheckedTextView) findViewById(R.id.push_my_follow);
        pushMyFollowView.setChecked(AppPreferences.getPushBsktFollowed());
        pushMyFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enable = !pushMyFollowView.isChecked();
                pushMyFollowView.setChecked(enable);
                AppPreferences.setPushBsktFollowed(enable);
            }
        });

        languageGroup = (RadioGroup) findViewById(R.id.language_group);
        // gameMode 0, 1 and 2 select simple, complex and english; any other value shows simple.
        final int id = MatchListConfig.gameMode;
        switch (id) {
            case 1:
                languageGroup.check(R.id.complex);
                break;
            case 2:
                languageGroup.check(R.id.english);
                break;
            default:
                languageGroup.check(R.id.simple);
                break;
        }

        findViewById(R.id.simple_text).setOnClickListener(this);
        findViewById(R.id.complex_text).setOnClickListener(this);
        findViewById(R.id.english_text).setOnClickListener(this);
        // The listener is attached only after the initial check() above, so showing the current
        // mode writes no preference. Ids map back to 0, 1 and 2 in the same order as the switch
        // above, and unknown ids are stored as 0.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.simple:
                        AppPreferences.setBsktbLanguage(0);
                        break;
                    case R.id.complex:
                        AppPreferences.setBsktbLanguage(1);
                        break;
                    case R.id.english:
                        AppPreferences.setBsktbLanguage(2);
                        break;
                    default:
                        AppPreferences.setBsktbLanguage(0);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left://左按钮
                // Result 508 is set before finish(), so the caller that used request code 126
                // receives it in onActivityResult.
                setResult(508);
                finish();
                break;
            case R.id.ring_title:
            case R.id.set_ring:
                // The trimmed label text is passed twice, once to the constructor and once to
                // setSelectedName, and the popup is anchored above the ring icon.
                RingSelectPopup popup = new RingSelectPopup(this, styleNames, ringRawIdMap,
                        ringTitleView.getText().toString().trim());
                popup.setMode(4);
                popup.setSelectedName(ringTitleView.getText().toString().trim());
                popup.showAboveView(ringView);
                break;
            case R.id.simple_text:
                // Tapping a text label checks its radio button only when gameMode differs from
                // that label's mode. A change in the checked button then fires the listener, which
                // stores the language.
                if (MatchListConfig.gameMode != 0) {
                    languageGroup.check(R.id.simple);
                }
                break;
            case R.id.complex_text:
                if (MatchListConfig.gameMode != 1) {
                    languageGroup.check(R.id.complex);
                }
                break;
            case R.id.english_text:
                if (MatchListConfig.gameMode != 2) {
                    languageGroup.check(R.id.english);
                }
                break;
        }

    }

    @Override
    public void applySetting(int styleIndex, int ringIndex) {
        // The label is reloaded from AppPreferences rather than derived from ringIndex, so it
        // shows whatever ring name is stored when this runs.
        playSound(ringIndex);
        ringTitleView.setText(AppPreferences.getBsktRingName());
    }

    /**
     * Does nothing when the fragment is null or has no context. Starting through the fragment
     * delivers the result to the fragment's own onActivityResult, and an analytics event is logged
     * on each launch.
     */
    public static void startFromFragment(Fragment fragment) {
        if (fragment == null || fragment.getContext() == null)
            return;
        Intent intent = new Intent(fragment.getContext(), BasketballSetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(intent, 126);
        MobclickAgent.onEvent(fragment.getContext(), "basketball_setting");
    }

    /**
     * Same as startFromFragment, except that the activity itself receives the result.
     */
    public static void start(Activity activity) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, BasketballSetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 126);
        MobclickAgent.onEvent(activity, "basketball_setting");
    }
}
