/*
 * Opens a detail screen for one basketball odds entry and hosts the fragment that shows it.
 * startWithCompanies packs the match id, odds id, company name, type and an optional company list
 * into Intent extras. initViews reads them back into fields, and initData uses those fields to
 * choose the fragment, so the extras must be read before initData runs. The chosen fragment is
 * kept in oddsFragment so that onBackPressed can let it consume back presses.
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
import com.pelnetro.jihaipro.match.detail.BasketballAsiaOddsDetailFragment;
import com.pelnetro.jihaipro.match.detail.BasketballEuropeOddsDetailFragment;
import com.pelnetro.jihaipro.match.detail.BasketballOddsDetailFragment;
import com.pelnetro.jihaipro.entity.match.BasketballOddsCompanyItem;

import java.util.ArrayList;

public class BasketballOddsDetailActivity extends BaseFragmentActivity {
    private static final String KEY_MATCH_ID = "match_id";
    private static final String KEY_ODDS_ID = "odds_id";
    private static final String KEY_COMPANY_NAME = "company_name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ODDS_COMPANY_LIST = "odds_company_list";

    private String matchId;
    private String oddsId;
    private String companyName;
    private int type;
    /**
     * Only types 2 and 3 hand this list to their fragment. It is null when the launcher passed no
     * list, because the extra is then never written.
     */
    private ArrayList<BasketballOddsCompanyItem> oddsCompanyList;
    private BaseFragment oddsFragment;

    @Override
    protected void initViews() {
        final Intent intent = getIntent();
        matchId = intent.getStringExtra(KEY_MATCH_ID);
        oddsId = intent.getStringExtra(KEY_ODDS_ID);
        companyName = intent.getStringExtra(KEY_COMPANY_NAME);
        // A missing type extra reads as 0. That matches none of the branches in initData, so no
        // fragment is added and oddsFragment stays null, which sends back presses straight to
        // super.
        type = intent.getIntExtra(KEY_TYPE, 0);
        oddsCompanyList = intent.getParcelableArrayListExtra(KEY_ODDS_COMPANY_LIST);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.activity_basketball_odds_detail, "", null);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Type picks the fragment. Type 1 gets the company name, while types 2 and 3 get the
        // company list instead. Each replace() puts its fragment into frame_content under its own
        // tag and removes whatever fragment was already in that container.
        if (type == 1) {
            setHelperTarget("欧赔");
            oddsFragment = BasketballEuropeOddsDetailFragment.newInstance(matchId, oddsId, companyName);
            fragmentManager.beginTransaction().replace(R.id.frame_content, oddsFragment, "tag_europe_odds").commit();
        } else if (type == 2) {
            setHelperTarget("亚赔");
            oddsFragment = BasketballAsiaOddsDetailFragment.newInstance(matchId, oddsId, oddsCompanyList);
            fragmentManager.beginTransaction().replace(R.id.frame_content, oddsFragment, "tag_asia_odds").commit();
        } else if (type == 3) {
            setHelperTarget("大小盘");
            oddsFragment = BasketballOddsDetailFragment.newInstance(matchId, oddsId, oddsCompanyList);
            fragmentManager.beginTransaction().replace(R.id.frame_content, oddsFragment, "tag_size_odds").commit();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left://左按钮
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // While the fragment reports onBackPressed() as true, the back press is consumed and the
        // activity stays open. Only the left title button then closes it.
        if (oddsFragment != null && oddsFragment.onBackPressed()) {

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Launches without a company list, so types 2 and 3 started this way pass null to their
     * fragment.
     */
    public static void start(Context context, String matchId, String oddsId, String companyName, int type) {
        startWithCompanies(context, matchId, oddsId, companyName, type, null);
    }

    public static void startWithCompanies(Context context, String matchId, String oddsId,
            String companyName, int type, ArrayList<BasketballOddsCompanyItem> oddsCompanyList) {
        if (context == null)
            return;
        Intent intent = new Intent(context, BasketballOddsDetailActivity.class);
        intent.putExtra(KEY_MATCH_ID, matchId);
        intent.putExtra(KEY_ODDS_ID, oddsId);
        intent.putExtra(KEY_COMPANY_NAME, companyName);
        intent.putExtra(KEY_TYPE, type);
        if (oddsCompanyList != null) {
            intent.putParcelableArrayListExtra(KEY_ODDS_COMPANY_LIST, oddsCompanyList);
        }
        // With CLEAR_TOP and SINGLE_TOP together, an instance already in the task is brought
        // forward and handed the new Intent through onNewIntent instead of a second copy being
        // created. Any activities above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
