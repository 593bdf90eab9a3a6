/*
 * Shows a read-only list of past head-to-head basketball games that arrives through the launching
 * Intent, coloring team names and handicap results from the viewpoint of one team id. start packs
 * that team id and the records into extras, and initViews reads them back into fields. initData
 * sets up the list with refresh and load-more turned off, then posts a task that fills the adapter
 * with holders from buildVsRecordItems. requestData is empty, so nothing is fetched here.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.adapter.BasketballVsRecordAdapter;
import com.pelnetro.jihaipro.entity.json.BasketballAnalyzeEntity;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:对赛往绩
 */
public class BasketballVsRecordActivity extends BasePagingFragmentActivity<BasketballVsRecordAdapter, BasketballVsRecordAdapter.VsRecordHolder> {
    /**
     * These keys are shared by start and initViews, so a change to one side must be made on both.
     */
    private static final String HOME_ID_KEY = "home_id";
    private static final String VS_RECORD_LIST_KEY = "vs_record_list";
    private String homeId;//主队id

    private ArrayList<BasketballAnalyzeEntity.VsHistoryRecordItem> vsRecordItems;//对赛往绩列表数据

    /**
     * Colors are resolved once, when the class is initialized, and are reused for every row.
     */
    private static final int RED_COLOR = ResUtils.getColorRes(R.color.text_red_color);//红色
    private static final int GREEN_COLOR = ResUtils.getColorRes(R.color.text_green_color);//绿色
    private static final int BLUE_COLOR = ResUtils.getColorRes(R.color.text_blue_color);//蓝色
    private static final int BLACK_COLOR = ResUtils.getColorRes(R.color.text_black_color);//黑色


    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_basketball;
    }

    @Override
    protected void initViews() {
        Intent intent= getIntent();
        homeId=intent.getStringExtra(HOME_ID_KEY);
        // This is null when the extra is absent, which buildVsRecordItems turns into a null
        // result.
        vsRecordItems=intent.getParcelableArrayListExtra(VS_RECORD_LIST_KEY);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.fragment_basketball_vs_record,"对赛往绩",null);

        refreshLayout=(SwipeRefreshLayout)findViewById(R.id.refresh);
        listView=(LoadMoreListView)findViewById(R.id.load_more_list_view);

        initEmptyView();

        // Refresh and paging are off because the whole list comes from the Intent at once.
        setRefreshEnabled(false);
        listView.setLoadMoreEnabled(false);
        adapter=new BasketballVsRecordAdapter();
        listView.setAdapter(adapter);
        // The loading text is shown until the posted task below has filled the adapter.
        setEmptyTextRes(R.string.empty_load);

        // Posting defers filling the adapter until the list view handles its queued message on the
        // UI thread.
        listView.post(new Runnable() {
            @Override
            public void run() {
                adapter.replaceAll(buildVsRecordItems(homeId,vsRecordItems));

                // Once the data is in, an empty list reads as "no data" rather than "loading".
                setEmptyTextRes(R.string.empty);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the left header view is handled, and it closes the screen.
        switch (v.getId()){
            case R.id.lly_left:
                finish();
                break;
        }
    }

    /**
     * 构建对赛往绩item
     *
     * @param homeTeamId 主队id
     * @param records 对赛往绩列表
     * @return 列表项，参数为空时返回null
     */
    private List<BasketballVsRecordAdapter.VsRecordHolder> buildVsRecordItems(String homeTeamId, List<BasketballAnalyzeEntity.VsHistoryRecordItem> records){
        // A missing team id, or a null or empty record list, gives null instead of an empty list.
        if(TextUtils.isEmpty(homeTeamId)||records==null||records.isEmpty()){
            return null;
        }
        List<BasketballVsRecordAdapter.VsRecordHolder> vsRecordHolders=new ArrayList<>();
        BasketballVsRecordAdapter.VsRecordHolder holder;

        for(BasketballAnalyzeEntity.VsHistoryRecordItem item:records){
            holder=new BasketballVsRecordAdapter.VsRecordHolder(item);

            // Here the given team played at home. The home name is red on a win and green
            // otherwise, so a tie is green.
            if(TextUtils.equals(item.getHomeId(),homeTeamId)){
                //主队id相同

                //字体颜色
                if(item.getHomeScore()>item.getAwayScore()) {
                    holder.homeNameColor=RED_COLOR;
                }else {
                    holder.homeNameColor=GREEN_COLOR;
                }
                holder.awayNameColor=BLACK_COLOR;

                //让分大小分颜色处理
                float scoreOdds= StringUtils.parseFloatOrDefault(item.getScoreOdds(),0f);

                // The home margin is compared with the handicap, and an unparsable handicap counts
                // as 0. For a 100–95 game the margin is 5: a handicap of 3.5 gives red, 6 gives
                // green and 5 gives blue.
                if(item.getHomeScore()-item.getAwayScore()>scoreOdds){
                    //红色 主队赢
                    holder.oddsColor=RED_COLOR;
                }else if(item.getHomeScore()-item.getAwayScore()<scoreOdds){
                    //绿色 主队输 客队让分赢
                    holder.oddsColor=GREEN_COLOR;
                }else{
                    //蓝色 赛和
                    holder.oddsColor=BLUE_COLOR;
                }
            }else {
                //主队id不同

                //字体颜色
                holder.homeNameColor=BLACK_COLOR;
                // Here the given team played away, so the colors are mirrored. The away name is
                // green when the home side won and red otherwise.
                if(item.getHomeScore()>item.getAwayScore()) {
                    holder.awayNameColor=GREEN_COLOR;
                }else {
                    holder.awayNameColor=RED_COLOR;
                }

                //让分大小分颜色处理
                float scoreOdds=StringUtils.parseFloatOrDefault(item.getScoreOdds(),0f);

                //让分处理
                if(item.getHomeScore()-item.getAwayScore()>scoreOdds){
                    //绿色 主队赢 对方让分输
                    holder.oddsColor=GREEN_COLOR;
                }else if(item.getHomeScore()-item.getAwayScore()<scoreOdds){
                    //红色 主队输 客队让分赢
                    holder.oddsColor=RED_COLOR;
                }else{
                    //蓝色 赛和
                    holder.oddsColor=BLUE_COLOR;
                }
            }

            vsRecordHolders.add(holder);
        }

        return vsRecordHolders;
    }

    /**
     * Intentionally empty, since the records are passed in and never requested.
     */
    @Override
    protected void requestData() {

    }

    /**
     * 启动对赛往绩
     *
     * @param context 上下文对象
     * @param homeId 主队id
     * @param vsRecordItems 对赛往绩列表
     */
    public static void start(Context context,String homeId,List<BasketballAnalyzeEntity.VsHistoryRecordItem> vsRecordItems){
        if(context==null){
            return;
        }
        Intent intent=new Intent(context,BasketballVsRecordActivity.class);
        intent.putExtra(HOME_ID_KEY, homeId);
        // Copies the records into an ArrayList for the extra that initViews reads back.
        intent.putExtra(VS_RECORD_LIST_KEY, new ArrayList<>(vsRecordItems));
        // SINGLE_TOP reuses this screen if it is already on top instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting an activity from a non-Activity context requires NEW_TASK.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
