/*
 * Builds a horizontally paged carousel of quick-bet cards, one inflated page per bet item, and
 * opens a bet web page when a card is tapped. initViews sizes the pager from the shorter screen
 * side and hides the module until data arrives. renderBets shows it only for more than three items
 * and builds a FasterBetPagerAdapter from the pages and data. It then positions the pager in two
 * steps: first to the page before the middle round, then, after a post to the UI thread, to the
 * first page of that round.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihaipro.adapter.FasterBetPagerAdapter;
import com.pelnetro.jihaipro.entity.json.MatchFasterBetEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.MyViewPager;
import com.pelnetro.jihaipro.view.transformer.DepthPageTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发现 快投模块
 */
public class FindFasterBetView extends BaseBannerView {
    /** 列表 viewPager*/
    private MyViewPager pager;
    /** 适配器*/
    private FasterBetPagerAdapter adapter;
    
    /**
     * Last position requested from the pager; written by renderBets and by its posted runnable.
     */
    private int currentPosition;

    public FindFasterBetView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected void initViews(View view) {
        pager = (MyViewPager) view.findViewById(R.id.view_pager_faster_bet);
        // The cast truncates: a 1080 pixel shorter side gives 1080 * 0.85 = 918 pixels.
        int width = (int) (AppUtils.getMinScreenSide() * 0.85f);
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        params.width = width;
        pager.setLayoutParams(params);
        // The page transformer is applied with reverse drawing order, and the module stays hidden
        // until renderBets gets enough items.
        pager.setPageTransformer(true, new DepthPageTransformer());
        setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindData(Object data) {
        renderBets((List<MatchFasterBetEntity.MatchFasterBetItem>) data);
    }

    protected void renderBets(List<MatchFasterBetEntity.MatchFasterBetItem> data) {
        // Three or fewer items hide the carousel, so all later code sees at least four items.
        if (data == null || data.size() <= 3) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        List<View> viewList = new ArrayList<View>();

        View item;
        for (int i = 0; i < data.size(); i++) {
            item = View.inflate(getActivity(), R.layout.item_find_faster_bet, null);
            viewList.add(item);
        }

        adapter = new FasterBetPagerAdapter(viewList, data);
        adapter.setPageListener(new FasterBetPagerAdapter.FasterBetPageListener() {
            @Override
            public void onPageClick(int position, MatchFasterBetEntity.MatchFasterBetItem entity) {
                // Cards without a bet kind do nothing. The bet page URL carries match id, bet kind
                // and bet state as query parameters on the ball page.
                if (entity == null || TextUtils.isEmpty(entity.betKindStr)) {
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("matchId", entity.getMatchID());
                params.put("betKind", entity.betKindStr);
                params.put("betType", "" + entity.getBetState());
                String url = ApiUrls.joinStrings(ApiUrls.H6_HOST, "/page/ball");
                url = NetworkUtils.appendQueryParams(url, params);
                MatchBetBrowserActivity.openBetPage(getActivity(), url);

                String event = "";
                // Only the first five positions have an analytics event; later cards open the bet
                // page without logging.
                switch (position) {
                    case 0:
                        event = "find_fast_bet1";
                        break;

                    case 1:
                        event = "find_fast_bet2";
                        break;

                    case 2:
                        event = "find_fast_bet3";
                        break;

                    case 3:
                        event = "find_fast_bet4";
                        break;

                    case 4:
                        event = "find_fast_bet5";
                        break;

                    default:
                        break;
                }

                if (!TextUtils.isEmpty(event)) {
                    MobclickAgent.onEvent(getActivity(), event);
                }
                pager.setClick(false);
            }
        });

        pager.setAdapter(adapter);
        final int size = data.size();

        if (size >= 2) {
            // Keeps two pages on each side alive; with at least four items this branch is always
            // taken.
            pager.setOffscreenPageLimit(2);
        }
        int count = adapter.getCount();
        int center = count / 2;
        // 先定位到中间一轮的前一页，布局完成后再切到该轮的第一页
        if (data.size() > 1) {
            // center - center % size is the largest multiple of size not above center. With 1000
            // adapter pages and four items it gives 500, so this first jump lands on 499.
            currentPosition = center - center % size - 1;
        } else {
            currentPosition = 0;
        }
        pager.setCurrentItem(currentPosition);
        // The second jump runs later from the UI thread's message queue, after the first one has
        // been handled. It recomputes from the adapter's current count and moves from 499 to 500
        // in the example above.
        pager.post(new Runnable() {
            @Override
            public void run() {
                int count = adapter.getCount();
                int center = count / 2;

                if (size > 1) {
                    currentPosition = center - center % size;
                    pager.setCurrentItem(currentPosition);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_news_faster_bet;
    }
}
