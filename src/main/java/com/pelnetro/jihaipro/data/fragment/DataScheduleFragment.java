/*
 * Shows a league season's fixture list one round at a time, with previous/next buttons and a
 * picker to jump to a round. Each request to the schedule endpoint returns the matches and the
 * round structure. onSuccess rebuilds that structure, either as big rounds that each hold numbered
 * small rounds (buildSubRounds) or as one flat list of numbered rounds (buildRoundsFromCount), and
 * sets up the matching picker. Navigation only moves roundIndex, subRoundIndex and subId. reload
 * then turns the index into a 1-based round number for the next request, and the round label is
 * rewritten when the data arrives.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.ScheduleAdapter;
import com.pelnetro.jihaipro.basketball.adapter.ViewRotator;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataScheduleEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.RefreshListView;
import com.pelnetro.jihaipro.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 足球-数据-赛程tab的Fragment.
 * 赛事赛程界面有时候有大轮次，里面有多个小轮次，小轮次才是对阵的轮次。
 * 但是，有一些赛事没有大轮次，只有一级轮次，就是对阵的轮次。
 */

public class DataScheduleFragment extends BaseLeagueFragment<DataScheduleEntity.DataScheduleItem> {
	/**
	 * 总的轮次列表.如果存在大轮次和小轮次，这里的轮次是小轮次，如第一轮\第二轮...。
	 * 如果只有一级轮次，就是总的轮次,就是对阵轮次。
	 */
	private ArrayList<String> rounds;

	/**
	 * The round bar and its divider stay hidden until a response has supplied a round structure,
	 * or until the view is rebuilt with an existing adapter.
	 */
	private RelativeLayout roundLayout;
	private View divider;
	private TextView roundText;
	private IconTextView selectIcon;

	/**
	 * 大小轮次的弹窗
	 */
	private OptionsPickerView<String> subRoundPicker;
	/**
	 * 轮次选择器。如果没有大轮次(即只有一级轮次)，则使用该轮次选择器进行选择轮次。
	 */
	private OptionsPickerView<String> roundPicker;

	/**
	 * 结构化存储大小轮次的list结构
	 */
	private ArrayList<String> subRoundTitles;
	/**
	 * 数据接口返回的大小轮次的轮次结构，没有大轮次时为null或空
	 */
	private ArrayList<DataScheduleEntity.SubRoundItem> subRounds;
	/**
	 * 结构化存储每个大轮次对应的小轮次列表。如果没有大轮次相当于只有一级轮次，这里的值为null
	 */
	private ArrayList<ArrayList<String>> roundsBySub;
	/**
	 * 轮次位置标识，可能是大轮次索引，也可能是总的轮次索引
	 */
	private int roundIndex;
	/**
	 * 小轮次的索引
	 */
	private int subRoundIndex;
	/**
	 * The lowest index that navigation can reach and the round value sent on a first request; it
	 * is also passed for the unused picker columns.
	 */
	private static final int DEFAULT_ROUND = 0;
	private static final String DEFAULT_SUB_ID = "0";//默认的sub_id
	/**
	 * subId stays at the default until the user moves to another big round; hasMore resets it.
	 */
	private String subId = DEFAULT_SUB_ID;
	/**
	 * 没有选择
	 */
	private static final int NO_SELECTION = -1;
	/**
	 * 请求接口的round
	 */
	private int requestRound = NO_SELECTION;

	/**
	 * Kept public and empty because the framework recreates fragments through it; newInstance
	 * passes the league id in the arguments instead.
	 */
	public DataScheduleFragment() {
	}

	/**
	 * Puts the league id in the arguments bundle under the key "league_id" rather than a field, so
	 * the value survives when the framework recreates the fragment.
	 */
	public static DataScheduleFragment newInstance(String leagueId) {
		DataScheduleFragment fragment = new DataScheduleFragment();
		Bundle args = new Bundle();
		args.putString("league_id", leagueId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflateViewNoContainer(R.layout.fragment_data_schedule, inflater, null, null, null);
		roundLayout = (RelativeLayout) rootView.findViewById(R.id.relative_round);
		divider = rootView.findViewById(R.id.view_divider_round);
		roundText = (TextView) rootView.findViewById(R.id.tv_round_text);
		selectIcon = (IconTextView) rootView.findViewById(R.id.icon_tv_select);
		refreshListView = (RefreshListView) rootView.findViewById(R.id.refresh_list);

		rootView.findViewById(R.id.linear_prev_round).setOnClickListener(this);
		rootView.findViewById(R.id.linear_current_round).setOnClickListener(this);
		rootView.findViewById(R.id.linear_next_round).setOnClickListener(this);

		// The bar is shown later by buildSubRounds or buildRoundsFromCount once a response has a
		// round structure, or below when the view is restored.
		roundLayout.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		//禁用上拉加载更多
		refreshListView.setLoadMoreEnabled(false);

		refreshListView.setOnPullRefreshListener(new RefreshListView.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				reload();
			}
		});

		refreshListView.setOnEmptyViewClickListener(new RefreshListView.OnEmptyViewClickListener() {
			@Override
			public void onEmptyViewClick(View v) {
				refreshListView.showLoadingEmptyText();
				reload();
			}
		});

		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include header rows, so the header count is subtracted to get the
				// adapter index; for example, with one header, tapping row 3 gives item 2.
				position -= refreshListView.getHeaderViewsCount();
				if (adapter != null && adapter.getCount()>0 && position < adapter.getCount()) {
					DataScheduleEntity.DataScheduleItem scheduleItem = adapter.getItem(position);
					if (scheduleItem != null) {
						//打开赛事详情界面
						boolean isPeriodChanged = MatchTextUtils.isPlayingStatus(StringUtils.parseIntOrZero(scheduleItem.getMatch_state()));
						// The match state is parsed to an int and checked with isPlayingStatus,
						// and that result goes to the detail screen as the second launch option.
						FootballDetailActivity.LaunchOptions launchOptions = new FootballDetailActivity.LaunchOptions(scheduleItem.getMatch_id(), isPeriodChanged, true);
						FootballDetailActivity.startForResult(getActivity(), launchOptions);
					}
				}
			}
		});

		//初始化listView的时候一开始就loading
		refreshListView.showLoadingEmptyText();

		//切换tab后，界面恢复
		if (adapter == null) {
			// No adapter means a fresh fragment: the list keeps its loading text until the first
			// response fills it.
			adapter = new ScheduleAdapter(null);
		} else {
			// An existing adapter means the view is being rebuilt after a tab switch, so the round
			// bar is shown again and its label is restored from the indices the fragment kept.
			roundLayout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			if(subRounds!=null && subRounds.size()>0){
				//如果数据有大轮次,就是小轮次的值
				if(rounds != null && rounds.size() > 0 && subRoundIndex < rounds.size()){
					// Clamped because subRoundIndex can hold NO_SELECTION (-1) after stepping into
					// a big round with no small rounds.
					if(subRoundIndex < 0 )
						subRoundIndex=0;
					roundText.setText(rounds.get(subRoundIndex));
				}
			}else {
				//如果没有大轮次
				if(rounds != null && rounds.size() > 0 && roundIndex < rounds.size()){
					if(roundIndex < 0 )
						roundIndex=0;
					roundText.setText(rounds.get(roundIndex));
				}
			}
		}
		refreshListView.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			// With big rounds, Previous first steps back inside the current big round. At its
			// first small round it moves to the last small round of the previous big round, for
			// example from big round 2, small index 0 to big round 1 at index rounds.size()-1.
			case R.id.linear_prev_round://上一轮
				if(subRounds != null && subRounds.size() > 0){//有大轮次的情况
					if(rounds != null && rounds.size() > 0 && subRoundIndex > DEFAULT_ROUND){
						subRoundIndex -=1;
						// The label is not changed here; it is rewritten when the response arrives
						// and buildSubRounds or buildRoundsFromCount runs.
						reload();
					} else {
						// The upper-bound check keeps the roundsBySub.get below in range.
						if(roundIndex > DEFAULT_ROUND && roundsBySub!=null && roundIndex < roundsBySub.size()){
							roundIndex -=1;
							// subId follows the big round so that the request targets it.
							if(roundIndex < subRounds.size()){
								subId = subRounds.get(roundIndex).getSubid();
							}
							rounds = roundsBySub.get(roundIndex);
							if(rounds != null && rounds.size() > DEFAULT_ROUND){
								subRoundIndex = rounds.size() - 1;
							}else {
								subRoundIndex = NO_SELECTION;
							}
							reload();
						}else {
							AppUtils.showToast("已到当前赛季第一轮比赛！");
						}
					}
				}else{//只有总的轮次的情况
					// Without big rounds, roundIndex is the 0-based position in the flat list and
					// stops at 0.
					if(roundIndex > DEFAULT_ROUND){
						roundIndex-=1;
						reload();
					}else {
						AppUtils.showToast("已到当前赛季第一轮比赛！");
					}
				}
				break;
			case R.id.linear_current_round:
				//点击当前轮次，出现选择器进行选择具体轮次
				if(subRounds != null && subRounds.size() > 0){
					reopenSubRoundPicker();
				}else {
					reopenRoundPicker();
				}
				// Rotates the arrow icon open; each picker's dismiss listener rotates it back.
				ViewRotator.expand(selectIcon);
				break;
			case R.id.linear_next_round://下一轮
				if(subRounds != null && subRounds.size() > 0){
					// This mirrors Previous: after the last small round, Next enters the following
					// big round at small index 0, or NO_SELECTION if that big round is empty.
					if(rounds != null && rounds.size()>0 && subRoundIndex < rounds.size()-1){
						subRoundIndex +=1;
						reload();
					} else {
						if(roundsBySub!=null && roundsBySub.size()>0 && roundIndex < roundsBySub.size()-1){
							roundIndex +=1;
							if(roundIndex < subRounds.size()){
								subId = subRounds.get(roundIndex).getSubid();
							}
							rounds = roundsBySub.get(roundIndex);
							if(rounds != null && rounds.size() > DEFAULT_ROUND){
								subRoundIndex = DEFAULT_ROUND;
							}else {
								subRoundIndex = NO_SELECTION;
							}
							reload();
						} else {
							AppUtils.showToast("已到当前赛季最后一轮比赛！");
						}
					}
				} else {
					// Stops at rounds.size()-1; while rounds is still null nothing moves and the
					// last-round toast shows.
					if(rounds != null && (roundIndex < rounds.size()-1)){
						roundIndex+=1;
						reload();
					} else {
						AppUtils.showToast("已到当前赛季最后一轮比赛！");
					}
				}
				break;
		}
	}

	@Override
	public void hasMore() {
		// Restores first-request values: with requestRound at NO_SELECTION, reload sends round 0,
		// and subId goes back to "0".
		requestRound = NO_SELECTION;
		subId = DEFAULT_SUB_ID;
		reload();
	}

	@Override
	public void reload() {
		// Nothing is requested until a league id is present.
		if(TextUtils.isEmpty(leagueId)){
			return ;
		}

		// requestRound is NO_SELECTION only before the first response or after hasMore, and then
		// round 0 is sent. After that the 0-based index plus one is sent, so subRoundIndex 2 sends
		// round 3. Which index is used depends on whether the last response had big rounds.
		if(subRounds != null && subRounds.size() > 0){//含有小轮次
			if(requestRound == NO_SELECTION){//首次请求轮次传0
				requestRound = DEFAULT_ROUND;
			}else {//轮次从1开始，角标从0开始，所以要+1
				requestRound = subRoundIndex + 1;
			}
		} else {
			if(requestRound == NO_SELECTION){//首次请求轮次传0
				requestRound = DEFAULT_ROUND;
			}else {//轮次从1开始，角标从0开始，所以要+1
				requestRound = roundIndex + 1;
			}
		}
		requestSchedule(leagueId, season, subId, requestRound);
	}

	@Override
	public boolean isRefreshing() {
		// adapter为null或者adapter.getCount()==0时返回true
		return adapter == null || adapter.getCount() == 0;
	}

	/**
	 * Builds one title per big round and, for each big round, labels for rounds 1..total_round.
	 * The entry flagged "1" sets roundIndex to its position and subRoundIndex to curr_round-1. For
	 * example, two entries where the second is flagged with curr_round 2 and total_round 4 give
	 * roundIndex 1, four labels, subRoundIndex 1 and requestRound 2. Without a flagged entry, the
	 * previous indices are kept.
	 */
	private void buildSubRounds(ArrayList<DataScheduleEntity.SubRoundItem> subRounds){
		subRoundTitles = new ArrayList<>();
		roundsBySub = new ArrayList<>();

		for (int i = 0; i < subRounds.size(); i++) {
			DataScheduleEntity.SubRoundItem subRound = subRounds.get(i);
			subRoundTitles.add(subRound.getTitle());
			ArrayList<String> round = new ArrayList<>();

			if("1".equals(subRound.getFlag())){
				roundIndex = i;
				int curRound = StringUtils.parseIntOrZero(subRound.getCurr_round());
				int totalRound = StringUtils.parseIntOrZero(subRound.getTotal_round());
				for (int r = 0; r < totalRound; r++) {
					round.add(roundLabel(r + 1));
					if(curRound == (r+1)){
						subRoundIndex = r;
					}
				}
			}else {
				int totalRound = StringUtils.parseIntOrZero(subRound.getTotal_round());
				for (int r = 0; r < totalRound; r++) {
					round.add(roundLabel(r + 1));
				}
			}

			roundsBySub.add(round);
		}

		// Clamps an index left over from an earlier, longer structure so the get below stays in
		// range.
		if(roundIndex >= roundsBySub.size()){
			roundIndex = 0;
		}
		rounds = roundsBySub.get(roundIndex);

		roundLayout.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		if(rounds != null && rounds.size()>0 && subRoundIndex < rounds.size()){
			roundText.setText(rounds.get(subRoundIndex));
		}else if(subRoundTitles != null && subRoundTitles.size()>0 && roundIndex < subRoundTitles.size()) {
			roundText.setText(subRoundTitles.get(roundIndex));
		}

		// Set directly so that later reloads, which find requestRound is no longer NO_SELECTION,
		// compute the round from the indices.
		requestRound = subRoundIndex + 1;
	}

	/**
	 * Only sets up the picker: the big round titles form the first column and roundsBySub supplies
	 * the second. reopenSubRoundPicker shows it. This runs on every response so the columns match
	 * the latest structure.
	 */
	private void showSubRoundPicker(){
		if (subRoundTitles == null || subRoundTitles.size() == 0) {
			return;
		}

		if (roundsBySub == null || roundsBySub.size() == 0) {
			return;
		}

		if (getActivity() == null) {
			return;
		}

		// The picker and its listeners are created once and reused; later calls only replace its
		// data and selection.
		if (subRoundPicker == null) {
			subRoundPicker = new OptionsPickerView<>(getActivity());
			subRoundPicker.setTitle("");
			//选中轮次的监听器
			subRoundPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int options2, int options3) {
					// Choosing the pair that is already current does nothing, so no request is
					// made.
					if (roundIndex != options1 || subRoundIndex != options2) {
						roundIndex = options1;
						subRoundIndex = options2;

						if(subRounds != null && subRounds.size() > 0 && options1 < subRounds.size()){
							subId = subRounds.get(options1).getSubid();
						}

						rounds = roundsBySub.get(roundIndex);

						if (rounds != null && rounds.size() > 0 && options2 < rounds.size()) {
							roundText.setText(rounds.get(options2));
						} else {
							if(subRoundTitles != null && subRoundTitles.size() > 0 && options1 < subRoundTitles.size()){
								roundText.setText(subRoundTitles.get(options1));
							}
							subRoundIndex = 0;
						}

						reload();
					}
				}
			});
			subRoundPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ViewRotator.collapse(selectIcon);
				}
			});
		}

		subRoundPicker.setPicker(subRoundTitles, roundsBySub, true);
		subRoundPicker.setSelectOptions(roundIndex, subRoundIndex, DEFAULT_ROUND);
		subRoundPicker.setCyclic(false);
	}

	private void reopenSubRoundPicker(){
		if (subRoundPicker != null) {
			subRoundPicker.setSelectOptions(roundIndex, subRoundIndex, DEFAULT_ROUND);
			subRoundPicker.show();
		}
	}

	/**
	 * Builds the label for a 1-based round number; for example, 3 gives "第3轮".
	 */
	private String roundLabel(int round){
		StringBuilder builder = new StringBuilder();
		builder.append("第");
		builder.append(round);
		builder.append("轮");
		return builder.toString();
	}

	/**
	 * 构建rounds
	 * @param totalRound 赛季总的轮次
	 * @param currentRound 当前轮次
	 */
	private void buildRoundsFromCount(int totalRound, int currentRound){
		// Invalid counts, such as a total of 0 or a current round of 0, return early and leave
		// rounds and roundIndex as they were.
		if(totalRound <= 0 || currentRound <= 0 || currentRound > totalRound){
			return;
		}
		rounds = new ArrayList<>();
		for (int i = 0; i < totalRound; i++) {
			rounds.add(roundLabel(i+1));
		}

		// For example, a total of 38 with current round 5 gives 38 labels, roundIndex 4, the label
		// for round 5 and requestRound 5.
		roundIndex = currentRound - 1;
		roundLayout.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		if(rounds != null && rounds.size() > 0 && roundIndex < rounds.size()){
			roundText.setText(rounds.get(roundIndex));
		}
		//跳到服务器指示的当前轮次
		requestRound = roundIndex + 1;
	}

	//没有大轮次(就是只有一级轮次，就是对阵轮次)时，创建轮次选择器
	private void showRoundPicker(){
		if(rounds==null || rounds.size() == 0)
			return;
		if (getActivity() == null) {
			return;
		}
		// Created once; later responses only refresh its data below.
		if (roundPicker == null) {
			roundPicker = new OptionsPickerView<String>(getActivity());
			roundPicker.setTitle("");
			//选中轮次的监听器
			roundPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int options2, int options3) {
					// Selecting the round already shown is ignored.
					if (roundIndex != options1 ) {
						roundIndex = options1;
						if (rounds != null && rounds.size() > 0 && roundIndex < rounds.size()) {
							roundText.setText(rounds.get(roundIndex));
						}
						reload();
					}
				}
			});
			roundPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ViewRotator.collapse(selectIcon);
				}
			});
		}

		// The data is reset on every response so the wheel matches the latest round count.
		roundPicker.setPicker(rounds);
		roundPicker.setSelectOptions(roundIndex, DEFAULT_ROUND, DEFAULT_ROUND);
		roundPicker.setCyclic(false);
	}

	private void reopenRoundPicker(){
		if (roundPicker != null) {
			// The selection is synced with roundIndex before showing, because the buttons can
			// change the index while the picker is closed.
			roundPicker.setSelectOptions(roundIndex, DEFAULT_ROUND, DEFAULT_ROUND);
			roundPicker.show();
		}
	}


	@Override
	public boolean onBackPressed() {
		// Back first closes whichever picker is open and consumes the event; only when neither is
		// open does it fall through to the base handling.
		if (roundPicker != null && roundPicker.isShowing()) {
			roundPicker.dismiss();
			return true;
		}

		if(subRoundPicker != null && subRoundPicker.isShowing()) {
			subRoundPicker.dismiss();
			return true;
		}

		return super.onBackPressed();
	}

	/**
	 * Sends the league id, season, subId and round to the schedule endpoint on DC_HOST.
	 */
	private void requestSchedule(String sclassId, String season, String subId, int round) {
		HashMap<String, String> params = BaseEntity.createPublicParams();
		String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/match/saicheng");
		params.put("sclass_id", sclassId);
		params.put("season", season);
		params.put("sub_id", subId);
		params.put("round", String.valueOf(round));
		HttpRequest request = new HttpRequest(url, pageName, params,
				new DataScheduleEntity(), 0);
		request.build().execute(new EntityResponseHandler() {
			@Override
			public void onBeforeRequest(Response response, int id) {
				startLoading();
			}

			@Override
			public void onSuccess(IEntity response, int id) {
				DataScheduleEntity dateEntity = (DataScheduleEntity) response;
				if (dateEntity != null) {
					if (dateEntity.getErrno() == 0) {
						if (dateEntity.getData() != null) {
							ArrayList<DataScheduleEntity.DataScheduleItem> scheduleItems = dateEntity.getData().getList();
							// subRounds is replaced from every response, so whether navigation
							// uses big rounds or a flat list follows the latest answer.
							subRounds = dateEntity.getData().getSub();
							if(subRounds != null && subRounds.size() > 0){//有大小轮次
								buildSubRounds(subRounds);
								showSubRoundPicker();
							}else{//只有一级轮次
								int totalRound = StringUtils.parseIntOrZero(dateEntity.getData().getTotal_round());
								int currentRound = StringUtils.parseIntOrZero(dateEntity.getData().getCurr_round());
								buildRoundsFromCount(totalRound, currentRound);
								showRoundPicker();
							}

							if (adapter != null) {
								// The contents are replaced, not appended, because each response
								// covers one round.
								adapter.clear();
								adapter.addAll(scheduleItems);
							}
						}
					} else {
						AppUtils.showToastOrDefault(dateEntity.getErrmsg(), getString(R.string.request_error));
					}
				}
				// Runs on every success path, including error codes and missing data.
				showListEmptyText();
			}

			@Override
			public void onFailure(okhttp3.Call call, Exception e, int id) {
				// Only ends the load-more state; the loading indicator is stopped in onFinish.
				finishLoadMore();
			}

			@Override
			public void onFinish(int id) {
				stopLoading();
			}
		});
	}
}
