/*
 * Lets the user reorder and delete followed leagues in a four-column drag grid, and opens a follow
 * picker to add more. The area, country, league and follow lists arrive as parcelable extras, and
 * the screen closes if any of them is missing or empty. Edit complete uploads the adapter's league
 * ids for a logged-in user. Leaving the screen sets a result carrying isEdited, the follow list
 * and a league id, and it can also save the ids locally. On the first visit a help overlay is
 * launched and positioned over the edit bar.
 */
package com.pelnetro.jihaipro.activity.databank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.FollowedLeagueAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity.LeagueMatch;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.view.DragSortGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 编辑足球赛事
 */

public class FootballLeagueEditActivity extends BaseFragmentActivity{

    // 编辑关注赛事列表少于此数，不能删除
    public static final int MIN_FOLLOW_COUNT = 8;

    /**
     * The same keys name the extras this screen receives and the result it sets in putResult, and
     * onActivityResult reads EXTRA_IS_EDITED and EXTRA_FOLLOW_LIST back from the returned data.
     */
    public static final String EXTRA_AREA_LIST = "area_list";
    public static final String EXTRA_COUNTRY_LIST = "country_list";
    public static final String EXTRA_LEAGUE_MATCH_LIST = "league_match_list";
    public static final String EXTRA_FOLLOW_LIST = "follow_list";
    public static final String EXTRA_IS_EDITED = "is_edited";
    public static final String EXTRA_LEAGUE_MATCH_ID = "league_match_id";

    /**
     * The area, country and league lists are used here only as extras for the follow picker opened
     * by the add button.
     */
    private ArrayList<DataBankMatchInfoEntity.AreaItem> areaList;
    private ArrayList<DataBankMatchInfoEntity.CountryItem> countryList;
    private ArrayList<LeagueMatch> leagueMatchList;
    private ArrayList<LeagueMatch> followList;

    private FollowedLeagueAdapter followAdapter;

    private DragSortGridView gridView;

    /**
     * Becomes true on edit complete or when a returned result reports an edit, and putResult
     * always sends it back to the caller.
     */
    private boolean isEdited = false;

    private View editLayout;
    private View dragHintView;
    private View sortDeleteView;
    private View editCompleteView;

    @Override
    protected void initViews() {

        Intent intent = getIntent();

        areaList = intent.getParcelableArrayListExtra(EXTRA_AREA_LIST);
        countryList = intent.getParcelableArrayListExtra(EXTRA_COUNTRY_LIST);
        leagueMatchList = intent.getParcelableArrayListExtra(EXTRA_LEAGUE_MATCH_LIST);
        followList = intent.getParcelableArrayListExtra(EXTRA_FOLLOW_LIST);

        // All four lists are required: if any one is null or empty, for example an empty follow
        // list, finish() is called.
        if (areaList == null || areaList.size() == 0 || countryList == null
            || countryList.size() == 0 || leagueMatchList == null || leagueMatchList.size() == 0
            || followList == null || followList.size() == 0){
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentViewWithArgs(R.layout.activity_data_football_league_edit, "编辑赛事", null);

        gridView = (DragSortGridView)findViewById(R.id.grid);
        // The grid edits the adapter's data, and both the upload and the add button read the list
        // back from the adapter.
        followAdapter = new FollowedLeagueAdapter(followList);
        gridView.setAdapter(followAdapter);
        gridView.setDragModel(1);
        gridView.setColumnNum(4);
        gridView.setCanSetClickItemToDelete(true);

        editLayout = findViewById(R.id.ll_edit);
        dragHintView = findViewById(R.id.drag_sort_hint);
        sortDeleteView = findViewById(R.id.sort_del);
        editCompleteView = findViewById(R.id.edit_complete);

        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.sort_del).setOnClickListener(this);
        findViewById(R.id.edit_complete).setOnClickListener(this);

        // When the grid reports that an edit has started, the bar moves to the editing state: the
        // complete button and drag hint are shown and the sort/delete button is hidden, which is
        // the same state the sort_del click sets.
        gridView.setOnEditLisener(new DragSortGridView.OnEditListener() {
            @Override
            public void onEditStart() {
                if (editCompleteView != null && dragHintView != null){
                    editCompleteView.setVisibility(View.VISIBLE);
                    dragHintView.setVisibility(View.VISIBLE);
                    sortDeleteView.setVisibility(View.GONE);
                }
            }
        });

        gridView.setOnDeleteItemListener(new DragSortGridView.OnDeleteItemListener() {
            @Override
            public void onItemDeleted(int position) {

            }

            @Override
            public boolean canDeleteItem(int position) {
                // Deletion is refused while the grid holds MIN_FOLLOW_COUNT or fewer items: with 9
                // items one can still be deleted, but with 8 a toast appears and false is
                // returned.
                if (followAdapter.getCount() <= MIN_FOLLOW_COUNT){
                    AppUtils.showToast("删除失败，最少需关注" + MIN_FOLLOW_COUNT + "场赛事");
                    return false;
                }
                return true;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a followed league returns its id to the caller and closes the screen;
                // followList is saved locally only if isEdited is already true.
                LeagueMatch leagueMatch = followAdapter.getItem(position);
                
                if (leagueMatch != null){
                    putResult(isEdited, leagueMatch.getLeagueId());
                    finish();
                }
            }
        });
    }

    @Override
    protected void loadData() {

        // 首次进入时显示编辑提示
        showEditHelpOnce();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // The title-bar back button always saves followList locally and returns league id 0.
            case R.id.lly_left:
                putResult(true, 0);
                finish();
                break;

            case R.id.sort_del:// 删除按钮
                // Enters delete mode and puts the bar in the same editing state as onEditStart.
                gridView.setDeletable(true);
                editCompleteView.setVisibility(View.VISIBLE);
                dragHintView.setVisibility(View.VISIBLE);
                sortDeleteView.setVisibility(View.GONE);
                break;

            case R.id.add:{
                // Passes the adapter's current matches, so the picker sees the deletions and
                // reorders made here.
                FootballLeagueFollowActivity.start(this, areaList, countryList, leagueMatchList,
                    (ArrayList) followAdapter.getMatches());
                
                MobclickAgent.onEvent(this, "data_bank_match_follow_add");
                break;
            }

            case R.id.edit_complete:{//编辑完成

                // Leaves delete mode and brings back the sort/delete button while the drag hint
                // stays visible.
                gridView.setDeletable(false);
                editCompleteView.setVisibility(View.GONE);
                dragHintView.setVisibility(View.VISIBLE);
                sortDeleteView.setVisibility(View.VISIBLE);

                // 保存编辑记录
                isEdited = true;
                // isEdited is set before the upload, so the caller learns of the edit even if the
                // upload fails or the user is not logged in.
                saveFollowList();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, otherwise the caller would
        // not receive it.
        putResult(true, 0);
        super.onBackPressed();
    }

    /*** 返回结果 */
    private void putResult(boolean needSaveFollow, int leagueMatchId){

        if (needSaveFollow){
            // 保存到本地
            NewsSettings.saveLeagueMatchIds(followList);
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_IS_EDITED, isEdited);
        intent.putExtra(EXTRA_FOLLOW_LIST, followList);
        intent.putExtra(EXTRA_LEAGUE_MATCH_ID, leagueMatchId);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){

            // For request 127, an OK result with the edit flag replaces the list in both the field
            // and the adapter. A CANCELED result takes the returned list, forwards a result
            // without saving locally, and closes this screen as well, whether or not data is
            // present.
            case 127:{

                if (resultCode == Activity.RESULT_OK){
                    if (data != null){
                        if (data.getBooleanExtra(EXTRA_IS_EDITED, false)){
                            followList = data.getParcelableArrayListExtra(EXTRA_FOLLOW_LIST);
                            followAdapter.setDataList(followList);
                            isEdited = true;
                        }
                    }

                }else if (resultCode == Activity.RESULT_CANCELED){

                    if (data != null){
                        if (data.getBooleanExtra(EXTRA_IS_EDITED, false)){
                            isEdited = true;
                        }
                        // The adapter is not updated here because the screen finishes right after.
                        followList = data.getParcelableArrayListExtra(EXTRA_FOLLOW_LIST);

                        putResult(false, 0);
                    }

                    // 结束当前页
                    finish();
                }
                break;
            }

            // Request code 129 is the help screen. When it returns, the edit layout that
            // showEditHelpOnce hid becomes visible again.
            case 129:{
                editLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /*** 保存编辑记录 */
    private void saveFollowList(){
        // Without a login the register screen opens and nothing is uploaded or saved locally,
        // while isEdited stays true.
        if (!UserSession.isLoggedIn()){
            MainRegisterActivity.start(this);
            return;
        }

        BaseEntity requestEntity = new BaseEntity();
        HashMap<String, String> params =  BaseEntity.createPublicParams();
        params.put("uid", UserSession.getUid());
        // The adapter's league ids are joined into a single info string by MatchTextUtils.
        params.put("info", MatchTextUtils.joinLeagueIds(followAdapter.getDataList()));
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/saveUserFollowLeague"});
        GetRequest request = new GetRequest(url, pageName, params, requestEntity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                showLoading();
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }

            @Override
            public void onSuccess(IEntity response, int requestCode) {
                if (response == null) {
                    return;
                }
                BaseEntity result = (BaseEntity) response;
                // Only errno 0 stores the same ids locally; any other value shows the server
                // message and leaves the local ids unchanged, and a network failure changes
                // nothing.
                if (result.getErrno() == 0) {
                    NewsSettings.saveLeagueMatchIds(followAdapter.getDataList());
                } else {
                    AppUtils.showToast(result.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call call, Exception error, int requestCode) {

            }
        });
    }

    /*** 首次进入时显示编辑提示页 */
    private void showEditHelpOnce(){

        // The flag is set before the help opens, so the help appears at most once even if the user
        // leaves it early.
        if (AppPreferences.getShowEditFollowMatchHelp()){
            return;
        }

        AppPreferences.setShowEditFollowMatchHelp(true);

        // The measurement is posted to run after the current layout pass, so that
        // getLocationInWindow returns the bar's real position. Its y minus the status bar height
        // becomes the help page's top margin; for example, a y of 1500 with a 60-pixel status bar
        // gives 1440.
        editLayout.post(new Runnable() {
            @Override
            public void run() {

                int[] locations = new int[2];
                if (editLayout != null){
                    editLayout.getLocationInWindow(locations);
                }
                FootballLeagueEditHelpActivity.start(FootballLeagueEditActivity.this,
                    locations[1] - DisplayUtils.getStatusBarHeight());
            }
        });

        // INVISIBLE keeps the bar's space, so the position measured in the posted runnable still
        // matches where the help overlay places its hint.
        editLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs both a fragment and an entity; the result returns to the fragment under request code
     * 128.
     */
    public static void start(Fragment fragment, DataBankMatchInfoEntity matchInfoEntity, ArrayList<LeagueMatch> followList){
        if (fragment == null || matchInfoEntity == null){
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), FootballLeagueEditActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // These lists must be non-empty, otherwise initViews closes the new screen.
        intent.putExtra(EXTRA_AREA_LIST, matchInfoEntity.getAreaList());
        intent.putExtra(EXTRA_COUNTRY_LIST, matchInfoEntity.getCountryList());
        intent.putExtra(EXTRA_LEAGUE_MATCH_LIST, matchInfoEntity.getLeagueMatchList());
        intent.putExtra(EXTRA_FOLLOW_LIST, followList);
        fragment.startActivityForResult(intent, 128);
    }

}
