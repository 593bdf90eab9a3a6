/*
 * Builds and renders a flat, multi-type list for handicap odds. setOddsData turns an array of
 * system odds and an optional list of custom-company odds into typed rows: group headers, a
 * rise/flat/lower ring graph, a maximum-water table sorted by handicap, and either company rows or
 * an empty placeholder. It then replaces the adapter data with them. getView dispatches on each
 * row's type code to a per-type inflate-and-bind method, and getItemViewType returns the item's
 * own code so recycled views match their layout. Company-name taps go to OnOddsClickListener, and
 * edit buttons go through PositionClickListener to itemClickListener. All colours are resolved
 * once in the constructor.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.view.RingRadioView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description 赛事详情内亚盘赔率表单列表适配器
 */
public class MatchOddsAdapter extends BaseListAdapter<BaseTypeItem> {

	/**
	 * Row type codes stored in BaseTypeItem.type. getItemViewType returns them unchanged, so each
	 * code selects one layout branch in getView.
	 */
	public static final int TYPE_TITLE = 3;
	public static final int TYPE_MAX_TITLE = 4;
	public static final int TYPE_MAX_DATA = 5;
	public static final int TYPE_MAX_DATA_LAST = 6;
	public static final int TYPE_GROUP_TITLE = 7;
	public static final int TYPE_EMPTY = 8;
	public static final int TYPE_RESERVED = 9;

	/**
	 * Codes for the custom-company header row, company rows and the ring graph row, created only
	 * inside setOddsData.
	 */
	private static final int TYPE_ASIA_TITLE = 0;
	private static final int TYPE_ASIA_ITEM = 1;
	private static final int TYPE_ASIA_GRAPH = 2;

    private boolean showTrends;
	/**
	 * Receives taps on a company name. While it is null, those taps do nothing.
	 */
	private OnOddsClickListener listener;

	/**
	 * Movement colours: red when a current value is above its first value, green when below, and
	 * black when equal.
	 */
	private int textRed;
	private int textGreen;
	private int textBlack;

	/**
	 * Ring graph segment colours, used in the order rise, flat, lower.
	 */
	private final int oddsRedColor;
	private final int oddsBlueColor;
	private final int oddsGreenColor;

	public MatchOddsAdapter(List<BaseTypeItem> data, boolean showTrends) {
		super(data);
		this.showTrends = showTrends;
		textGreen = AppUtils.getColorRes(R.color.text_green_color);
		textRed = AppUtils.getColorRes(R.color.text_red_color);
		textBlack = AppUtils.getColorRes(R.color.text_black_color);
		oddsRedColor = AppUtils.getColorRes(R.color.odds_red_color);
		oddsBlueColor = AppUtils.getColorRes(R.color.odds_blue_color);
		oddsGreenColor = AppUtils.getColorRes(R.color.odds_green_color);
	}

	public void setListener(OnOddsClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		// The item's own type code is the view type, so the list only hands back a convertView
		// that was inflated for the same code.
		return getItem(position).type;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A type code with no case here returns the passed-in convertView untouched.
		switch (getItemViewType(position)) {
		// The company header is a static layout, so nothing is bound.
		case TYPE_ASIA_TITLE:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.match_detail_odds_asia_title, null);
			}
			break;
		case TYPE_ASIA_ITEM:
			convertView = getAsiaItemView(position, convertView, parent);
			break;
		case TYPE_ASIA_GRAPH:
			convertView = getAsiaGraphView(position, convertView, parent);
			break;
		case TYPE_TITLE:
			convertView = getMaxTitleView(position, convertView, parent, false);
			break;
		case TYPE_MAX_TITLE:
			convertView = getMaxTitleView(position, convertView, parent, true);
			break;
		case TYPE_MAX_DATA:
			convertView = getMaxDataView(position, convertView, parent);
			break;
		case TYPE_MAX_DATA_LAST:
			convertView = getMaxDataLastView(position, convertView, parent);
			break;
        case TYPE_GROUP_TITLE:
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.match_detail_odds_group_title, null);
            }
            // Group title and empty rows are EuropeOddsAdapter.OddsGroupItem instances. The cast
            // relies on setOddsData building these codes with that class.
            final EuropeOddsAdapter.OddsGroupItem item = (EuropeOddsAdapter.OddsGroupItem) getItem(position);
            if (item == null) {
                return convertView;
            }
            ViewHelper.setText(convertView, R.id.title, item.title);
            ViewHelper.setTextOrHide(convertView, R.id.subtitle, item.subTitle);
            View edit = ViewHelper.findView(convertView, R.id.edit);
            if (edit != null) {
                // In setOddsData only the custom-company header and the empty placeholder are
                // created editable. The click hands position and item to the inherited
                // itemClickListener.
                if (item.editable) {
                    edit.setVisibility(View.VISIBLE);
                    edit.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
                } else {
                    edit.setVisibility(View.GONE);
                }
            }
            break;
        case TYPE_EMPTY:
            convertView = getEmptyView(position, convertView, parent);
            break;
		}
		return convertView;
	}

	private View getAsiaItemView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.match_detail_odds_asia_item, null);
		}
		// The company header row is also an OddsEntryItem, with null odds, but it is routed to the
		// TYPE_ASIA_TITLE branch and never reaches here.
		OddsEntryItem oddsItem = (OddsEntryItem) getItem(position);
        if (oddsItem == null) {
            return convertView;
        }
		final MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds item = oddsItem.odds;
        if (item == null) {
            return convertView;
        }
		ViewHelper.setText(convertView, R.id.company, item.getName_cn());
		// The id and name are captured as finals so the listener reports this row's company. The
		// listener is re-set on every bind, which replaces the one left by a recycled row.
		final String oddsId = item.getOdds_id();
		final String name = item.getName_cn();
		TextView tvCompany = (TextView) ViewHelper.findView(convertView, R.id.company);
		tvCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The whole data list is passed so the receiver can work with neighbouring
					// rows as well as the tapped one.
					listener.onOddsClick(getData(), position, oddsId, name);
				}
			}
		});
		// The cp values come from the first_* getters and the js values from the current getters.
		// Each current value is coloured against its matching first value.
		float cpUp = item.getFirst_up();
		float cpGoal = item.getFirst_odds();
		float cpDown = item.getFirst_down();
		float jsUp = item.getUp();
		float jsGoal = item.getOdds();
		float jsDown = item.getDown();
		ViewHelper.setPriceText(convertView, R.id.cp_up, cpUp);
		ViewHelper.setNumberText(convertView, R.id.cp_goal, cpGoal);
		ViewHelper.setPriceText(convertView, R.id.cp_down, cpDown);

		int color = textBlack;
		// For example, a first up value of 0.85 shows red if the current value is 0.92, green if
		// it is 0.80, and black if it is unchanged.
		if (jsUp > cpUp) {
			color = textRed;
		} else if (jsUp < cpUp) {
			color = textGreen;
		}
		ViewHelper.setPriceTextColor(convertView, R.id.js_up, jsUp, color);

		// The handicap is compared through AppUtils.getTrend rather than with a direct float
		// comparison. RISE gives red, LOWER gives green, and any other result gives black.
		FootballDetailActivity.OddsTrend oddsTrend = AppUtils.getTrend(cpGoal, jsGoal);
		color = (oddsTrend == FootballDetailActivity.OddsTrend.RISE ? textRed
				: oddsTrend == FootballDetailActivity.OddsTrend.LOWER ? textGreen : textBlack);
		ViewHelper.setScaledTextColor(convertView, R.id.js_goal, jsGoal, color);

		color = jsDown > cpDown ? textRed : jsDown < cpDown ? textGreen : textBlack;
		ViewHelper.setPriceTextColor(convertView, R.id.js_down, jsDown, color);
		return convertView;
	}

	public View getAsiaGraphView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.match_detail_odds_asia_graph, null);
		}
        final OddsCountItem countItem = (OddsCountItem) getItem(position);
        if (countItem == null) {
            return convertView;
        }
        // The colour order must match the order of the values passed to setRadios: rise, flat,
        // lower.
        int[] colors = {oddsRedColor, oddsBlueColor, oddsGreenColor};
        RingRadioView ring = (RingRadioView) ViewHelper.findView(convertView, R.id.radio);
        // The raw counts are passed as floats, for example {5, 2, 3} for ten companies.
        ring.setRadios(new float[] { countItem.riseCount, countItem.flatCount, countItem.lowerCount });
        ring.setRadioColors(colors);

        // Each count is shown with the 家 suffix, for example "5家".
        ViewHelper.setText(convertView, R.id.up_count, countItem.riseCount + "家");
        ViewHelper.setText(convertView, R.id.same_count, countItem.flatCount + "家");
        ViewHelper.setText(convertView, R.id.down_count, countItem.lowerCount + "家");
		return convertView;
	}

    /**
     * Both title codes share one layout. isBigball only swaps the two column labels, and it is
     * true for TYPE_MAX_TITLE, which setOddsData picks when showZero is set.
     */
    public View getMaxTitleView(final int position, View convertView, ViewGroup parent, boolean isBigball) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.match_detail_odds_asia_max_title, null);
		}
		String stw1 = "主队水位";
		String stw2 = "客队水位";
		if (isBigball) {
			stw1 = "大球水位";
			stw2 = "小球水位";
		}
		ViewHelper.setText(convertView, R.id.shuiwei1, stw1);
		ViewHelper.setText(convertView, R.id.shuiwei2, stw2);
		return convertView;
	}

	/**
	 * Middle rows and the final row of the maximum table bind identically. They differ only in
	 * layout, which is why the last row has its own type.
	 */
	public View getMaxDataView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.match_detail_odds_asia_max_data, null);
		}
        MaxOddsItem dataItem = (MaxOddsItem) getItem(position);
        if (dataItem == null) {
            return convertView;
        }
        if (dataItem.odds == null) {
            return convertView;
        }
		bindMaxOdds(position, convertView, parent, dataItem);
		return convertView;
	}

	public View getMaxDataLastView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.match_detail_odds_asia_max_data_last, null);
		}
        MaxOddsItem dataItem = (MaxOddsItem) getItem(position);
        if (dataItem == null) {
            return convertView;
        }
        if (dataItem.odds == null) {
            return convertView;
        }
		bindMaxOdds(position, convertView, parent, dataItem);
		return convertView;
	}

	/**
	 * Repeats the callers' null checks so the helper also stands on its own.
	 */
	private void bindMaxOdds(final int position, View convertView, ViewGroup parent, MaxOddsItem oddsItem) {
        if (oddsItem == null) {
            return;
        }
		MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds item = oddsItem.odds;
        if (item == null) {
            return;
        }
		// The handicap is shown with the same formatHandicapNumeric text that setOddsData used as
		// its grouping key.
		ViewHelper.setText(convertView, R.id.odds, MatchTextUtils.formatHandicapNumeric(item.getOdds()));
		ViewHelper.setText(convertView, R.id.name, item.getName_cn());
		int color = textBlack;
		// Red marks a side on which this company equals the highest value for its handicap level.
		// If several companies tie, each one is red.
		if (oddsItem.isMaxUp) {
			color = textRed;
		}
		ViewHelper.setPriceTextColor(convertView, R.id.up, item.getUp(), color);
		color = textBlack;
		if (oddsItem.isMaxDown) {
			color = textRed;
		}
		ViewHelper.setPriceTextColor(convertView, R.id.down, item.getDown(), color);
	}

    public View getEmptyView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_odds_empty_item, null);
        }
        EuropeOddsAdapter.OddsGroupItem item = (EuropeOddsAdapter.OddsGroupItem) getItem(position);
        if (item == null) {
            return convertView;
        }
        View edit = ViewHelper.findView(convertView, R.id.edit_odds);
        if (edit != null) {
            edit.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
        }
        return convertView;
    }

	/**
	 * Row order is: a statistics group header with the company count, the ring graph, then a title
	 * row plus the sorted maximum rows if any exist. After that comes either the custom-company
	 * header, a column header row and one row per non-null company, or the optional empty
	 * placeholder. showZero only picks which title variant is used.
	 */
	public void setOddsData(MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds[] systemOdds,
			List<MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds> permissionOdds, boolean showZero, boolean showEmpty) {
		// With no system odds the list is cleared entirely, even if permissionOdds has entries.
		if (systemOdds == null || systemOdds.length <= 0) {
			replaceAll(null);
			return;
		}

		List<BaseTypeItem> temp = new ArrayList<>();

		int len = systemOdds.length;

		temp.add(new EuropeOddsAdapter.OddsGroupItem(TYPE_GROUP_TITLE, "赔率统计", "(共" + len + "家)", false));

		OddsCountItem counter = new OddsCountItem(TYPE_ASIA_GRAPH);
		List<BaseTypeItem> data = new ArrayList<>();
		// Both maps are keyed by the formatted handicap string, so handicaps that format to the
		// same text share one maximum.
		Map<String, Float> upMaxMap = new HashMap<>();
		Map<String, Float> downMaxMap = new HashMap<>();

		// First pass. Each company increments exactly one of the three trend counters, so the
		// counters always sum to len.
		for (int n = 0; n < len; n++) {  // 统计各盘口最大水位及升降家数
			MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds item = systemOdds[n];
			String level = MatchTextUtils.formatHandicapNumeric(item.getOdds());
			float CpGoal = item.getFirst_odds();
			float jsUp = item.getUp();
			float jsGoal = item.getOdds();
			float jsDown = item.getDown();

			// For example, three companies at level "0.5" with up values 0.88, 0.95 and 0.90 leave
			// 0.95 in the map.
			if (upMaxMap.containsKey(level)) {
				if (upMaxMap.get(level) < jsUp) {
					upMaxMap.put(level, jsUp);
				}
			} else {
				upMaxMap.put(level, jsUp);
			}

			if (downMaxMap.containsKey(level)) {
				if (downMaxMap.get(level) < jsDown) {
					downMaxMap.put(level, jsDown);
				}
			} else {
				downMaxMap.put(level, jsDown);
			}

			FootballDetailActivity.OddsTrend oddsTrend = AppUtils.getTrend(CpGoal, jsGoal);

			if (oddsTrend == FootballDetailActivity.OddsTrend.RISE) {// 上升
				counter.riseCount++;
			} else if (oddsTrend == FootballDetailActivity.OddsTrend.LOWER) {// 下降
				counter.lowerCount++;
			} else {
				counter.flatCount++;
			}
		}

		if (counter.hasCount()) {
			temp.add(counter);
		}

		// Second pass. A company gets a table row when its up or down value equals its level's
		// maximum. Ties produce several rows, and companies matching neither are skipped.
		for (int n = 0; n < len; n++) {
			MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds item = systemOdds[n];

			boolean up = false;
			boolean down = false;

			String level = MatchTextUtils.formatHandicapNumeric(item.getOdds());

			// Exact float equality matches here because each stored maximum is one of the values
			// returned by the same getters. The map value is unboxed for the comparison.
			if (upMaxMap.containsKey(level) && upMaxMap.get(level) == item.getUp()) {
				up = true;
			}

			if (downMaxMap.containsKey(level) && downMaxMap.get(level) == item.getDown()) {
				down = true;
			}

			if (!up && !down) {
				continue;
			}
			MaxOddsItem smo = new MaxOddsItem(TYPE_MAX_DATA);
			smo.odds = item;
			smo.isMaxUp = up;
			smo.isMaxDown = down;
			// maxKind orders rows that share a handicap: BOTH (1) first, then UP (2), then DOWN
			// (3).
			if (up && down) {
				smo.maxKind = MaxOddsItem.KIND_BOTH;
			} else if (up) {
				smo.maxKind = MaxOddsItem.KIND_UP;
			} else {
				smo.maxKind = MaxOddsItem.KIND_DOWN;
			}
			data.add(smo);
		}
		if (data.size() > 0) {
			// The retype to TYPE_MAX_DATA_LAST has to come after sorting so that the final
			// displayed row gets the last-row layout.
			Collections.sort(data, new OddsMaxComparator());
			((MaxOddsItem) data.get(data.size() - 1)).type = TYPE_MAX_DATA_LAST;
			if (showZero) {
				temp.add(new BaseTypeItem(TYPE_MAX_TITLE));
			} else {
				temp.add(new BaseTypeItem(TYPE_TITLE));
			}
			temp.addAll(data);
		}

		if (permissionOdds != null && permissionOdds.size() > 0) {
			int size = permissionOdds.size();
			// The header count is the full list size, and the flag makes this header's edit button
			// visible.
			temp.add(new EuropeOddsAdapter.OddsGroupItem(TYPE_GROUP_TITLE, "定制公司", "(共" + size
					+ "家)", true));

			// The company column header is an OddsEntryItem with null odds. getView only inflates
			// a layout for it.
			temp.add(new OddsEntryItem(null, TYPE_ASIA_TITLE));

			for (int n = 0; n < size; n++) {
				MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds item = permissionOdds.get(n);
				if (item == null) {
					continue;
				}
				temp.add(new OddsEntryItem(item, TYPE_ASIA_ITEM));
			}
			replaceAll(temp);
		} else {
            if (showEmpty) {
                // The placeholder is editable with empty strings so that getEmptyView can attach
                // the edit click to it.
                temp.add(new EuropeOddsAdapter.OddsGroupItem(TYPE_EMPTY, "", "", true));
            }
			replaceAll(temp);
		}
	}
	
	/**
	 * A raw Comparator over BaseTypeItem. It casts both arguments to MaxOddsItem, so only the
	 * maximum table rows are sorted with it.
	 */
	public static class OddsMaxComparator implements Comparator {
		public int priority = 5;

		@Override
		public int compare(Object a, Object b) {
			return compareMaxOdds((BaseTypeItem) a, (BaseTypeItem) b);
		}

		public int compareMaxOdds(BaseTypeItem smlA, BaseTypeItem smlB) {
			MaxOddsItem t1 = (MaxOddsItem) smlA;
			MaxOddsItem t2 = (MaxOddsItem) smlB;
			MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds a = t1.odds;
			MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds b = t2.odds;

			float ao = a.getOdds();
			float bo = b.getOdds();

			if (ao == bo) {// 盘口相等，按最大水位类型排序
				return t1.maxKind - t2.maxKind;
			} else {
				// Different handicaps are ordered by their difference times 100, truncated to an
				// int. For example, 0.75 against 0.25 gives 50, so 0.25 sorts first.
				return (int) (ao * 100 - bo * 100);
			}
		}
	}

    /**
     * kind holds the same code that is passed to the superclass as the row type.
     */
    public static class OddsEntryItem extends BaseTypeItem {
        public MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds odds;
        public int kind;

        public OddsEntryItem(MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds odds, int kind) {
            super(kind);
            this.odds = odds;
            this.kind = kind;
        }
    }

    /**
     * setOddsData increments these private counters directly, which it can do because the class is
     * nested in the adapter.
     */
    public static class OddsCountItem extends BaseTypeItem {
        private int riseCount = 0;
        private int flatCount = 0;
        private int lowerCount = 0;
        public OddsCountItem(int type) {
            super(type);
        }

        /**
         * True as soon as any one of the three counters is non-zero.
         */
        public boolean hasCount() {
            return !(riseCount == 0 && flatCount == 0 && lowerCount == 0);
        }
    }

    /**
     * A row of the maximum table. The flags say which sides hold their level's maximum, and
     * maxKind drives the sort.
     */
    public static class MaxOddsItem extends BaseTypeItem {
        private MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds odds;
        private boolean isMaxUp, isMaxDown;
        private int maxKind;
        public static final int KIND_BOTH = 1;
        public static final int KIND_UP = 2;
        public static final int KIND_DOWN = 3;

        public MaxOddsItem(int type) {
            super(type);
        }

        @Override
        public String toString() {
            return "StatisticsMaxOdds [odds=" + odds.toString() + ", isMaxUp=" + isMaxUp + ", isMaxDown=" + isMaxDown
                    + "]";
        }
    }

	@Override
    public int getViewTypeCount() {
        return 9;
    }

	/**
	 * Called with the whole row list, the tapped position, and the company's odds id and display
	 * name.
	 */
	public interface OnOddsClickListener {
        void onOddsClick(List<BaseTypeItem> allData, int position, String oddsId, String name);
    }
}
