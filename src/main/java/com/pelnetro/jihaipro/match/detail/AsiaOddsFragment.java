/*
 * Shows one match's handicap or totals odds from several companies in a list, ordered by the
 * user's saved company preferences. Odds arrive through bindOdds, either passed in directly or
 * pulled from oddsLoader in loadData, and are held in asiaOdds. refreshOddsList then maps each
 * company name to its row index and passes an ordered subset to the adapter through
 * updateOddsList. Tapping an odds cell opens that company's detail screen. Tapping a row opens the
 * company editor, whose returned names reorder the rows already held, without fetching new ones.
 */
package com.pelnetro.jihaipro.match.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.activity.match.FootballOddsDetailActivity;
import com.pelnetro.jihaipro.activity.match.MatchOddsSetActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.MatchOddsAdapter;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds;
import com.pelnetro.jihaipro.listener.PositionClickListener.PositionClickCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * About 亚盘
 */
public class AsiaOddsFragment extends BaseDetailFragment2
{
    /**
     * Selects which array bindOdds takes: 2 takes the totals array, and every other value,
     * including this default, takes the let-goal array. It is also passed to the detail screen,
     * the company editor and the adapter's totals flag.
     */
    private int oddsType = 3;
    /**
     * Rows of the current odds kind as received. The indexes in nameToIndex point into this array,
     * so refreshOddsList rebuilds that map from it.
     */
    private AsiaOdds[] asiaOdds;

    /**
     * Created in createContentView and returned by getListAdapter. It is null until the view
     * exists, which refreshOddsList and updateOddsList both check.
     */
    MatchOddsAdapter oddsAdapter;
    /**
     * 比如哪些公司在list的哪些位置
     */
    private HashMap<String, Integer> nameToIndex;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView = super.createContentView(inflater, container, savedInstanceState);
        // Starts with no rows; they arrive later through setOddsData.
        oddsAdapter = new MatchOddsAdapter(null, false);
        oddsAdapter.setListener(new MatchOddsAdapter.OnOddsClickListener()
        {
            @Override
            public void onOddsClick(List<BaseTypeItem> data, int position, String oddsType, String companyId)
            {
                if (detailState != null)
                {
                    // Sends the match id, the tapped odds type and company, this page's oddsType,
                    // the clicked rows converted by buildOddsItems for that company, and the start
                    // time. Nothing opens until detailState is set.
                    FootballOddsDetailActivity.start(getActivity(), detailState.getMatchId(), oddsType, companyId, AsiaOddsFragment.this.oddsType, buildOddsItems(data, companyId), detailState.getMatchStartTime());
                }
            }
        });
        oddsAdapter.setOnItemClickListener(new PositionClickCallback<BaseTypeItem>(){
            @Override public void onItemClick(View view, BaseTypeItem data, int position){
                // A row tap opens the company editor, not a detail screen.
                openOddsEdit();
            }
        });
        // Without a list view the adapter is still kept, but nothing displays it.
        if (listView != null)
        {
            listView.setAdapter(oddsAdapter);
        }
        return rootView;
    }

    @Override
    protected void loadData()
    {
        // On the first load, while no odds are held, they are pulled from the loader. Later loads
        // only redraw the odds already held.
        if (asiaOdds ==null && oddsLoader != null)
        {
            bindOdds(oddsLoader.getOddsData());
        } else
        {
            refreshOddsList();
        }
    }

    @Override
    protected void onInitData(){}

    /**
     * @param oddsType 指定当前界面为亚赔还是大小盘，2 为大小盘
     */
    public void setOddsType(int oddsType)
    {
        this.oddsType = oddsType;
    }

    /**
     * 编辑公司
     */
    private void openOddsEdit()
    {
        // The editor receives every non-empty company name in the current odds, or null when there
        // are none.
        MatchOddsSetActivity.start(this, oddsType, getCustomCompanyNames());
        HashMap<String, String> map = new HashMap<>();
        // The analytics event is tagged 大小 for totals and 亚赔 for every other odds type.
        if (oddsType == 2)
        {
            map.put("type", "大小");
        } else
        {
            map.put("type", "亚赔");
        }
        MobclickAgent.onEvent(getActivity(), "match_detail_odds_edit", map);
    }

    /**
     * A null entity clears the held odds but leaves the adapter's rows as they are. A non-null one
     * replaces them and redraws only once ready is set; otherwise the next loadData draws them.
     */
    public void bindOdds(MatchDetailOddsEntity.MatchDetailOdds odds)
    {
        if (odds != null)
        {
            if (oddsType == 2)
            {
                //大小盘
                asiaOdds = odds.getTotal_score();
            } else
            {
                asiaOdds = odds.getLet_goal();
            }
            if (ready)
            {
                refreshOddsList();
            }
        } else
        {
            asiaOdds = null;
        }
    }

    private void refreshOddsList()
    {
        // With no adapter or no rows, this returns early and leaves the old map and adapter
        // contents untouched.
        if (oddsAdapter == null || asiaOdds == null || asiaOdds.length <= 0)
        {
            return;
        }
        int count = asiaOdds.length;
        // The map is reused but cleared, so names from earlier data cannot point into the new
        // array.
        if (nameToIndex == null)
        {
            nameToIndex = new HashMap<>();
        } else
        {
            nameToIndex.clear();
        }
        // This is the saved company order for this odds type. Null or empty means no preference,
        // and updateOddsList then shows every row in received order.
        ArrayList<String> companies = NewsSettings.getOddsCompanies(oddsType);
        //缓存一份哪些公司有data。
        for (int i = 0; i < count; i++)
        {
            AsiaOdds odds = asiaOdds[i];
            if (odds != null)
            {
                String name = odds.getName_cn();
                // Rows with an empty name can never match a saved company, so they are left out of
                // the map. If two rows share a name, the later index wins.
                if (!TextUtils.isEmpty(name))
                {
                    nameToIndex.put(name, i);
                }
            }
        }
        //按公司设定刷新列表。
        updateOddsList(companies);
    }

    /**
     * 根据公司设置来刷新页面。
     *
     * @param companies
     */
    private void updateOddsList(List<String> companies)
    {
        if (oddsAdapter == null)
        {
            return;
        }
        // With no odds the adapter is emptied, whereas refreshOddsList simply returns in that
        // case.
        if (asiaOdds == null || asiaOdds.length <= 0)
        {
            oddsAdapter.replaceAll(null);
            return;
        }
        // Rows are picked in the saved order. For example, saved [B, A, C] with A at index 0 and B
        // at index 1 gives [row 1, row 0]; C is skipped because it has no data.
        if (companies != null && companies.size() > 0)
        {
            //有设置，按顺序排。
            int count = companies.size();
            List<MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds> list =
                    new ArrayList<MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds>();
            for (int i = 0; i < count; i++)
            {
                String name = companies.get(i);
                //需要判断有没有那家公司的数据:nameToIndex
                if (nameToIndex.containsKey(name))
                {
                    list.add(asiaOdds[nameToIndex.get(name)]);
                }
            }
            if (list != null && list.size() > 0)
            {
                // In every setOddsData call, the third argument is true only for totals (type 2).
                // The fourth is true on both branches where a saved order exists and false on the
                // default-order branch.
                if (oddsType == 2)
                {
                    //大小盘
                    oddsAdapter.setOddsData(asiaOdds, list, true, true);
                } else
                {
                    oddsAdapter.setOddsData(asiaOdds, list, false, true);
                }
            } else
            {
                //自定义设置都没有找到该公司数据。
                //使用默认页面顺序显示
                if (oddsType == 2)
                {
                    //大小盘
                    oddsAdapter.setOddsData(asiaOdds, null, true, true);
                } else
                {
                    oddsAdapter.setOddsData(asiaOdds, null, false, true);
                }
            }
        } else
        {
            //使用默认页面顺序显示
            List<MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds> list =
                    new ArrayList<MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds>();
            // The default order copies every row as received, including null ones.
            int count = asiaOdds.length;
            for (int i = 0; i < count; i++)
            {
                list.add(asiaOdds[i]);
            }
            if (oddsType == 2)
            {
                //大小盘
                oddsAdapter.setOddsData(asiaOdds, list, true, false);
            } else
            {
                oddsAdapter.setOddsData(asiaOdds, list, false, false);
            }
        }
    }

    /**
     * 获取自定义的公司的名字列表。
     *
     * @return
     */
    private ArrayList<String> getCustomCompanyNames()
    {
        ArrayList<String> custom = null;
        // Returns null rather than an empty list when no rows are held. Null rows and empty names
        // are skipped, so the result can still be empty.
        if (asiaOdds != null && asiaOdds.length > 0)
        {
            custom = new ArrayList<>();
            for (AsiaOdds odds : asiaOdds)
            {
                if (odds != null && !TextUtils.isEmpty(odds.getName_cn()))
                {
                    custom.add(odds.getName_cn());
                }
            }
        }
        return custom;
    }

    @Override
    protected BaseDataAdapter getListAdapter()
    {
        // Null until createContentView has run.
        return oddsAdapter;
    }

    @Override
    //赔率编辑界面返回
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handled only for this request code with RESULT_OK and a non-null intent. The returned
        // names reorder the odds already held. If the extra is missing, the null list falls back
        // to received order.
        if (requestCode == 132)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    ArrayList<String> companys = data.getStringArrayListExtra("custom_companys");
                    updateOddsList(companys);
                }
            }
        }
    }
}
