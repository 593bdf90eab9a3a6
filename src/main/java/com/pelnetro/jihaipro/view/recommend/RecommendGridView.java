/*
 * Shows a grid of jump entries, one cell per item, that opens the linked page and logs an
 * analytics event when a cell is tapped. bindData hands the list to showItems, which sizes the
 * columns, builds a fresh adapter and hides the whole view when the list is null or empty. The
 * click listener reads the tapped item back from that adapter.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.RecommendGridAdapter;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：推荐，竞彩，等功能的网格
 */
public class RecommendGridView extends BaseBannerView {

    private NoScrollGridView gridView;
    private View dividerLine;
    private RecommendGridAdapter adapter;

    public RecommendGridView(Activity context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    protected void bindData(Object item) {
        // Unchecked cast: the bound item must be a list of JumpItem.
        showItems((List<JumpListEntity.JumpItem>) item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_recommend_grid_layout;
    }

    @Override
    protected void initViews(View view) {
        gridView = (NoScrollGridView) view.findViewById(R.id.grid_list);
        dividerLine = view.findViewById(R.id.divide_line);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks that arrive before the first non-empty bind find no adapter and are
                // ignored.
                if(adapter == null){
                    return;
                }
                JumpListEntity.JumpItem jumpItem = adapter.getItem(position);
                if (jumpItem != null) {
                    PageRouter.jumpByJumpItem(getActivity(), jumpItem);
                    trackItemClick(position, jumpItem.getTitle());
                }
            }
        });
        // The divider starts hidden; setDividerVisible shows it.
        dividerLine.setVisibility(View.GONE);
    }

    protected void showItems(List<JumpListEntity.JumpItem> list) {
        if (list != null && list.size() > 0) {
            setVisibility(View.VISIBLE);
            int size = list.size();
            // Up to four items fit on one row, and five or more use five columns. For example, 3
            // items give 3 columns, while 7 items give 5 columns over two rows.
            gridView.setNumColumns(size > 4 ? 5 : size);
            adapter = new RecommendGridAdapter(list);
            gridView.setAdapter(adapter);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置下部的分割线是否可见
     *
     * @param isVisible 是否可见
     */
    public void setDividerVisible(boolean isVisible) {
        // Does nothing before initViews has assigned the divider.
        if (dividerLine != null) {
            dividerLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 跳转行为进行统计 UM
     *
     * @param position 索引
     * @param title    名称
     */
    private void trackItemClick(int position, String title) {
        // Sends the zero-based position and the item title as event attributes.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("position", String.valueOf(position));
        map.put("name", title);
        MobclickAgent.onEvent(getActivity(), "find_custom_module_tab", map);
    }
}
