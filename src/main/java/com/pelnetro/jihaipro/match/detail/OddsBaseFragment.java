/*
 * Base for the odds tabs hosted by OddsTabFragment. It builds a list with a footer and a tappable
 * empty view, caches the latest odds payload, and sends refresh requests up to the parent tab. It
 * also launches the custom company picker and passes the returned ids to the subclass's
 * applyFilter. Subclasses supply the adapter, the current company ids and the filtering.
 */
package com.pelnetro.jihaipro.match.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BasketballCustomOddsActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.entity.json.BasketballDetailOddsEntity;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class OddsBaseFragment extends BaseFragment {
	/**
	 * Null when the layout has no empty_view, so the setters check for it.
	 */
	protected TextView emptyText5;
	protected ListView listView;

	private BasketballParams params;

	/**
	 * Last payload given to setData; loadData replays it on each view load.
	 */
	private BasketballDetailOddsEntity.BasketballDetailOddsData data;

	/**
	 * Parent tab, set in OddsTabFragment.showTab; while it is null, notifyRefresh does nothing.
	 */
	private OddsTabFragment listener;

	@Override
	protected void init() {

	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflateView(R.layout.fragment_basketball_odds_item, inflater, container, null, null, null);
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setFocusable(false);
		listView.addFooterView(inflater.inflate(R.layout.view_basketball_detail_list_footer_empty, null));
		View emptyView = view.findViewById(R.id.empty_view);
		if (emptyView != null) {
			emptyText5 = (TextView) emptyView.findViewById(R.id.tv_empty);
			// Tapping the empty state asks the parent to fetch the odds again.
			emptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyRefresh();
				}
			});
			listView.setEmptyView(emptyView);
		}
		return view;
	}

	@Override
	protected void loadData() {
		// Replays cached data through the subclass override, so a rebuilt view is refilled without
		// a network call.
		if (data != null) {
			setData(data);
		} else {
			notifyRefresh();
		}
	}

	protected void notifyRefresh() {
		if (listener != null) listener.refresh();
	}

	public void setListener(OddsTabFragment listener) {
		this.listener = listener;
	}

	public void setParams(BasketballParams params) {
		this.params = params;
	}

	public BasketballParams getParams() {
		return params;
	}

	public void setEmptyText2(String text) {
		if (emptyText5 != null) emptyText5.setText(text);
	}

	public final boolean isListAtTop() {
		if (listView == null) return false;
		// With no child views, top counts as 0.
		int top = listView.getChildAt(0) != null ? listView.getChildAt(0).getTop() : 0;
		// The list counts as at the top when the first row is within 3 px of the top padding and
		// position 0 is first; for example, padding 8 and top 6 gives |−2| < 3, so true.
		return Math.abs(top - listView.getListPaddingTop()) < 3 && listView.getFirstVisiblePosition() == 0;
	}

	public boolean isAdapterEmpty() {
		// A missing adapter counts as empty.
		return getAdapter() == null || getAdapter().getCount() == 0;
	}

	public void clearAdapter() {
		if (getAdapter() != null) getAdapter().clear();
	}

	public void setEmptyTextRes(int resId) {
		if (emptyText5 != null) emptyText5.setText(resId);
	}

	/**
	 * Subclasses override this and call super first, so the cache always holds the latest payload.
	 */
	public void setData(BasketballDetailOddsEntity.BasketballDetailOddsData data) {
		this.data = data;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// result of the custom company picker
		if (requestCode == 132 && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> ids = data.getStringArrayListExtra("custom_companys");
			applyFilter(ids);
		}
		// The super call runs for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

	}

	protected void openCustomOdds(int companyOddsType) {
		// May be null when the subclass has no data, and it is passed on to the picker as is.
		ArrayList<String> ids = collectIds();
		BasketballCustomOddsActivity.launchForResult(this, companyOddsType, ids);
		reportCustomType(companyOddsType);
	}

	protected ArrayList<String> getSavedCompanies(int companyOddsType) {
		// Company ids saved in settings for this odds type.
		return NewsSettings.getBasketballOddsCompanies(companyOddsType);
	}

	protected abstract ArrayList<String> collectIds();

	protected abstract void applyFilter(ArrayList<String> ids);

	protected abstract BaseDataAdapter getAdapter();

	private void reportCustomType(int companyOddsType) {
		Map<String, String> events = new HashMap<>();
		// Types 1, 2 and 3 get a label; any other type sends the event with an empty map.
		switch (companyOddsType) {
			case 2:
				events.put("type", "亚赔");
				break;

			case 1:
				events.put("type", "欧赔");
				break;

			case 3:
				events.put("type", "大小");
				break;
		}
		MobclickAgent.onEvent(getContext(), "basketball_detail_odds_custom", events);
	}
}
