/*
 * Opens the odds history of one bookmaker for one match in a single fragment. The fragment is
 * chosen by type: 1 gives the European odds fragment, while 2 and 3 both go through
 * AsiaOddsFragmentFactory with the type passed along. start writes the match, odds and company
 * data plus the start time into the Intent, and initViews reads them back before initData builds
 * the fragment. The back key goes to that fragment first.
 */
package com.pelnetro.jihaipro.activity.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.match.detail.AsiaOddsFragmentFactory;
import com.pelnetro.jihaipro.match.detail.OddsEuropeDetailFragment;
import com.pelnetro.jihaipro.entity.match.MatchOddsCompany;

import java.util.ArrayList;

/**
 * 即时赔率详情界面
 */
public class FootballOddsDetailActivity extends BaseFragmentActivity {

    /**
     * These Intent extra keys are shared by start and initViews and must stay in step.
     */
    private static final String KEY_MATCH_ID = "match_id";
    private static final String KEY_ODDS_ID = "odds_id";
    private static final String KEY_COMPANY_NAME = "company_name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_COMPANY_LIST = "odds_company_list";
    private static final String KEY_MATCH_START_TIME = "match_start_time";
    /**
     * 比赛id
     **/
    private String matchId;
    /**
     * 赔率id
     */
    private String oddsId;
    /**
     * 盘口公司名称
     */
    private String companyName;
    /**
     * 1:欧赔 2:大小 3:亚赔
     */
    private int type;
    /**
     * May be null when the shorter start overload was used.
     */
    private ArrayList<MatchOddsCompany> companyList;
    /**
     * 比赛开始时间
     */
    private long matchStartTime;

    private BaseFragment oddsFragment;

    public static void start(Context context, String matchId, String oddsId, String companyName, int type,
                             long matchStartTime) {
        // Delegates with no company list.
        start(context, matchId, oddsId, companyName, type, null, matchStartTime);
    }

    public static void start(Context context, String matchId, String oddsId, String companyName, int type,
                             ArrayList<MatchOddsCompany> companyList, long matchStartTime) {
        // A null context is ignored. CLEAR_TOP with SINGLE_TOP reuses an instance already on top
        // of the stack.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FootballOddsDetailActivity.class);
        intent.putExtra(KEY_MATCH_ID, matchId);
        intent.putExtra(KEY_ODDS_ID, oddsId);
        intent.putExtra(KEY_COMPANY_NAME, companyName);
        intent.putExtra(KEY_TYPE, type);
        intent.putParcelableArrayListExtra(KEY_COMPANY_LIST, companyList);
        intent.putExtra(KEY_MATCH_START_TIME, matchStartTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        matchId = intent.getStringExtra(KEY_MATCH_ID);
        oddsId = intent.getStringExtra(KEY_ODDS_ID);
        companyName = intent.getStringExtra(KEY_COMPANY_NAME);
        // A missing type reads as 0, which matches no branch in initData, so no fragment is shown.
        type = intent.getIntExtra(KEY_TYPE, 0);
        companyList = intent.getParcelableArrayListExtra(KEY_COMPANY_LIST);
        // A missing start time reads as 0.
        matchStartTime = intent.getLongExtra(KEY_MATCH_START_TIME, 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.activity_match_odds_detail, "", null);
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The title text and the fragment tag both follow the type. Any type other than 1, 2 or 3
        // leaves the frame empty and oddsFragment null.
        if (1 == type) {
            setHelperTarget("欧赔");
            oddsFragment = OddsEuropeDetailFragment.newInstance(matchId, oddsId, companyName, matchStartTime);
            fragmentManager.beginTransaction().replace(R.id.frame_content, oddsFragment,
                    "tag_europe_odds").commit();
        } else if (3 == type) {
            setHelperTarget("亚赔");
            // Handicap (3) and over/under (2) share one factory. The type argument tells the
            // factory which market to show.
            oddsFragment = AsiaOddsFragmentFactory.newInstance(matchId, oddsId, type, companyList, companyName,
                    matchStartTime);
            fragmentManager.beginTransaction().replace(R.id.frame_content, oddsFragment,
                    "tag_asia_odds").commit();
        } else if (2 == type) {
            setHelperTarget("大小盘");
            oddsFragment = AsiaOddsFragmentFactory.newInstance(matchId, oddsId, type, companyList, companyName,
                    matchStartTime);
            fragmentManager.beginTransaction().replace(R.id.frame_content, oddsFragment,
                    "tag_size_odds").commit();
        }
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lly_left) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the odds fragment reports onBackPressed() as true. With no
        // fragment it behaves normally.
        boolean consumed = oddsFragment != null && oddsFragment.onBackPressed();
        if (!consumed) {
            super.onBackPressed();
        }
    }
}
