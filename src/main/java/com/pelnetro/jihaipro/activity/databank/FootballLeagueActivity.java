/*
 * Shows the data bank for a single football league. The league id, the league name and optional
 * home and away team ids arrive as intent extras. The league list is fetched from the match info
 * endpoint, and the entry whose id matches is handed to a LeagueDataBankFragment. One empty view
 * serves as loading text, error message and retry button, and it is hidden only once a league is
 * found. The title shows the passed name, or the fetched short name once it arrives, and back
 * presses go to the fragment first.
 */
package com.pelnetro.jihaipro.activity.databank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.data.fragment.LeagueDataBankFragment;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity.LeagueMatch;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 足球赛事资料
 */

public class FootballLeagueActivity extends BaseFragmentActivity{

    /**
     * Extra keys written by start and read in initViews; callers that use the short start form
     * leave both team ids null.
     */
    public static final String EXTRA_LEAGUE_ID = "league_id";
    public static final String EXTRA_LEAGUE_NAME = "league_name";
    public static final String EXTRA_HOME_TEAM_ID = "home_team_id";
    public static final String EXTRA_AWAY_TEAM_ID = "away_team_id";

    private LeagueDataBankFragment matchFragment;

    private TextView titleView;
    private View emptyView;
    private TextView emptyText;

    private String leagueId;
    private String leagueName;
    private String homeTeamId;
    private String awayTeamId;

    /**
     * Set only by a successful lookup and never cleared, so once a league has been found a later
     * failure does not switch to the empty view.
     */
    private LeagueMatch currentLeagueMatch;

    @Override
    protected void initViews() {
        // Without extras all four fields stay null and the title falls back to the generic text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            leagueId = bundle.getString(EXTRA_LEAGUE_ID);
            leagueName = bundle.getString(EXTRA_LEAGUE_NAME);
            homeTeamId = bundle.getString(EXTRA_HOME_TEAM_ID);
            awayTeamId = bundle.getString(EXTRA_AWAY_TEAM_ID);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_data_football_league);
        titleView = (TextView)findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.empty_view);
        emptyText = (TextView)findViewById(R.id.tv_empty);
        // Tapping the empty view repeats the whole request with the same league id.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLeagueInfo(leagueId);
            }
        });
        findViewById(R.id.icon_tv_back).setOnClickListener(this);


        if (!TextUtils.isEmpty(leagueName)){
            titleView.setText(leagueName);
        }else{
            titleView.setText("资料库");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.icon_tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {
        loadLeagueInfo(leagueId);
    }

    /**
     * The request params carry only the public params and not the league id, so the full list
     * comes back and the league is picked locally; leagueId is used only for that comparison.
     */
    private void loadLeagueInfo(final String leagueId){

        DataBankMatchInfoEntity requestEntity = new DataBankMatchInfoEntity();
        HashMap<String, String> params =  BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/infoIndex"});
        HttpRequest request = new HttpRequest(url, pageName, params, requestEntity, 0);
        request.build().execute(new EntityResponseHandler(){
            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                showLoading();
                // Every request starts with the empty view showing the loading text; onSuccess
                // hides it only when a league match exists.
                setEmptyViewVisible(true);
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception error, int requestCode) {
                if (currentLeagueMatch == null){
                    setEmptyViewVisible(true);
                    if (NetworkUtils.isNetworkAvailable()){
                        setEmptyText(R.string.empty);
                    }else{
                        setEmptyText(R.string.request_error);
                    }
                }
            }

            @Override
            public void onSuccess(IEntity response, int requestCode) {
                DataBankMatchInfoEntity result = (DataBankMatchInfoEntity)response;
                if (result != null){
                    ArrayList<LeagueMatch> leagueMatches = result.getLeagueMatchList();
                    if (leagueMatches != null && !leagueMatches.isEmpty()){
                        // Ids are compared as ints, for example an extra of "36" matches an entry
                        // whose getLeagueId() is 36, and the loop stops at the first match.
                        int id = StringUtils.parseIntOrZero(leagueId);
                        for (LeagueMatch leagueMatch : leagueMatches){
                            if (id == leagueMatch.getLeagueId()){
                                currentLeagueMatch = leagueMatch;
                                break;
                            }
                        }
                    }
                }

                // This checks the field rather than a local, so a league found by an earlier
                // request still counts when this response has no match.
                if (currentLeagueMatch != null){
                    // 设置赛事标题
                    leagueName = currentLeagueMatch.getNameShort();
                    if (!TextUtils.isEmpty(leagueName) && titleView != null){
                        titleView.setText(leagueName);
                    }

                    // 显示赛事资料
                    setEmptyViewVisible(false);
                    showMatchFragment(currentLeagueMatch);

                }else{
                    setEmptyViewVisible(true);
                    setEmptyText(R.string.empty);
                }
            }

        });
    }

    private void setEmptyViewVisible(boolean visible){
        if (emptyView == null){
            return;
        }

        if (visible){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    private void setEmptyText(int resId){
        if (emptyText != null){
            emptyText.setText(resId);
        }
    }

    private void showMatchFragment(LeagueMatch leagueMatch){
        // A response can arrive after the activity has started closing, and in that case no
        // fragment transaction is made.
        if (isFinishing()){
            return;
        }

        // Each call creates a new fragment, passes the team ids through unchanged and updates
        // matchFragment, so onBackPressed reaches the fragment currently shown.
        matchFragment = LeagueDataBankFragment.newInstance(leagueMatch, true, homeTeamId, awayTeamId);
        // commitAllowingStateLoss lets the commit go through even if the network callback fires
        // after the state was saved, at the cost that this transaction may not be restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, matchFragment)
            .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {

        // 赛事资料页已处理返回键时不退出
        if (matchFragment != null && matchFragment.onBackPressed()){
            return;
        }

        super.onBackPressed();
    }

    /**
     * Short form with no team ids.
     */
    public static void start(Context context, String leagueId, String leagueName){
        start(context, leagueId, leagueName, null, null);
    }

    public static void start(Context context, String leagueId, String leagueName, String homeTeamId,
                             String awayTeamId){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, FootballLeagueActivity.class);
        intent.putExtra(EXTRA_LEAGUE_ID, leagueId);
        intent.putExtra(EXTRA_LEAGUE_NAME, leagueName);
        intent.putExtra(EXTRA_HOME_TEAM_ID, homeTeamId);
        intent.putExtra(EXTRA_AWAY_TEAM_ID, awayTeamId);
        // With CLEAR_TOP plus SINGLE_TOP, if this activity is already in the task, the activities
        // above it are closed and the existing instance receives the new intent instead of a new
        // one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
