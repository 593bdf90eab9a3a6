/*
 * Shows a football match's European odds and opens the detail screen or the company editor on
 * taps. Odds reach bindOdds either from oddsLoader during loadData or from a direct call, and they
 * are drawn only when ready is set. showOdds matches the saved names against europeOdds and hands
 * the rows to the adapter. buildCompanies reads the adapter's rows back for the detail screen. The
 * editor opened by MatchOddsSetActivity returns a new name list through onActivityResult, which
 * redraws with it.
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
import com.pelnetro.jihaipro.adapter.EuropeOddsAdapter;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsEntity;
import com.pelnetro.jihaipro.entity.match.MatchOddsCompany;
import com.pelnetro.jihaipro.listener.PositionClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 足球赔率tab的欧赔页: the companies saved for type 1 in their saved order, or all companies.
 */
public class EuropeOddsFragment extends BaseDetailFragment2 {
    /**
     * The same type value goes to NewsSettings, FootballOddsDetailActivity and
     * MatchOddsSetActivity, so all three refer to one company setting.
     */
    private static final int ODDS_TYPE = 1;
    private MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds[] europeOdds;
    private EuropeOddsAdapter oddsAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.createContentView(inflater, container, savedInstanceState);
        oddsAdapter = new EuropeOddsAdapter();
        oddsAdapter.setListener(new EuropeOddsAdapter.OnOddsClickListener() {
            @Override
            public void onOddsClick(List<BaseTypeItem> data, int position, String oddsId, String companyName) {
                // detailState supplies the match id and start time; without it the tap does
                // nothing.
                if (detailState != null) {
                    FootballOddsDetailActivity.start(getActivity(), detailState.getMatchId(), oddsId, companyName, ODDS_TYPE,
                            buildCompanies(companyName), detailState.getMatchStartTime());
                }
            }
        });
        oddsAdapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<BaseTypeItem>() {
            @Override
            public void onItemClick(View view, BaseTypeItem item, int position) {
                MatchOddsSetActivity.start(EuropeOddsFragment.this, ODDS_TYPE, getCompanyNames());
            }
        });
        listView.setAdapter(oddsAdapter);
        return rootView;
    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void loadData() {
        // Odds are pulled from oddsLoader only while europeOdds is still null; otherwise the
        // stored odds are redrawn with the saved company names.
        if (europeOdds == null && oddsLoader != null) {
            bindOdds(oddsLoader.getOddsData());
        } else {
            showOdds(NewsSettings.getOddsCompanies(ODDS_TYPE));
        }
    }

    public void bindOdds(MatchDetailOddsEntity.MatchDetailOdds odds) {
        europeOdds = odds != null ? odds.getEurope() : null;
        // When ready is false the odds are only stored, and a later loadData draws them through
        // its else branch.
        if (ready) {
            showOdds(NewsSettings.getOddsCompanies(ODDS_TYPE));
        }
    }

    private void showOdds(List<String> companies) {
        if (oddsAdapter == null) {
            return;
        }
        List<MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds> list = new ArrayList<>();
        // Saved order wins: names [B, A] with odds [A, B, C] give [B, A]. A name matching several
        // rows adds each of them, and names with no row are skipped.
        if (europeOdds != null && companies != null && !companies.isEmpty()) {
            for (String name : companies) {
                for (MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds odds : europeOdds) {
                    if (odds != null && TextUtils.equals(name, odds.getName_cn())) {
                        list.add(odds);
                    }
                }
            }
        }
        // custom is true only when at least one saved name matched; otherwise the whole europeOdds
        // array is listed in server order.
        boolean custom = !list.isEmpty();
        if (!custom && europeOdds != null) {
            for (MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds odds : europeOdds) {
                list.add(odds);
            }
        }
        oddsAdapter.setOddsData(list, custom);
    }

    private ArrayList<String> getCompanyNames() {
        if (europeOdds == null || europeOdds.length == 0) {
            return null;
        }
        ArrayList<String> names = new ArrayList<>();
        for (MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds odds : europeOdds) {
            // Null entries and empty names are skipped, so names can be shorter than europeOdds.
            if (odds != null && !TextUtils.isEmpty(odds.getName_cn())) {
                names.add(odds.getName_cn());
            }
        }
        return names;
    }

    private ArrayList<MatchOddsCompany> buildCompanies(String companyName) {
        ArrayList<MatchOddsCompany> companies = new ArrayList<>();
        // Built from the adapter's current rows, so only displayed companies appear, in display
        // order; rows that are not EuropeItem are skipped.
        for (BaseTypeItem item : oddsAdapter.getData()) {
            if (item instanceof EuropeOddsAdapter.EuropeItem) {
                MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds odds = ((EuropeOddsAdapter.EuropeItem) item).odds;
                MatchOddsCompany company = new MatchOddsCompany();
                company.setName(odds.getName_cn());
                company.setOddsId(odds.getOdds_id());
                company.setSelected(TextUtils.equals(odds.getName_cn(), companyName));
                companies.add(company);
            }
        }
        return companies;
    }

    @Override
    protected BaseDataAdapter getListAdapter() {
        return oddsAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 赔率编辑界面返回
        if (requestCode == 132 && resultCode == Activity.RESULT_OK && data != null) {
            showOdds(data.getStringArrayListExtra("custom_companys"));
        }
    }
}
