/*
 * Shows a league's standings table, optionally split into stages that are chosen from a one-column
 * picker. reload sends the league id, season, type "0" and the current subId to the standings
 * endpoint. onSuccess turns the returned teams into rows followed by an explanation row, replaces
 * the adapter contents, then either rebuilds the stage list and picker or hides the stage bar. The
 * flagged stage in each response sets roundIndex and subId, and picking another stage changes them
 * and reloads.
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
import com.pelnetro.jihaipro.activity.databank.FootballTeamActivity;
import com.pelnetro.jihaipro.adapter.ScoreBoardAdapter;
import com.pelnetro.jihaipro.basketball.adapter.ViewRotator;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataScoreBoardEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.RefreshListView;
import com.pelnetro.jihaipro.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 足球-数据-积分榜tab的Fragment类.
 */

public class DataScoreBoardFragment2 extends BaseLeagueFragment<ScoreBoardAdapter.ScoreBoardRow> {

	/**
	 * Sent while no stage has been chosen; hasMore resets subId to this value.
	 */
	private static final String DEFAULT_SUB_ID = "0";//默认的sub_id

	/**
	 * 数据接口返回的大小轮次的轮次结构
	 */
	private ArrayList<DataScoreBoardEntity.DataSubItem> subRounds;
	private String subId = DEFAULT_SUB_ID;
	/**
	 * 结构化存储大小轮次的list结构
	 */
	private ArrayList<String> subRoundTitles;
	/**
	 * 大小轮次的弹窗
	 */
	private OptionsPickerView<String> subRoundPicker;

	/**
	 * The stage bar is hidden until a response carries stages.
	 */
	private RelativeLayout roundLayout;
	private View divider;
	private TextView roundText;
	private IconTextView selectIcon;

	/**
	 * 子轮次标识索引
	 */
	private int roundIndex;

	/**
	 * Puts the league id in the arguments bundle under the key "league_id" so it survives
	 * recreation.
	 */
	public static DataScoreBoardFragment2 newInstance(String leagueId) {
		DataScoreBoardFragment2 fragment = new DataScoreBoardFragment2();
		Bundle args = new Bundle();
		args.putString("league_id", leagueId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflateViewNoContainer(R.layout.fragment_data_score_board, inflater, null, null, null);

		roundLayout = (RelativeLayout) rootView.findViewById(R.id.relative_round);
		divider = rootView.findViewById(R.id.view_divider_round);
		roundText = (TextView) rootView.findViewById(R.id.tv_round_text);
		selectIcon = (IconTextView) rootView.findViewById(R.id.icon_tv_select);
		final View listHeader = rootView.findViewById(R.id.item_data_score_board_header);
		refreshListView = (RefreshListView) rootView.findViewById(R.id.refresh_list);

		listHeader.setVisibility(View.GONE);
		setRoundBarVisible(false);
		//禁用上拉加载更多
		refreshListView.setLoadMoreEnabled(false);

		// Tapping anywhere on the stage bar opens the picker through onClick.
		roundLayout.setOnClickListener(this);

		refreshListView.setOnPullRefreshListener(new RefreshListView.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				reload();
			}
		});

		// Load-more is disabled above, so this listener has nothing to do.
		refreshListView.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore(View view) {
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
				// The header count is subtracted and the index is checked at both ends. Rows
				// without a boardItem open nothing; buildScoreItems never gives one to the closing
				// explanation row.
				position -= refreshListView.getHeaderViewsCount();
				if (adapter != null && position >= 0 && position < adapter.getCount()) {
					ScoreBoardAdapter.ScoreBoardRow boardRow = adapter.getItem(position);
					if(boardRow != null && boardRow.boardItem != null){
						DataScoreBoardEntity.DataScoreBoardItem item = boardRow.boardItem;

						FootballTeamActivity.start(getActivity(), item.getTeam_id(),item.getTeam_name());
					}
				}
			}
		});

		//初始化listView的时候一开始就loading
		refreshListView.showLoadingEmptyText();
		//显示列表头部
		listHeader.setVisibility(View.VISIBLE);

		//切换tab后，界面恢复
		if (subRounds != null && subRounds.size() > 0) {
			// After a tab switch the view is rebuilt, but the stages from the last response are
			// kept, so the bar and the current stage title are restored.
			setRoundBarVisible(true);
			if (subRoundTitles != null && subRoundTitles.size() > 0 && roundIndex < subRoundTitles.size()) {
				roundText.setText(subRoundTitles.get(roundIndex));
			}
		}

		if (adapter == null) {
			adapter = new ScoreBoardAdapter(null, getHomeId(), getAwayId());
		}
		refreshListView.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.relative_round:
				// Does nothing until a response with stages has created the picker.
				reopenSubRoundPicker();
				ViewRotator.expand(selectIcon);
				break;
		}
	}

	@Override
	public boolean isRefreshing() {
		// adapter为null或者没有数据时返回true
		return adapter == null || adapter.isEmpty();
	}

	@Override
	public void reload() {
		if (TextUtils.isEmpty(leagueId) ) {
			return;
		}

		// The type parameter is always "0" here; only subId changes between requests.
		requestScoreBoard(leagueId, String.valueOf(0), season, subId);
	}

	@Override
	public void hasMore() {
		subId = DEFAULT_SUB_ID;
		// Clears the chosen stage so the next request uses the default sub id.
		reload();
	}

	/**
	 * Wraps each team as a view-type-0 row. When at least one team exists, it adds one view-type-1
	 * row with the explanations and intro text, so 20 teams give 21 rows. With no teams it returns
	 * no rows at all, not a lone explanation row.
	 */
	private ArrayList<ScoreBoardAdapter.ScoreBoardRow> buildScoreItems(ArrayList<DataScoreBoardEntity.DataScoreBoardItem> scoreItems
			, ArrayList<DataScoreBoardEntity.DataExplainItem> explains, String intro) {
		ArrayList<ScoreBoardAdapter.ScoreBoardRow> rows = new ArrayList<>();

		if (scoreItems != null && scoreItems.size() > 0) {
			for (DataScoreBoardEntity.DataScoreBoardItem item : scoreItems) {
				ScoreBoardAdapter.ScoreBoardRow row = new ScoreBoardAdapter.ScoreBoardRow();
				row.viewType = 0;
				row.boardItem = item;
				rows.add(row);
			}

			// 最后一行是说明
			ScoreBoardAdapter.ScoreBoardRow row = new ScoreBoardAdapter.ScoreBoardRow();
			row.viewType = 1;
			row.explainItems = explains;
			row.introText = intro;
			rows.add(row);
		}

		return rows;
	}

	/**
	 * Collects the stage titles and takes roundIndex and subId from the entry flagged "1". If
	 * several are flagged, the last one wins; if none is, both keep their previous values.
	 */
	private void buildSubRounds(ArrayList<DataScoreBoardEntity.DataSubItem> subRounds) {
		subRoundTitles = new ArrayList<>();
		for (int i = 0; i < subRounds.size(); i++) {
			DataScoreBoardEntity.DataSubItem subRound = subRounds.get(i);
			subRoundTitles.add(subRound.getTitle());
			if ("1".equals(subRound.getFlag())) {
				roundIndex = i;
				subId = subRound.getSubid();
			}
		}

		// roundLayout is null until createView has run, so the bar is only updated once the view
		// exists.
		if(roundLayout != null){
			setRoundBarVisible(true);
			if (subRoundTitles != null && subRoundTitles.size() > 0 && roundIndex < subRoundTitles.size()) {
				roundText.setText(subRoundTitles.get(roundIndex));
			}
		}

	}

	private void setRoundBarVisible(boolean visible){
		if(visible){
			roundLayout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}else {
			roundLayout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

	}

	/**
	 * Only sets the picker's titles and current index; reopenSubRoundPicker is what shows it.
	 */
	private void showSubRoundPicker() {
		if (subRoundTitles == null || subRoundTitles.size() == 0) {
			return;
		}

		if (getActivity() == null) {
			return;
		}

		if (subRoundPicker == null) {
			subRoundPicker = new OptionsPickerView<>(getActivity());
			subRoundPicker.setTitle("");
			//选中轮次的监听器
			subRoundPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int options2, int options3) {
					// Choosing the stage already shown makes no request.
					if (roundIndex != options1) {
						roundIndex = options1;

						if (subRoundTitles != null && subRoundTitles.size() > 0 && roundIndex < subRoundTitles.size()) {
							roundText.setText(subRoundTitles.get(roundIndex));
						}

						// subId is taken from the same index so that the reload asks for the
						// chosen stage.
						if (subRounds != null && subRounds.size() > 0 && roundIndex < subRounds.size()) {
							subId = subRounds.get(roundIndex).getSubid();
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

		subRoundPicker.setPicker(subRoundTitles);
		subRoundPicker.setSelectOptions(roundIndex, 0, 0);
		subRoundPicker.setCyclic(false);
	}

	private void reopenSubRoundPicker() {
		if (subRoundPicker != null) {
			// The selection is synced with roundIndex before showing, because a response may have
			// changed the index.
			subRoundPicker.setSelectOptions(roundIndex, 0, 0);
			subRoundPicker.show();
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back closes the open picker and consumes the event; otherwise the base handling runs.
		if (subRoundPicker != null && subRoundPicker.isShowing()) {
			subRoundPicker.dismiss();
			return true;
		}
		return super.onBackPressed();
	}

	private void requestScoreBoard(String sclassId, String type, String season, String subId) {
		HashMap<String, String> params = BaseEntity.createPublicParams();
		// Sends the league id, type, season and subId to the standings endpoint on DC_HOST.
		String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/match/jifen");
		params.put("sclass_id", sclassId);
		params.put("type", type);
		params.put("season", season);
		params.put("sub_id", subId);
		HttpRequest request = new HttpRequest(url, pageName, params,
				new DataScoreBoardEntity(), 0);
		request.build().execute(new EntityResponseHandler() {
			@Override
			public void onBeforeRequest(Response response, int id) {
				startLoading();
			}

			@Override
			public void onSuccess(IEntity response, int id) {
				DataScoreBoardEntity scoreEntity = (DataScoreBoardEntity) response;
				if (scoreEntity != null) {
					if (scoreEntity.getErrno() == 0) {
						if (scoreEntity.getData() != null) {
							ArrayList<DataScoreBoardEntity.DataScoreBoardItem> scoreItems = scoreEntity.getData().getList();
							ArrayList<DataScoreBoardEntity.DataExplainItem> explains = scoreEntity.getData().getExplain();
							subRounds = scoreEntity.getData().getSub();

							// The rows are built and the adapter refilled before the stage bar is
							// updated.
							ArrayList<ScoreBoardAdapter.ScoreBoardRow> scoreBoardRows = buildScoreItems(scoreItems, explains, scoreEntity.getData().getIntro());

							if (adapter != null) {
								adapter.clear();
								adapter.addAll(scoreBoardRows);
							}

							if (subRounds != null && subRounds.size() > 0) {//有大小轮次
								buildSubRounds(subRounds);
								showSubRoundPicker();
							} else {//没有大小轮次，隐藏轮次栏
								if (roundLayout != null) {
									// Without stages the bar is hidden, while subId keeps its last
									// value.
									setRoundBarVisible(false);
								}
							}
						}
					} else {
						AppUtils.showToastOrDefault(scoreEntity.getErrmsg(), getString(R.string.request_error));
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
