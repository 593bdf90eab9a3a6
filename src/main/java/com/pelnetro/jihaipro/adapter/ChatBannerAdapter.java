/*
 * Feeds a ViewPager with banner pages that loop endlessly: plain image banners, plus football and
 * basketball match cards that share one match layout. instantiateItem folds the pager position
 * into the item list, builds or reuses a view for the item's type, and tags match views with their
 * item index. destroyItem returns views to one of two recycle pools. Match views that are on
 * screen are also kept in a live list, which refreshMatchStates walks on each call to update
 * scores and status text and to blink the live flag. findScoreView looks up a score view through
 * the same list.
 */
package com.pelnetro.jihaipro.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.ChatBannerEntity;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;

import java.util.LinkedList;
import java.util.List;

public class ChatBannerAdapter extends PagerAdapter {
    /**
     * One banner entry; type picks the layout and which of football, basketball or jumpItem is
     * read.
     */
    public static class BannerItem {
        public static final int TYPE_FOOTBALL = 2;
        public static final int TYPE_BASKETBALL = 3;
        /**
         * instantiateItem sends any type other than 2 or 3 to the plain image layout, not only
         * this value.
         */
        public static final int TYPE_DEFAULT = 1;

        public int type;
        public int sortIndex;
        public String label;

        public ChatBannerEntity.ChatFootball football;
        public ChatBannerEntity.ChatBasketball basketball;
        public JumpListEntity.JumpItem jumpItem;
    }

    /**
     * Reusable views inflated from the plain banner layout; they never carry the R.id.tag position
     * tag.
     */
    private final LinkedList<View> recycledItemViews = new LinkedList<View>();
    /**
     * Reusable views from the match layout, shared by football and basketball, since both inflate
     * the same layout.
     */
    private final LinkedList<View> recycledMatchViews = new LinkedList<View>();
    /**
     * Match views now attached to the pager; plain banners are never added, so refreshMatchStates
     * and findScoreView only see match cards.
     */
    private final LinkedList<View> activeViews = new LinkedList<View>();
    private final LayoutInflater inflater;
    private final String defaultTime;
    private List<BannerItem> items;

    public ChatBannerAdapter() {
        inflater = AppUtils.getLayoutInflater();
        // Placeholder start time; a start time equal to it is treated as absent and match_time is
        // used instead.
        defaultTime = "0000-00-00 00:00:00";
    }

    @Override
    public int getCount() {
        if (items != null) {
            // A large count lets the pager loop endlessly over more than one item
            return items.size() > 1 ? 1000000 : items.size();
        }
        return 0;
    }

    /**
     * Number of real items, unlike getCount, which may return the looping page count.
     */
    public int getRealCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (items.size() > 0) {
            // Maps the virtual page back to an item index, e.g. page 7 with 3 items gives 1; the
            // negative branch keeps the result in 0..size-1.
            position = position % items.size();
            if (position < 0) {
                position = position + items.size();
            }
        }
        View itemView = (View) object;
        if (activeViews.contains(itemView)) {
            activeViews.remove(itemView);
        }
        container.removeView(itemView);
        // The pool is chosen by the layout the view was inflated from. Only match views carry the
        // position tag.
        if (items != null && items.size() > 0) {
            BannerItem item = items.get(position);
            if (item != null) {
                // Recycled match views keep their old tag, so they keep going back to the match
                // pool on later cycles.
                if (itemView.getTag(R.id.tag) == null) {
                    recycledItemViews.add(itemView);
                } else {
                    recycledMatchViews.add(itemView);
                }
            }
        }
    }

    /**
     * The list is held by reference, so clearAll later empties this same caller list.
     */
    public void setItems(List<BannerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Same fold as in destroyItem; position becomes the item index that is stored in the tag
        // and passed to the click listener.
        position = position % items.size();
        if (position < 0) {
            position = position + items.size();
        }
        View itemView = null;
        BannerItem item = items.get(position);
        if (item != null) {
            switch (item.type) {
                case BannerItem.TYPE_FOOTBALL:
                    itemView = getFootballView(item);
                    if (!activeViews.contains(itemView)) {
                        activeViews.add(itemView);
                    }
                    // The item index tag lets refreshMatchStates and findScoreView find the item
                    // again from the view alone.
                    itemView.setTag(R.id.tag, position);
                    break;
                case BannerItem.TYPE_BASKETBALL:
                    itemView = getBasketballView(item);
                    if (!activeViews.contains(itemView)) {
                        activeViews.add(itemView);
                    }
                    itemView.setTag(R.id.tag, position);
                    break;
                default:
                    itemView = getDefaultView(item);
                    break;
            }
        }
        if (itemView != null) {
            // The callback field is read now, so a callback set after this page is built does not
            // reach it.
            itemView.setOnClickListener(new PositionClickListener<>(position, item,
                    itemClickListener));
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Takes the first pooled plain view, or inflates one when the pool is empty, then loads the
     * jump item's image stretched with FIT_XY.
     */
    public View getDefaultView(BannerItem item) {
        View itemView;
        if (recycledItemViews.size() == 0) {
            itemView = inflater.inflate(R.layout.item_chat_banner, null, false);
        } else {
            itemView = recycledItemViews.removeFirst();
        }
        if (itemView == null) {
            return null;
        }
        if (item != null && item.jumpItem != null) {
            ViewHelper.setImageUrlWithScale(itemView, R.id.banner_item_img, item.jumpItem.getImgurl(),
                    R.drawable.default_image_holder, ImageView.ScaleType.FIT_XY, false);
        }
        return itemView;
    }

    /**
     * Reuses or inflates a match view, switches its background to football, then fills logos,
     * names, live tag, status text and scores from item.football.
     */
    public View getFootballView(BannerItem item) {
        View itemView;
        if (recycledMatchViews.size() == 0) {
            itemView = inflater.inflate(R.layout.item_chat_banner_match, null, false);
        } else {
            itemView = recycledMatchViews.removeFirst();
        }
        if (itemView == null) {
            return null;
        }
        itemView.setBackgroundResource(R.drawable.chat_football);
        if (item != null && item.football != null) {
            ChatBannerEntity.ChatFootball football = item.football;
            ViewHelper.setImageUrlWithTheme(itemView, R.id.home_logo, football.getHome_icon(),
                    R.drawable.home, false);
            ViewHelper.setImageUrlWithTheme(itemView, R.id.away_logo, football.getAway_icon(),
                    R.drawable.away, false);
            // Football counts as live when tv_flag is 1 and has animation when the animation
            // string is non-empty.
            updateLiveTag(itemView, football.getTv_flag() == 1, !TextUtils.isEmpty(football.getAnimation()),
                    MatchListConfig.isZqLive());
            ViewHelper.setText(itemView, R.id.league, football.getLeague_j());
            ViewHelper.setText(itemView, R.id.home_name, football.getHome_j());
            ViewHelper.setText(itemView, R.id.away_name, football.getAway_j());
            TextView stateFlag = (TextView) ViewHelper.findView(itemView, R.id.match_state_flag);
            if (stateFlag == null) {
                // Without a state flag view, the status text and scores are left as they were on
                // the reused view.
                return itemView;
            }
            int state = football.getMatch_state();
            // Only states 1 and 3 show the flag here; refreshMatchStates later blinks it for those
            // same states.
            if (state == 1 || state == 3) {
                stateFlag.setVisibility(View.VISIBLE);
            } else {
                stateFlag.setVisibility(View.GONE);
            }
            String time = football.getStart_time();
            // Falls back to match_time when start_time is empty or equals the placeholder.
            if (TextUtils.isEmpty(time) || defaultTime.equals(time)) {
                time = football.getMatch_time();
            }
            if (time != null) {
                long t = 0;
                // Strings containing a dash go to the default parser and all others to the compact
                // parser.
                if (time.contains("-")) {
                    t = DateUtils.parseDefaultMillis(time);
                } else {
                    t = DateUtils.parseCompactMillis(time);
                }
                ViewHelper.setText(itemView, R.id.state,
                        MatchTextUtils.parseMatchStatusText(football.getMatch_state(), t, 0, 0));
            } else {
                ViewHelper.setText(itemView, R.id.state, "--");
            }
            updateScores(itemView, MatchTextUtils.isNotStarted(state), football.getHome_score(),
                    football.getAway_score());
        }
        return itemView;
    }

    /**
     * Same reuse path as getFootballView, with a basketball background and fields from
     * item.basketball.
     */
    public View getBasketballView(BannerItem item) {
        View itemView;
        if (recycledMatchViews.size() == 0) {
            itemView = inflater.inflate(R.layout.item_chat_banner_match, null, false);
        } else {
            itemView = recycledMatchViews.removeFirst();
        }
        if (itemView == null) {
            return null;
        }
        itemView.setBackgroundResource(R.drawable.chat_basketball);
        if (item != null && item.basketball != null) {
            ChatBannerEntity.ChatBasketball basketball = item.basketball;
            ViewHelper.setImageUrlWithTheme(itemView, R.id.home_logo, basketball.getHome_icon(),
                    R.drawable.basketball_home_default, false);
            ViewHelper.setImageUrlWithTheme(itemView, R.id.away_logo, basketball.getAway_icon(),
                    R.drawable.basketball_away_default, false);
            // Basketball uses integer flags: tv == 1 for live, animation == 1 for animation.
            updateLiveTag(itemView, basketball.getTv() == 1, basketball.getAnimation() == 1, MatchListConfig.isLqLive());
            ViewHelper.setText(itemView, R.id.league, basketball.getLeague_name_j());
            ViewHelper.setText(itemView, R.id.home_name, basketball.getHome_name_j());
            ViewHelper.setText(itemView, R.id.away_name, basketball.getAway_name_j());
            int state = basketball.getMatch_state();
            String stateString = MatchUtils.getStatusText(state, 0, basketball.getEvent_type());
            String leftTime = basketball.getLast_time();
            // Remaining time is shown only while the match is in a running state; otherwise the
            // view is hidden.
            if (MatchUtils.isRunningState(state)) {
                ViewHelper.setTextOrHide(itemView, R.id.left_time, leftTime);
            } else {
                ViewHelper.setViewVisibility(itemView, R.id.left_time, View.GONE);
            }
            ViewHelper.setText(itemView, R.id.state, stateString + leftTime);
            TextView stateFlag = (TextView) ViewHelper.findView(itemView, R.id.match_state_flag);
            if (stateFlag == null) {
                return itemView;
            }
            // The flag shows only for a running match that also has a remaining time string.
            if (TextUtils.isEmpty(leftTime) || !MatchUtils.isRunningState(state)) {
                stateFlag.setVisibility(View.GONE);
            } else {
                stateFlag.setVisibility(View.VISIBLE);
            }
            updateScores(itemView, MatchUtils.isNotStarted(state),
                    basketball.getHome_score(), basketball.getAway_score());
        }
        return itemView;
    }

    /**
     * The video label wins only when live play is enabled and the match is live; otherwise the
     * animation label shows if available, and failing both the tag is hidden.
     */
    private void updateLiveTag(View itemView, boolean hasLive, boolean hasAnim, boolean isLivePlay) {
        if (isLivePlay && hasLive) {
            ViewHelper.setTextResourceVisible(itemView, R.id.live_play, R.string.video);
        } else if (hasAnim) {
            ViewHelper.setTextResourceVisible(itemView, R.id.live_play, R.string.animation);
        } else {
            ViewHelper.setViewVisibility(itemView, R.id.live_play, View.GONE);
        }
    }

    /**
     * Refreshes state, time and score of the shown match views and blinks the live flag.
     */
    public synchronized void refreshMatchStates() {
        if (activeViews == null || activeViews.size() <= 0) {
            return;
        }
        int count = activeViews.size();
        for (int i = 0; i < count; ++i) {
            View itemView = activeViews.get(i);
            if (itemView == null) {
                continue;
            }
            // Every view in activeViews was tagged in instantiateItem, so the tag holds an item
            // index.
            int position = (int) itemView.getTag(R.id.tag);
            // The index check skips views whose index is past the end of a list that has since
            // been replaced or shrunk.
            if (items == null || position >= items.size()) {
                continue;
            }
            BannerItem item = items.get(position);
            if (item == null) {
                continue;
            }
            if (item.type == BannerItem.TYPE_FOOTBALL) {
                ChatBannerEntity.ChatFootball football = item.football;
                View stateFlag = ViewHelper.findView(itemView, R.id.match_state_flag);
                int state = football.getMatch_state();
                if (state == 1 || state == 3) {
                    // Each call flips the flag between VISIBLE and INVISIBLE, so calling this on a
                    // timer makes it blink; INVISIBLE keeps its layout space, while GONE does not.
                    if (stateFlag.getVisibility() == View.VISIBLE) {
                        stateFlag.setVisibility(View.INVISIBLE);
                    } else {
                        stateFlag.setVisibility(View.VISIBLE);
                    }
                } else {
                    stateFlag.setVisibility(View.GONE);
                }

                String time = football.getStart_time();
                if (TextUtils.isEmpty(time) || defaultTime.equals(time)) {
                    time = football.getMatch_time();
                }
                if (time != null) {
                    long t = 0;
                    if (time.contains("-")) {
                        t = DateUtils.parseDefaultMillis(time);
                    } else {
                        t = DateUtils.parseCompactMillis(time);
                    }
                    ViewHelper.setText(itemView, R.id.state,
                            MatchTextUtils.parseMatchStatusText(football.getMatch_state(), t, 0, 0));
                } else {
                    ViewHelper.setText(itemView, R.id.state, "--");
                }
                updateScores(itemView, MatchTextUtils.isNotStarted(state), football.getHome_score(),
                        football.getAway_score());
            } else if (item.type == BannerItem.TYPE_BASKETBALL) {
                ChatBannerEntity.ChatBasketball basketball = item.basketball;
                int state = basketball.getMatch_state();
                // Scores become strings here so MatchUtils.getScoreText can build the centre text;
                // updateScores then overwrites that same R.id.score view.
                String home = basketball.getHome_score() + "";
                String away = basketball.getAway_score() + "";
                ViewHelper.setText(itemView, R.id.score, MatchUtils.getScoreText(state, home, away));
                String stateString = MatchUtils.getStatusText(state, 0, basketball.getEvent_type());
                String leftTime = basketball.getLast_time();
                if (MatchUtils.isRunningState(state)) {
                    ViewHelper.setTextOrHide(itemView, R.id.left_time, leftTime);
                } else {
                    ViewHelper.setViewVisibility(itemView, R.id.left_time, View.GONE);
                }
                // The refresh joins state and remaining time with a space; getBasketballView joins
                // them without one.
                ViewHelper.setText(itemView, R.id.state, stateString + " " + leftTime);

                View stateFlag = ViewHelper.findView(itemView, R.id.match_state_flag);
                if (TextUtils.isEmpty(leftTime) || !MatchUtils.isRunningState(state)) {
                    stateFlag.setVisibility(View.GONE);
                } else {
                    // Blinks only while the flag conditions hold, using the same toggle as the
                    // football branch.
                    if (stateFlag.getVisibility() == View.VISIBLE) {
                        stateFlag.setVisibility(View.INVISIBLE);
                    } else {
                        stateFlag.setVisibility(View.VISIBLE);
                    }
                }
                updateScores(itemView, MatchUtils.isNotStarted(state),
                        basketball.getHome_score(), basketball.getAway_score());
            }
        }
    }

    /**
     * state true means not started: both score views are hidden and the centre shows "VS".
     * Otherwise both show their numbers, e.g. 2 and 1, with ":" between them.
     */
    private synchronized void updateScores(View itemView, boolean state, int h, int a) {
        if (itemView == null) {
            return;
        }
        TextView home = (TextView) ViewHelper.findView(itemView, R.id.home_score),
                away = (TextView) ViewHelper.findView(itemView, R.id.away_score);
        if (state) {
            home.setVisibility(View.GONE);
            away.setVisibility(View.GONE);
            ViewHelper.setText(itemView, R.id.score, "VS");
        } else {
            home.setVisibility(View.VISIBLE);
            away.setVisibility(View.VISIBLE);
            home.setText(h + "");
            away.setText(a + "");
            ViewHelper.setText(itemView, R.id.score, ":");
        }
    }

    /**
     * Returns the home or away score view of the active match card whose tag equals sourcePos
     * folded by the item count, e.g. 1000004 with 3 items gives index 2. The result is null when
     * there is no such card or when its score is hidden because the match has not started.
     */
    public TextView findScoreView(int sourcePos, boolean isHome) {
        if (activeViews == null || activeViews.size() <= 0) {
            return null;
        }
        int count = activeViews.size();
        for (int i = 0; i < count; ++i) {
            View itemView = activeViews.get(i);
            if (itemView == null) {
                continue;
            }
            int position = (int) itemView.getTag(R.id.tag);
            sourcePos %= items.size();
            if (position == sourcePos) {
                TextView score = (TextView) ViewHelper.findView(itemView,
                        isHome ? R.id.home_score : R.id.away_score);
                if (score != null && score.getVisibility() == View.VISIBLE) {
                    return score;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Empties the item list and all three view lists; the pager is not notified here.
     */
    public void clearAll() {
        if (items != null) {
            items.clear();
        }
        if (activeViews != null) {
            activeViews.clear();
        }
        if (recycledMatchViews != null) {
            recycledMatchViews.clear();
        }
        if (recycledItemViews != null) {
            recycledItemViews.clear();
        }
    }

    /**
     * Passed to each page's click listener when the page is built.
     */
    private PositionClickListener.PositionClickCallback<BannerItem> itemClickListener;

    public void setItemClickListener(
            PositionClickListener.PositionClickCallback<BannerItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, as returned by instantiateItem.
        return view == object;
    }
}
