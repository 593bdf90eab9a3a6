/*
 * Fills a horizontal strip of match cards showing disclosure counts, and opens match details when
 * a card is tapped. renderItems hides the strip for fewer than three items and scrolls it back to
 * the start. It reuses the card views already in the inner LinearLayout, trimming the extras and
 * inflating only the missing ones. bindItem fills each card with league, time, team names, logos
 * and bet or live badges. It also sets a click handler that logs the match and its position before
 * launching the football detail screen for a result.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.FindMatchDiscloseEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 发现页 比赛爆料 模块
 */
public class FindMatchDiscloseView extends BaseBannerView {

    /** scroll view*/
    private HorizontalScrollView scrollView;

    public FindMatchDiscloseView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected void initViews(View view) {
        // The inflated root of the layout is itself the HorizontalScrollView; it stays hidden
        // until renderItems gets enough data.
        scrollView = (HorizontalScrollView) view;
        setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindData(Object data) {
        renderItems((List<FindMatchDiscloseEntity.FindMatchDiscloseItem>) data);
    }

    protected void renderItems(List<FindMatchDiscloseEntity.FindMatchDiscloseItem> data) {
        if (data == null || data.size() < 3) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        // Scrolls back to the first card so a rebind never keeps an old scroll offset.
        scrollView.scrollTo(0, 0);

        LinearLayout layout = (LinearLayout) ViewHelper.findView(getContentView(), R.id.layout);

        int childCount = layout.getChildCount();
        int dataSize = data.size();
        // Removing at index dataSize repeatedly works because later children shift left: six cards
        // and four items remove index 4 twice.
        if (childCount > dataSize) {
            int count = childCount - dataSize;
            for (int i = 0; i < count; i++) {
                layout.removeViewAt(dataSize);
            }
        }

        for (int i = 0; i < dataSize; i++) {
            View item = layout.getChildAt(i);
            // After trimming, a null child means i is past the existing cards, so the new card is
            // appended at exactly index i.
            if (item == null) {
                item = AppUtils.inflateViewWithParent(R.layout.item_find_disclose, (ViewGroup) null);
                layout.addView(item);
            }
            bindItem(item, data.get(i), i);
        }
    }

    public void bindItem(View view, final FindMatchDiscloseEntity.FindMatchDiscloseItem item, final int position) {
        if (view == null || item == null) {
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String matchId = item.getMatchID();
                // Cards without a match id neither log nor navigate.
                if (!TextUtils.isEmpty(matchId)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("match_id", matchId);
                    params.put("position", String.valueOf(position));
                    MobclickAgent.onEvent(getActivity(), "find_match_card", params);
                    FootballDetailActivity.LaunchOptions options = new FootballDetailActivity.LaunchOptions(
                            item.getMatchID(), true, true);
                    FootballDetailActivity.startForResult(getActivity(), options);
                }
            }
        });

        ViewHelper.setText(view, R.id.time,
                item.getLeagueNameJ() + " " + DateUtils.formatMonthDayHourMinute(item.matchTimeStamp));
        ViewHelper.setText(view, R.id.home_name, item.getHomeNameJ());
        ViewHelper.setText(view, R.id.away_name, item.getAwayNameJ());

        int betFlag = item.getIsBetGame();
        int liveFlag = item.getTvFlag();
        // The spacer stays INVISIBLE, keeping its width, when both badges or neither are shown. It
        // collapses with GONE when exactly one badge is shown.
        if ((betFlag == 1 && liveFlag == 1) || (betFlag == 0 && liveFlag == 0)) {
            ViewHelper.setViewVisibility(view, R.id.spacing, View.INVISIBLE);
        } else {
            ViewHelper.setViewVisibility(view, R.id.spacing, View.GONE);
        }

        // Only the value 1 shows a badge; any other flag value hides it.
        if (betFlag == 1) {
            ViewHelper.setViewVisibility(view, R.id.bet_flag, View.VISIBLE);
        } else {
            ViewHelper.setViewVisibility(view, R.id.bet_flag, View.GONE);
        }

        if (liveFlag == 1) {
            ViewHelper.setViewVisibility(view, R.id.live_flag, View.VISIBLE);
        } else {
            ViewHelper.setViewVisibility(view, R.id.live_flag, View.GONE);
        }

        String newsCount = item.getNewsCount();
        // A non-empty count gives text such as 爆料5单; otherwise the default_text string resource is
        // shown.
        ViewHelper.setText(view, R.id.disclose,
                !TextUtils.isEmpty(newsCount) ? "爆料" + newsCount + "单" : AppUtils.getStringRes(R.string.default_text));
        ViewHelper.setImageUrlWithStyle(view, R.id.home_logo, item.getHomeTeamIcon(), R.drawable.home, true);
        ViewHelper.setImageUrlWithStyle(view, R.id.away_logo, item.getAwayTeamIcon(), R.drawable.away, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_find_match_disclose;
    }
}
