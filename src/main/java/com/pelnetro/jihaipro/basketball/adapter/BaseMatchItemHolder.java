/*
 * Provides shared row-rendering support for match list items: fixed text colours resolved once per
 * instance, mappings from state codes to colours, a one-shot highlight for rows whose ids are
 * pending, and a repeating timer whose ticks call the subclass's refreshItems. setPendingIds
 * stores an id list and opens a window of five ticks. Each tick decrements that window, and
 * flashItem only highlights while it is open. reset empties both. The flag helpers switch a view's
 * text colour on every call, so calling them from each refresh makes the flag blink.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;

import java.util.List;

public abstract class BaseMatchItemHolder<T> {
    /**
     * How long a flashed row keeps its pressed background before flashItem restores the white one:
     * 5 × 1000 = 5000 ms.
     */
    private final int blinkDurationMs = 5 * 1000;
    /**
     * Total timer length, 24 × 60 × 60 × 1000 = 86,400,000 ms, which still fits in an int.
     */
    private final int dayMs = 24 * 60 * 60 * 1000;
    private final int secondMs = 1000;
    /**
     * Colours are looked up through AppUtils when the holder is constructed, so each instance
     * keeps its own resolved values.
     */
    protected final int colorHint = AppUtils.getColorRes(R.color.text_hint_color);
    protected final int colorRed = AppUtils.getColorRes(R.color.text_red_color);
    protected final int colorGreen = AppUtils.getColorRes(R.color.text_green_color);
    protected final int colorBlue = AppUtils.getColorRes(R.color.text_blue_color);
    protected final int colorBlack = AppUtils.getColorRes(R.color.text_black_color);
    protected final int colorWhite = AppUtils.getColorRes(R.color.text_white_color);
    /**
     * Copied into remainingBlinks by setPendingIds, so flashing stays possible for five timer
     * ticks after new ids arrive.
     */
    public static final int COLOR_STATE_RUNNING = 5;
    protected LayoutInflater inflater;
    /**
     * Holds the caller's list object itself, so the removals in flashItem and the clear in reset
     * change the caller's list too.
     */
    protected List<String> pendingIds;
    /**
     * Counts down once per tick in onTick; flashItem does nothing once it reaches 0.
     */
    protected int remainingBlinks;
    protected int pageIndex;
    protected int pageCount;
    protected CountDownTimer countDownTimer;
    protected int blinkCount = 1;

    public BaseMatchItemHolder() {}

    /**
     * Call this before the rows are rebound so flashItem can find the ids. Example: after the call
     * remainingBlinks is 5, and five ticks later it is 0.
     */
    public void setPendingIds(List<String> idList) {
        this.pendingIds = idList;
        remainingBlinks = COLOR_STATE_RUNNING;
    }

    /**
     * Clears the shared list before dropping the reference, so the caller's list is emptied too.
     * Setting the counter to 0 stops all further flashing.
     */
    public void reset() {
        if (pendingIds != null) {
            pendingIds.clear();
            pendingIds = null;
        }
        remainingBlinks = 0;
    }

    // Briefly highlights the row of a pending id, then restores its background
    protected void flashItem(View v, String id) {
        // Ids still pending after the five-tick window are never flashed.
        if (remainingBlinks > 0) {
            final View show_v = ViewHelper.findView(v, R.id.item);
            if (show_v != null && pendingIds != null && pendingIds.contains(id)) {
                // Removing the id makes it flash once per setPendingIds. List.remove drops only
                // the first match, so an id listed twice can flash twice.
                pendingIds.remove(id);
                show_v.setBackgroundResource(R.drawable.btn_item_pressed);
                // The restore runnable is bound to this view rather than the id, so a view reused
                // for another row within 5 s still gets the white background.
                show_v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show_v.setBackgroundResource(R.drawable.btn_item_white);
                    }
                }, blinkDurationMs);
            }
        }
    }

    /**
     * Returns an empty string for null data. Otherwise it parses both compact time strings and
     * lets MatchTextUtils choose the end time for the state before building the text. This is the
     * same sequence FootballListItem.bindView uses inline.
     */
    protected String getStateText(FootballEntity data) {
        if (data == null)
            return "";
        long matchTimMsLong = DateUtils.parseCompactMillis(data.getMatchTime());
        long mathStartTime = DateUtils.parseCompactMillis(data.getMatchStartTime());
        int matchState = data.getMatchState();

        long endTime = MatchTextUtils.resolveEndTime(matchState, mathStartTime, matchTimMsLong);
        return MatchTextUtils.parseMatchStatusText(matchState, endTime, data.getZhenRong(), data.getIsHaveMatchInfo());
    }

    /**
     * States 1 and 3 show the flag. Each call switches its text between red and white, so
     * rebinding on every tick makes it blink; any other state hides it.
     */
    protected void updateStateFlag(View v, int matchState) {
        TextView stateView = (TextView) ViewHelper.findView(v, R.id.match_state_flag);
        if (stateView != null) {
            if (matchState == 1
                    || matchState == 3) {
                stateView.setVisibility(View.VISIBLE);
                if (stateView.getCurrentTextColor() == colorRed) {
                    stateView.setTextColor(colorWhite);
                } else {
                    stateView.setTextColor(colorRed);
                }
            } else {
                stateView.setVisibility(View.GONE);
            }
        }
    }

    // Ticks once a second for up to a day, refreshing the items on each tick
    public void startCountDown() {
        // The timer is created lazily and reused. onFinish nulls it, so the next start after a
        // full run builds a fresh one.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(dayMs, secondMs) {
                @Override
                public void onFinish() {
                    countDownTimer = null;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // The refresh runs before the decrement. With remainingBlinks at 5, the
                    // refresh on the fifth tick still sees 1, and the count reaches 0 afterwards.
                    refreshItems();
                    if (remainingBlinks > 0) {
                        --remainingBlinks;
                    }
                }
            };
        }
        // Cancelling before starting restarts the full day, so repeated calls do not stack
        // tickers.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public abstract void refreshItems();

    protected abstract void onBlinkStart();

    /**
     * The timer instance is kept, so a later startCountDown restarts the same object.
     */
    public void stopCountDown() {
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Example: state 0 with HomeCornerFlg 1 or isHaveMatchInfo 1 gives blue, and with both 0 it
     * gives hint. The states -10 to -14 fall back to hint just like the default branch.
     */
    public int getMatchColor(int matchState, int HomeCornerFlg, int isHaveMatchInfo) {
        int matchColor;
        switch (matchState) {
            case -1:
            case 1:
            case 3:
            case 4:
            case 5:
                matchColor = colorRed;
                break;
            case 0:
                if (HomeCornerFlg == 1 || isHaveMatchInfo == 1) {
                    matchColor = colorBlue;
                } else {
                    matchColor = colorHint;
                }
                break;
            case 2:
                matchColor = colorBlue;
                break;
            case -14:
            case -13:
            case -12:
            case -11:
            case -10:
                matchColor = colorHint;
                break;
            default:
                matchColor = colorHint;
                break;
        }
        return matchColor;

    }

    /**
     * 50 maps to blue, -1 to red and 1 through 7 to green. Every other value, including 0 and -2
     * to -5, maps to hint.
     */
    protected int getOddsColor(int resultFlag) {
        int oddsColor;
        switch (resultFlag) {
            case 50:
                oddsColor = colorBlue;
                break;
            case -1:
                oddsColor = colorRed;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                oddsColor = colorGreen;
                break;
            case -5:
            case -4:
            case -3:
            case -2:
            case 0:
            default:
                oddsColor = colorHint;
                break;
        }
        return oddsColor;
    }

    /**
     * Only -1 and 1 produce red; every other state, listed or not, gets the hint colour.
     */
    protected int getScoreTextColor(int matchState) {
        int scoreColor;
        switch (matchState) {
            case -1:
            case 1:
                scoreColor = colorRed;
                break;
            case -99:
            case -20:
            case -10:
            case 0:
                scoreColor = colorHint;
                break;
            default:
                scoreColor = colorHint;
                break;
        }
        return scoreColor;
    }


    /**
     * Same blinking toggle as updateStateFlag, but the flag is shown only for state 1, not state
     * 3.
     */
    protected void updateBlinkFlag(View v, int matchState) {
        TextView stateView = (TextView) ViewHelper.findView(v, R.id.match_state_flag);
        if (stateView != null) {
            if (matchState == 1) {
                stateView.setVisibility(View.VISIBLE);
                if (stateView.getCurrentTextColor() == colorRed) {
                    stateView.setTextColor(colorWhite);
                } else {
                    stateView.setTextColor(colorRed);
                }
            } else {
                stateView.setVisibility(View.GONE);
            }
        }
    }
}
