/*
 * Shows one page per upcoming match, with the kickoff time, team names and team logos, on prebuilt
 * views matched to items by index. Swapping in new data needs setItems followed by
 * notifyDataSetChanged. The overridden notifyDataSetChanged arms a counter that getItemPosition
 * uses to make the pager rebuild its existing pages instead of keeping their stale bindings.
 */
package com.pelnetro.jihaipro.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.FindMatchDiscloseEntity;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.List;

/**
 * ViewPager的通用适配器
 */
public class MatchDisclosePagerAdapter extends PagerAdapter {
    private List<FindMatchDiscloseEntity.FindMatchDiscloseItem> items;

    private List<View> views;

    /**
     * The number of upcoming getItemPosition calls that should still answer POSITION_NONE.
     */
    private int pendingRefreshCount = 0;

    public MatchDisclosePagerAdapter(List<View> views, List<FindMatchDiscloseEntity.FindMatchDiscloseItem> items) {
        this.views = views;
        this.items = items;
    }

    /**
     * Replaces the data without notifying the pager. Call notifyDataSetChanged afterwards.
     */
    public void setItems(List<FindMatchDiscloseEntity.FindMatchDiscloseItem> items) {
        this.items = items;
    }

    public List<FindMatchDiscloseEntity.FindMatchDiscloseItem> getItems(){
        return items;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter has to be set before super is called, because the pager calls
        // getItemPosition for its live pages during that call.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据刷新后让每一页都重新创建
        if (pendingRefreshCount > 0) {
            // With 3 items, the first three calls after a refresh return POSITION_NONE, and later
            // calls fall back to the default result.
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A negative position wraps from the end, so -1 maps to the last item. Positive positions
        // are used as they are.
        if (position < 0) {
            position = items.size() + position;
        }
        FindMatchDiscloseEntity.FindMatchDiscloseItem item = items.get(position);
        View view = views.get(position);
        // For a null item the view is still attached, so the pager gets a page, but it keeps
        // whatever it last showed.
        if (item == null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }
        // The time is formatted from the item's timestamp field as month, day, hour and minute.
        ViewHelper.setText(view, R.id.time, DateUtils.formatMonthDayHourMinute(item.matchTimeStamp));
        ViewHelper.setText(view, R.id.home_name, item.getHomeNameJ());
        ViewHelper.setText(view, R.id.away_name, item.getAwayNameJ());
        ImageView homeLogo = (ImageView) ViewHelper.findView(view, R.id.home_logo);
        ImageView awayLogo = (ImageView) ViewHelper.findView(view, R.id.away_logo);
        // Team logos load without animation, using the home or away placeholder drawable.
        ImageLoader.loadImageDontAnimate(homeLogo, item.getHomeTeamIcon(), R.drawable.home, null, false);
        ImageLoader.loadImageDontAnimate(awayLogo, item.getAwayTeamIcon(), R.drawable.away, null, false);
        // Page views are reused and destroyItem never detaches them, so a view is removed from any
        // old parent before it is added.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }
}
