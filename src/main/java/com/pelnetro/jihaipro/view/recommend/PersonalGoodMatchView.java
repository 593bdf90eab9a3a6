/*
 * Shows up to three leagues from the header data, ranked by one of three lists, with an empty view
 * when the chosen list has nothing. The checked radio id in sortRadioId chooses both which list is
 * shown and how the last column of each row is formatted. Binding runs in this order: setData,
 * bindData, bindHeader, bindSortedData, bindGoodMatches, bindMatchRow. Switching the radio
 * re-binds the stored data with no new request.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.PersonalRecommendHeaderEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Describe: 优势联赛 View.
 */

public class PersonalGoodMatchView extends BaseBannerView{

    private View goodLayout, emptyView;
    private View good1Line, good1Layout;
    private View good2Line, good2Layout;
    private View good3Line, good3Layout;
    private TextView leagueName1, win1, zou1, miss1, returnRate1;
    private TextView leagueName2, win2, zou2, miss2, returnRate2;
    private TextView leagueName3, win3, zou3, miss3, returnRate3;
    /**
     * Starts on the return-rate list. It is updated on every radio change.
     */
    private int sortRadioId = R.id.radio_return_rate;

    @Override
    protected void bindData(Object data) {
        bindHeader((PersonalRecommendHeaderEntity.PersonalRecommendHeaderData)data);
    }

    public PersonalGoodMatchView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected void initViews(View contentView) {
        RadioGroup sortGroup = (RadioGroup) contentView.findViewById(R.id.type);
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Stored before re-binding, because bindMatchRow reads it to format each row. If
                // no data has been stored yet, bindSortedData returns without doing anything.
                sortRadioId = checkedId;
                bindSortedData((PersonalRecommendHeaderEntity.PersonalRecommendHeaderData) PersonalGoodMatchView.this.getData());
            }
        });

        goodLayout = contentView.findViewById(R.id.good_layout);
        emptyView = contentView.findViewById(R.id.empty_view);

        good1Line = contentView.findViewById(R.id.good1_line);
        good1Layout = contentView.findViewById(R.id.good1_layout);
        leagueName1 = (TextView) contentView.findViewById(R.id.league_name1);
        win1 = (TextView) contentView.findViewById(R.id.win1);
        zou1 = (TextView) contentView.findViewById(R.id.zou1);
        miss1 = (TextView) contentView.findViewById(R.id.miss1);
        returnRate1 = (TextView) contentView.findViewById(R.id.return_rate1);

        good2Line = contentView.findViewById(R.id.good2_line);
        good2Layout = contentView.findViewById(R.id.good2_layout);
        leagueName2 = (TextView) contentView.findViewById(R.id.league_name2);
        win2 = (TextView) contentView.findViewById(R.id.win2);
        zou2 = (TextView) contentView.findViewById(R.id.zou2);
        miss2 = (TextView) contentView.findViewById(R.id.miss2);
        returnRate2 = (TextView) contentView.findViewById(R.id.return_rate2);

        good3Line = contentView.findViewById(R.id.good3_line);
        good3Layout = contentView.findViewById(R.id.good3_layout);
        leagueName3 = (TextView) contentView.findViewById(R.id.league_name3);
        win3 = (TextView) contentView.findViewById(R.id.win3);
        zou3 = (TextView) contentView.findViewById(R.id.zou3);
        miss3 = (TextView) contentView.findViewById(R.id.miss3);
        returnRate3 = (TextView) contentView.findViewById(R.id.return_rate3);
    }

    protected void bindHeader(PersonalRecommendHeaderEntity.PersonalRecommendHeaderData data) {
        // Shows the view if any of the three lists is non-null. When all three are null the
        // visibility is left unchanged.
        if (data.getNum() != null || data.getReturn_rate() != null || data.getHit_rate() != null) {
            setVisibility(View.VISIBLE);
            bindSortedData(data);
        }
    }

    private void bindSortedData(PersonalRecommendHeaderEntity.PersonalRecommendHeaderData data) {
        if (data == null) {
            return;
        }
        // Each bind records an analytics event for the current sort, including the first bind from
        // bindHeader. An unknown id binds nothing.
        switch (sortRadioId) {
            case R.id.radio_return_rate:
                bindGoodMatches(data.getReturn_rate());
                MobclickAgent.onEvent(getActivity(), "personal_recommend_good_return_rate");
                break;
            case R.id.radio_hint_rate:
                bindGoodMatches(data.getHit_rate());
                MobclickAgent.onEvent(getActivity(), "personal_recommend_good_hint_rate");
                break;
            case R.id.radio_session:
                bindGoodMatches(data.getNum());
                MobclickAgent.onEvent(getActivity(), "personal_recommend_good_session");
                break;
        }
    }

    private void bindGoodMatches(List<PersonalRecommendHeaderEntity.PersonalRecommendGoodMatch> goodMatches) {
        // A null or empty list shows only the empty view.
        if (goodMatches == null || goodMatches.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            goodLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            goodLayout.setVisibility(View.VISIBLE);

            int goodMatchSize = goodMatches.size();
            // Only the first three entries are used. For example, two entries hide row 3 and bind
            // row 2, and five entries bind rows 1 to 3. Rows hidden by a shorter list come back
            // because bindMatchRow sets them to VISIBLE.
            if (goodMatchSize == 1) {
                good2Line.setVisibility(View.GONE);
                good2Layout.setVisibility(View.GONE);
                good3Line.setVisibility(View.GONE);
                good3Layout.setVisibility(View.GONE);
            } else if (goodMatchSize == 2) {
                good3Line.setVisibility(View.GONE);
                good3Layout.setVisibility(View.GONE);
                bindMatchRow(goodMatches.get(1), good2Line, good2Layout, leagueName2, win2, zou2, miss2, returnRate2);
            } else {
                bindMatchRow(goodMatches.get(1), good2Line, good2Layout, leagueName2, win2, zou2, miss2, returnRate2);
                bindMatchRow(goodMatches.get(2), good3Line, good3Layout, leagueName3, win3, zou3, miss3, returnRate3);
            }
            // Row 1 is bound for every non-empty list.
            bindMatchRow(goodMatches.get(0), good1Line, good1Layout, leagueName1, win1, zou1, miss1, returnRate1);
        }
    }

    private void bindMatchRow(PersonalRecommendHeaderEntity.PersonalRecommendGoodMatch goodMatch, View matchLine, View matchLayout, TextView leagueNameView, TextView winView, TextView draView, TextView loseView, TextView rateView) {
        // A null entry hides its row and separator line.
        if (goodMatch == null) {
            matchLine.setVisibility(View.GONE);
            matchLayout.setVisibility(View.GONE);
        } else {
            matchLine.setVisibility(View.VISIBLE);
            matchLayout.setVisibility(View.VISIBLE);
            leagueNameView.setText(goodMatch.getLeagueNameJ());
            // Each count gets a suffix. For example, win 3, zou 1 and miss 2 read "3中", "1走" and
            // "2输".
            winView.setText(goodMatch.getWin() + "中");
            draView.setText(goodMatch.getZou() + "走");
            loseView.setText(goodMatch.getMiss() + "输");
            // The last column follows the current sort: return rate or hit rate with "%", or the
            // count with "场". Any other id leaves the previous text in place.
            switch (sortRadioId) {
                case R.id.radio_return_rate:
                    rateView.setText(goodMatch.getReturn_rate() + "%");
                    break;
                case R.id.radio_hint_rate:
                    rateView.setText(goodMatch.getHit_rate() + "%");
                    break;
                case R.id.radio_session:
                    rateView.setText(goodMatch.getNum() + "场");
                    break;
            }
        }
    }

    /**
     * 获取布局id.
     *
     * @return - 布局 id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_personal_good_match;
    }
}
