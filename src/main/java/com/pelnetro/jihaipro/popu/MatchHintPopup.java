/*
 * Shows live match events in a popup at the bottom centre of the screen, and drives the matching
 * sound and vibration alerts. Each showHint call builds a row through a football or basketball
 * holder and stacks it under at most one earlier row while the window is open. It also restarts a
 * five-second dismiss timer. Rows taken out of the window go into a small pool keyed by their
 * layout tag, so later hints reuse them instead of inflating new ones. showHint, playSound and
 * delayIfEnabled each check a per-type preference first, and the static helpers choose which ring
 * resource to pass to playSound.
 */
package com.pelnetro.jihaipro.popu;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.VibratorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛提示窗口
 */
public class MatchHintPopup {

    /**
     * Created once in initViews and kept for the life of this object; its dismiss listener is what
     * empties hintContainer.
     */
    private PopupWindow popupWindow;

    // 动态生成布局的参数对象
    private LinearLayout.LayoutParams childLayoutParams;

    /**
     * Content of the popup; holds zero to two hint rows, with the oldest at index 0.
     */
    private LinearLayout hintContainer;

    /**
     * Bound to the looper of the constructing thread, so the constructor must run on a thread that
     * has one, normally the UI thread.
     */
    private Handler handler;

    /** 5秒后自动隐藏窗口 */
    private Runnable dismissRunnable;

    private Context context;

    private View anchorView;

    // 足球显示的颜色
    private int whiteColor;
    private int redColor;
    private int yellowColor;

    /**
     * Null after release; playSound rebuilds it on demand.
     */
    private SoundPool soundPool;

    // 声音ID
    private int doorbellSoundId;
    private int yesSoundId;
    private int victorySoundId;
    private int whistleSoundId;
    
    /**
     * Detached hint rows waiting for reuse; every place that adds to it keeps it at two entries or
     * fewer.
     */
    private List<View> recycledViews;

    public MatchHintPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;

        whiteColor = AppUtils.getColorRes(R.color.white);
        redColor = AppUtils.getColorRes(R.color.text_red_color);
        yellowColor = AppUtils.getColorRes(R.color.text_yellow_color);
        
        // Must run before the dismiss listener is set below, because it is what creates
        // popupWindow.
        initViews();

        handler = new Handler();
        // Dismissing fires the listener below, so a timed close also returns rows to the pool.
        dismissRunnable = new Runnable() {

            @Override
            public void run() {
                popupWindow.dismiss();
            }
        };
        // The listener reads recycledViews, which is assigned a few lines further down; this works
        // because the listener only runs after a dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Fills the pool up to two entries. With one pooled view, only child 0 is added.
                // With an empty pool, children 0 and 1 are added, or only child 0 if the container
                // holds a single row. With two pooled views, nothing is added. Example: empty pool
                // and two rows on screen leave two views in the pool.
                int size = recycledViews.size();
                int count = hintContainer.getChildCount();

                // 回收最多两个提示视图
                if (size == 1) {
                    if (count > 0) {
                        recycledViews.add(hintContainer.getChildAt(0));
                    }
                } else if (size == 0) {
                    if (count >= 2) {
                        recycledViews.add(hintContainer.getChildAt(0));
                        recycledViews.add(hintContainer.getChildAt(1));
                    } else if (count > 0) {
                        recycledViews.add(hintContainer.getChildAt(0));
                    }
                }
                // Detaching here lets pooled views be added to a container again later, since a
                // view that still has a parent cannot be added.
                hintContainer.removeAllViews();
            }
        });
        
        recycledViews = new ArrayList<View>();

        initSounds();
    }

    /**
     * Inflating with a null root means the XML root's layout_ attributes are not applied; the
     * window itself is sized WRAP_CONTENT.
     */
    protected void initViews() {
        hintContainer = (LinearLayout) AppUtils.getLayoutInflater()
                .inflate(R.layout.match_hint, null);
        if (popupWindow == null) {
            // The final true makes the window focusable; outside touches do not close it, so it
            // closes through the timer, release or the back key.
            popupWindow = new PopupWindow(hintContainer, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            
            popupWindow.setContentView(hintContainer);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // 设置动画
            popupWindow.setAnimationStyle(R.style.MatchHintPopu);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        // Shared by every row added to the container: full width, own height.
        childLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * hint must be non-null, since hintType is read at once. Types 1, 2 and 3 are dropped silently
     * when their window preference is off; any other type is always shown. Otherwise a row is
     * bound, merged with what is on screen, and the dismiss timer restarts.
     */
    public void showHint(final MatchHint hint) {
        switch (hint.hintType) {
            case 1:
                if (!AppPreferences.getHintRcardByWindow()) {
                    return;
                }
                break;
            case 2:
                if (!AppPreferences.getHintByWindow()) {
                    return;
                }
                break;
            case 3:
                if (!AppPreferences.getBsktHintByWindow()) {
                    return;
                }
                break;
            default:
                break;
        }
    
        // The first pooled view with the layout this hint needs is reused if one exists. With
        // null, the holder inflates a fresh layout.
        int size = recycledViews.size();
        View convertView = null;
        // Boxed so that equals compares it with the Integer tag the holders set through setTag; a
        // row is reused only for the same layout. Type 3 uses the basketball layout, every other
        // type the football one.
        Integer layoutId = hint.hintType == 3 ? R.layout.match_hint_basketball : R.layout.match_hint_football;
        for (int i = 0; i < size; i++) {
            // Removing inside the loop is fine because the loop breaks right after.
            if (layoutId.equals(recycledViews.get(i).getTag())) {
                convertView = recycledViews.remove(i);
                break;
            }
        }

        HintViewHolder holder = null;
        // When convertView is null the holder inflates a new row; either way it binds the hint's
        // data in its constructor.
        if (hint.hintType == 3) {
            holder = new BasketballHintView(convertView, hint);
        } else {
            holder = new FootballHintView(convertView, hint);
        }

        // While the window is open the container is rebuilt with the previous newest row at index
        // 0 and the new row at index 1, so at most two rows are visible. Example: rows A and B on
        // screen and hint C arrives; A goes to the pool if there is room, and B and C remain.
        if (popupWindow.isShowing()) {
            if (hintContainer != null && holder.itemView != null) {
                int count = hintContainer.getChildCount();
                View view0 = null;
                View view1 = holder.itemView;

                switch (count) {
                    case 0:

                        break;
                    case 1:
                        // merge two window
                        view0 = hintContainer.getChildAt(0);

                        break;
                    case 2: {
                        // 移除最早的提示，保留最近一条和新提示
                        View oldestView = hintContainer.getChildAt(0);
                        // When the pool already holds two views, the oldest row is simply dropped.
                        view0 = hintContainer.getChildAt(1);
                        if (recycledViews.size() < 2) {
                            recycledViews.add(oldestView);
                        }

                        break;
                    }
                    default:
                        break;
                }
                // Clearing first detaches view0 so it can be re-added at index 0; adding a view
                // that still has a parent would throw.
                hintContainer.removeAllViews();
                hintContainer.addView(view0, 0, childLayoutParams);
                hintContainer.addView(view1, 1, childLayoutParams);
            }
        } else {

            // The window is closed, so the dismiss listener has already emptied the container and
            // the new row becomes its only child. If anchorView is null the row is added but
            // nothing is shown.
            hintContainer.addView(holder.itemView, 0, childLayoutParams);
            if (anchorView != null) {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        /* 确保5秒后自动关闭 */

        handler.removeCallbacks(dismissRunnable);
        // Removing the pending callback first means the five seconds count from the latest hint;
        // otherwise an earlier post would close the window under a newer hint.
        handler.postDelayed(dismissRunnable, 5000L);
    }

    private void initSounds() {
        // Only one stream plays at a time, so a new alert cuts off one that is still sounding.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);

        // load returns the id at once while decoding continues in the background; these ids are
        // what playSound hands to play.
        doorbellSoundId = soundPool.load(context, R.raw.doorbell, 1);
        yesSoundId = soundPool.load(context, R.raw.yes, 1);
        victorySoundId = soundPool.load(context, R.raw.victory, 1);
        whistleSoundId = soundPool.load(context, R.raw.whistle, 1);
    }

    /**
     * resource is a raw resource id, such as the ring picked by getSoundId or getHintResource, and
     * is mapped to the id returned by load. Any id other than the four loaded ones plays the
     * doorbell. Example: R.raw.victory plays victorySoundId. Types are gated as in showHint, and
     * types other than 1 to 3 always play.
     */
    public void playSound(int hintType, int resource) {
        switch (hintType) {
            case 1:
                if (!AppPreferences.getHintRcardVoice()) {
                    return;
                }
                break;
            case 2:
                if (!AppPreferences.getHintVoice()) {
                    return;
                }
                break;
            case 3:
                if (!AppPreferences.getBsktHintVoice()) {
                    return;
                }
                break;
            default:
                break;
        }

        // Rebuilds the pool after release so this object can still play sounds.
        if (soundPool == null) {
            initSounds();
        }

        int soundId = doorbellSoundId;
        switch (resource) {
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

            default:
                break;
        }

        soundPool.play(soundId/*The sound ID */, 1/*Left volume value (range = 0.0 to 1.0) */,
                1/*Right volume value (range = 0.0 to 1.0)*/, 0/*Stream priority (0 = lowest priority)*/,
                0/*Loop mode (0 = no loop, -1 = loop forever)*/, 1.0f/*Playback rate (1.0 = normal playback)*/);
    }

    /**
     * Nulling the pool lets a later playSound reload it. Removing the callback drops a pending
     * timed dismiss, and dismissing the window runs the listener that pools rows and clears the
     * container.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if (handler != null) {
            handler.removeCallbacks(dismissRunnable);
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /** 开启震动提示时震动1秒 */
    public void delayIfEnabled(int hintType) {

        // Types 1, 2 and 3 vibrate only when their shake preference is on; any other type always
        // vibrates.
        switch (hintType) {
            case 1:
                if (!AppPreferences.getHintRcardByShake()) {
                    return;
                }
                break;
            case 2:
                if (!AppPreferences.getHintByShake()) {
                    return;
                }
                break;
            case 3:
                if (!AppPreferences.getBsktHintByShake()) {
                    return;
                }
                break;
            default:
                break;
        }
        VibratorUtils.vibrate(1000L);
    }

    /** 根据两条提示的类型得出优先的提示类型 */
    public static int compareHintPriority(MatchHint hint1, MatchHint hint2) {

        // hint1 decides for types 3 and 2, and hint2 matters only when it is type 2; everything
        // else gives 1. Example: hint1 of type 1 and hint2 of type 2 give 2.
        if (hint1.hintType == 3) {
            return 3;
        } else if (hint1.hintType == 2) {
            return 2;
        } else if (hint2.hintType == 2) {
            return 2;
        }

        return 1;
    }

    /**
     * 根据两条提示获取要播放的铃声资源ID */
    public static int getSoundId(MatchHint hintOne, MatchHint hintTwo) {
        // If either hint is null, the doorbell is used. Basketball in hintOne gives the basketball
        // ring, and a goal for team 1 in hintOne gives the home ring. For any other goal in
        // hintOne, a goal in hintTwo decides home or away, falling back to away. With no goal in
        // either hint, the red-card rings apply, home if either hint targets team 1. Example:
        // hintOne type 1 target 2 with hintTwo type 2 target 1 gives the home ring.
        if (hintOne != null && hintTwo != null) {
            if (hintOne.hintType == 3) {
                return AppPreferences.getBsktRing();
            } else if (hintOne.hintType == 2) {
                if (hintOne.hintTarget == 1) {
                    return AppPreferences.getHomeRing();
                } else {
                    if (hintTwo.hintType == 2) {
                        if (hintTwo.hintTarget == 1) {
                            return AppPreferences.getHomeRing();
                        } else {
                            return AppPreferences.getAwayRing();
                        }
                    }
                    return AppPreferences.getAwayRing();
                }
            } else {
                if (hintTwo.hintType == 2) {
                    if (hintTwo.hintTarget == 1) {
                        return AppPreferences.getHomeRing();
                    } else {
                        return AppPreferences.getAwayRing();
                    }
                } else {
                    if (hintOne.hintTarget == 1) {
                        return AppPreferences.getRedHomeRing();
                    }
                    if (hintTwo.hintTarget == 1) {
                        return AppPreferences.getRedHomeRing();
                    } else {
                        return AppPreferences.getRedAwayRing();
                    }
                }

            }
        }
        return R.raw.doorbell;
    }

    /**
     * 获取单条提示对应的铃声资源ID */
    public static int getHintResource(MatchHint hintOne) {
        // Same choice for one hint, which must not be null; any type other than 3 and 2, including
        // 0, maps to a red-card ring by hintTarget.
        if(hintOne.hintType == 3) {
            return AppPreferences.getBsktRing();
        } else if (hintOne.hintType == 2) {
            if (hintOne.hintTarget == 1) {
                return AppPreferences.getHomeRing();
            } else {
                return AppPreferences.getAwayRing();
            }
        } else {
            if (hintOne.hintTarget == 1) {
                return AppPreferences.getRedHomeRing();
            } else {
                return AppPreferences.getRedAwayRing();
            }
        }
    }

    /**
     * Base for the two row kinds. Each subclass stores hint and itemView, overrides findViews to
     * inflate a row when none was recycled, and ends binding with bindCommon.
     */
    class HintViewHolder {
        protected MatchHint hint;
        protected View itemView;
        protected TextView leagueNameText;
        protected TextView homeTeamText;
        protected TextView awayTeamText;
        protected TextView homeScoreText;
        protected TextView awayScoreText;

        /**
         * Subclasses call this once itemView is set, so these lookups cover the ids both layouts
         * share.
         */
        void findViews() {
            if (itemView != null) {
                leagueNameText = (TextView) itemView.findViewById(R.id.league_match_name);
                homeTeamText = (TextView) itemView.findViewById(R.id.home_team);
                awayTeamText = (TextView) itemView.findViewById(R.id.away_team);
                homeScoreText = (TextView) itemView.findViewById(R.id.home_score);
                awayScoreText = (TextView) itemView.findViewById(R.id.away_score);
            }
        }

        /**
         * These five texts are set again on each bind, so a recycled row keeps nothing from its
         * previous hint in them.
         */
        void bindCommon() {
            if (hint != null) {
                leagueNameText.setText(hint.leagueMatchName);
                homeTeamText.setText(hint.homeTeam);
                awayTeamText.setText(hint.awayTeam);
                homeScoreText.setText(hint.homeScore);
                awayScoreText.setText(hint.awayScore);
            }
        }
    }

    /**
     * Row for type 3 hints; shows the section and highlights the leading score.
     */
    class BasketballHintView extends HintViewHolder {

        protected TextView sectionText;

        /**
         * With a null hint nothing is inflated or bound, and itemView stays null.
         */
        public BasketballHintView(View convertView, MatchHint hint) {
            super();
            if (hint != null) {
                this.hint = hint;

                itemView = convertView;

                findViews();
                bindData();
            }
        }

        @Override
        void findViews() {
            // Tagging with the layout id is what lets showHint find this row in the pool later.
            if (itemView == null) {
                itemView = AppUtils.getLayoutInflater()
                        .inflate(R.layout.match_hint_basketball, null);
                itemView.setTag(R.layout.match_hint_basketball);
            }

            // super.findViews needs itemView, which the block above guarantees.
            sectionText = (TextView) itemView.findViewById(R.id.section);

            super.findViews();
        }

        protected void bindData() {

            sectionText.setText(hint.section);

            // Both scores must parse as decimal integers, or Integer.valueOf throws
            // NumberFormatException.
            setScoreColors(Integer.valueOf(hint.homeScore), Integer.valueOf(hint.awayScore));

            super.bindCommon();
        }

        /**
         * The higher score gets the light yellow colour and fake bold text, and a tie counts as
         * the away side leading. Example: 88 to 85 highlights home, and 90 to 90 highlights away.
         */
        protected void setScoreColors(int home, int away) {
            if (home > away) {
                homeScoreText.setTextColor(AppUtils.getColorRes(R.color.text_light_yellow_color));
                awayScoreText.setTextColor(AppUtils.getColorRes(R.color.text_white_color));
                
                homeScoreText.getPaint().setFakeBoldText(true);
            } else {
                homeScoreText.setTextColor(AppUtils.getColorRes(R.color.text_white_color));
                awayScoreText.setTextColor(AppUtils.getColorRes(R.color.text_light_yellow_color));
                
                awayScoreText.getPaint().setFakeBoldText(true);
            }
        }
    }

    /**
     * Row for every hint that is not type 3; shows an animated icon and colours the score of the
     * team named by hintTarget.
     */
    class FootballHintView extends HintViewHolder {
        protected View personIcon;
        protected View ballIcon;
        protected TextView timeText;

        public FootballHintView(View convertView, MatchHint hint) {
            super();
            if (hint != null) {
                this.hint = hint;

                itemView = convertView;

                findViews();
                bindData();
            }
        }

        @Override
        void findViews() {
            if (itemView == null) {
                itemView = AppUtils.getLayoutInflater().inflate(R.layout.match_hint_football, null);
                itemView.setTag(R.layout.match_hint_football);
            }

            personIcon = itemView.findViewById(R.id.person);
            ballIcon = itemView.findViewById(R.id.ball);
            timeText = (TextView) itemView.findViewById(R.id.time);

            super.findViews();
        }

        protected void bindData() {
            // Type 2 starts the ball animation; types 1 and 0 start the person icon animation.
            // Those drawables must be animation lists, or the casts throw ClassCastException.
            // Other types change no icon or colour, but the time and common fields are still set.
            switch (hint.hintType) {
                case 2:
                    personIcon.setBackgroundResource(R.drawable.match_goal_person);
                    ballIcon.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) ballIcon.getBackground()).start();

                    setTeamColors(redColor, whiteColor);
                    break;
                case 1:
                    personIcon.setBackgroundResource(R.drawable.match_red);
                    ballIcon.setVisibility(View.GONE);
                    ((AnimationDrawable) personIcon.getBackground()).start();

                    setTeamColors(redColor, whiteColor);
                    break;
                // Type 0 highlights in yellow where types 1 and 2 use red.
                case 0:

                    personIcon.setBackgroundResource(R.drawable.match_yellow);
                    ballIcon.setVisibility(View.GONE);
                    ((AnimationDrawable) personIcon.getBackground()).start();

                    setTeamColors(yellowColor, whiteColor);
                    break;
                default:
                    break;
            }

            timeText.setText(hint.time);

            super.bindCommon();
        }

        /**
         * hintTarget 1 gives the first colour to the home score and the second to the away score;
         * any other target swaps them. The second argument is applied as a text colour, and
         * bindData passes whiteColor there.
         */
        protected void setTeamColors(int textColor, int backgroundRes) {

            if (hint.hintTarget == 1) {

                homeScoreText.setTextColor(textColor);
                awayScoreText.setTextColor(backgroundRes);
            } else {
                homeScoreText.setTextColor(backgroundRes);
                awayScoreText.setTextColor(textColor);
            }
        }

        /**
         * Applies one background resource and one text colour to both score views.
         */
        protected void setBackgroundAndColor(int backgroundRes, int textColor) {
            homeScoreText.setBackgroundResource(backgroundRes);
            awayScoreText.setBackgroundResource(backgroundRes);
            homeScoreText.setTextColor(textColor);
            awayScoreText.setTextColor(textColor);
        }
    }
}
