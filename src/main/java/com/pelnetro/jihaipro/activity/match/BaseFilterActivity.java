/*
 * Base screen for picking which leagues to show: it reads the full item list, the names already
 * picked and a list type from the launching Intent, then shows the items in a grid whose taps flip
 * each item's selected flag between 0 and 1. Each tap or select-all change recomputes the shown
 * and hidden match totals and keeps the select-all box in step with the items. Subclasses fill the
 * adapter and decide what select-all and confirm do. The static joinNames and splitNames helpers
 * convert a name list to and from one comma-separated string, and MatchFilterItem is the
 * parcelable row passed between screens.
 */
package com.pelnetro.jihaipro.activity.match;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.MatchFilterAdapter;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.NameResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选联赛界面基类
 */
public abstract class BaseFilterActivity extends BaseFragmentActivity {

	/**所有记录*/
	protected ArrayList<MatchFilterItem> items;
	/**选中的记录*/
	protected List<String> curFilterList;

	/**所有记录*/
	protected static String allListExtra = "all_list";
	/**选中的记录名称*/
	protected static String curFilterListExtra = "cur_filter_list";
	
	public static String listTypeExtra = "list_type";

	public static String checkAllExtra = "is_check_all";
	/**筛选标题*/
	protected static String filterTitleExtra = "filter_title";
	/**筛选模式*/
	protected static String filterModeExtra = "filter_mode";
	
	public static String filterExtra = "filter";

	/**全选框view*/
	protected CheckedTextView selectAllCheckBox;
	
	/**全选框文字显示区*/
	protected View selectAllText;

	/**显示数*/
	protected TextView showCountView;

	/**隐藏数*/
	protected TextView hideCountView;

	protected GridView gridView;

	protected MatchFilterAdapter filterAdapter;

	protected int itemCount;

	/**赛果类型*/
	protected int listType;
	
	protected ImageView emptyImage;
	
	protected RadioGroup matchTypeGroup;
	
	protected List<RadioButton> radioButtons = new ArrayList<RadioButton>();


	@Override
	protected void initViews() {
		// Missing extras leave items and curFilterList null and listType at 1, so subclasses must
		// cope with null lists.
		items = getIntent().getParcelableArrayListExtra(allListExtra);
		curFilterList = getIntent().getStringArrayListExtra(curFilterListExtra);
		listType = getIntent().getIntExtra(listTypeExtra, 1);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initFilterViews();
	}

	protected void initFilterViews() {
		setContentView(R.layout.match_filter);
		String filterTitle = getIntent().getStringExtra(filterTitleExtra);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText(filterTitle);
		this.gridView = (GridView) findViewById(R.id.grid);
		View emptyView = findViewById(R.id.empty_view);
		gridView.setEmptyView(emptyView);
		// The adapter starts with no data, so isAllChecked, getCheckedNames and updateCounts see
		// an empty or null list until a subclass supplies items.
		filterAdapter = new MatchFilterAdapter(null);
		gridView.setAdapter(filterAdapter);
		filterAdapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<MatchFilterItem>() {

			@Override
			public void onItemClick(View v, MatchFilterItem item, int position) {
				// 切换选中状态
				if (item.selected == 0) {
					item.selected = 1;
				} else {
					item.selected = 0;
				}
				if (item.selected == 1) {
					v.setBackgroundResource(R.drawable.corner5_light_blue_solid);
					// Selecting one item can complete the set, so the box is re-checked from every
					// item; deselecting any item means not all are selected, so the box is simply
					// cleared.
					selectAllCheckBox.setChecked(isAllChecked());
				} else {
					v.setBackgroundResource(R.drawable.corner5_blue_stroke);
					selectAllCheckBox.setChecked(false);
				}
				updateCounts();
			}

		});
		// selectAllCheckBox is assigned after the item listener is registered. This works only
		// because that listener runs on a tap, after initFilterViews has returned.
		selectAllCheckBox = (CheckedTextView) findViewById(R.id.select_all);
		selectAllCheckBox.setOnClickListener(this);
		selectAllText = findViewById(R.id.select_all_text);
		selectAllText.setOnClickListener(this);
		showCountView = (TextView) findViewById(R.id.match_show_count);
		hideCountView = (TextView) findViewById(R.id.match_hide_count);
		findViewById(R.id.confirm).setOnClickListener(this);
		
		// The match-type group is hidden for list type 6 before matchTypeGroup is assigned; both
		// refer to the same view, and afterInit repeats the same hide.
		if(listType == 6){
			findViewById(R.id.filter_match_type).setVisibility(View.GONE);
		}
		matchTypeGroup = (RadioGroup) findViewById(R.id.filter_match_type);
		
		RadioButton allRadio = (RadioButton) findViewById(R.id.all);
		RadioButton levelOneRadio = (RadioButton) findViewById(R.id.level_one);
		RadioButton jinCaiRadio = (RadioButton) findViewById(R.id.jin_cai);
		RadioButton zhuCaiRadio = (RadioButton) findViewById(R.id.zhu_cai);
		RadioButton danChangRadio = (RadioButton) findViewById(R.id.dan_chang);
		// The order of radioButtons only affects iteration; updateTypeface matches buttons by view
		// id, not by position.
		radioButtons.add(allRadio);
		radioButtons.add(levelOneRadio);
		radioButtons.add(jinCaiRadio);
		radioButtons.add(zhuCaiRadio);
		radioButtons.add(danChangRadio);
		emptyImage =(ImageView) findViewById(R.id.iv_empty_view);
		
	}

	/**
	 * Bolds the one button whose id equals id and sets every other button to normal; an id
	 * matching no button leaves all buttons normal.
	 */
	protected void updateTypeface(int id) {
		if (radioButtons != null && radioButtons.size() >0) {
			for (RadioButton rb : radioButtons) {
				if (id == rb.getId()) {
					Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
					rb.setTypeface(typeface);
				} else {
					Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
					rb.setTypeface(typeface);
				}
			}
		}
	}
	
	@Override
	protected void afterInit() {
		if(listType == 6){
			findViewById(R.id.filter_match_type).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm: // 完成
			onConfirm();
			break;
		case R.id.select_all:
		case R.id.select_all_text:
			// The new state is the opposite of the box's current state, so the checkbox and its
			// label toggle identically; updateCounts runs after onSelectAllChanged so the totals
			// include whatever the subclass changed.
			boolean isSelectAll = !selectAllCheckBox.isChecked();
			selectAllCheckBox.setChecked(isSelectAll);
			onSelectAllChanged(isSelectAll);
			updateCounts();
			break;
		}
	}

	/**
	 * 全选按钮改变
	 * @param isSelectAll
	 */
	protected abstract void onSelectAllChanged(boolean isSelectAll);
	
	/**
	 * 将界面数据应用
	 * @param items
	 */
	protected abstract void applyItems(ArrayList<MatchFilterItem> items);

	/**
	 * 点击完成时回调
	 */
	protected abstract void onConfirm();

	/**
	 * 判定是否全部选择
	 * 
	 * @return
	 */
	protected boolean isAllChecked() {
		// With no adapter the method falls through and reports true; an empty list reports false.
		// For example, selected flags [1, 1, 0] stop at the third item and return false.
		if (filterAdapter != null) {
			List<MatchFilterItem> list = filterAdapter.getData();
			if (list == null || list.size() == 0)
				return false;
			for (MatchFilterItem temp : list) {
				if (temp.selected == 0)
					return false;
			}
			
		}
		return true;
	}
	
	/**
	 * 参赛队伍选择
	 * @return 返回选择的联赛名称
	 */
	public ArrayList<String> getCheckedNames() {
		// Returns null when there is no adapter or no items, but an empty list when items exist
		// and none is selected, so callers must handle both.
		if(filterAdapter == null) {
			return null;
		}
		List<MatchFilterItem> list = filterAdapter.getData();
		if(list == null || list.size() == 0){
			return null;
		}
		ArrayList<String> checkedNames = new ArrayList<String>();
		for (MatchFilterItem temp : list) {
			if(temp.selected == 1) {
				checkedNames.add(temp.name);
			}
		}
		return checkedNames;
	}
	
	/**
	 * 更新显示数和隐藏数
	 */
	protected void updateCounts() {
		if(filterAdapter == null || showCountView == null || hideCountView == null) {
			return;
		}
		// Totals add each item's count, not the number of items. For example, counts 5 (selected),
		// 3 (not selected) and 2 (selected) show 7 and hide 3.
		List<MatchFilterItem> list = filterAdapter.getData();
		if(list == null || list.size() == 0) {
			showCountView.setText("0");
			hideCountView.setText("0");
			return;
		}
		int showCount = 0;
		int hideCount = 0;
		for (MatchFilterItem temp : list) {
			if(temp.selected == 1) {
				showCount += temp.count;
			} else {
				hideCount += temp.count;
			}
		}
		showCountView.setText("" + showCount + "");
		hideCountView.setText("" + hideCount + "");
	}

	/**
	 * 修改指定列表的选中状态
	 * @param isCheck
	 */
	protected void setItemsChecked(boolean isCheck, ArrayList<MatchFilterItem> items) {
		// Only flags are changed here; the grid backgrounds, select-all box and totals are not
		// refreshed, so callers must do that themselves.
		if(items == null || items.size() == 0){
			return;
		}
		for (MatchFilterItem temp : items) {
			if(isCheck){
				temp.selected = 1;
			}else{
				temp.selected = 0;
			}
		}
	}

	/**
	 * 将选择比赛转化成string
	 * @param list
	 * @return
	 */
	public static String joinNames(List<String>list){
		// A null or empty list gives null. ["a", "b"] gives "a,b". A name that contains a comma
		// splits into two when read back by splitNames.
		String str=null;
		if(null!=list&&list.size()>0){
			StringBuilder builder=new StringBuilder();
			for(String id:list){
				builder.append(id);
				builder.append(",");
			}
			if(list.size()>0)builder.deleteCharAt(builder.length()-1);
			return builder.toString();
		}
		return str;
	}
	
	
	
	protected void handleIntent(Intent intent) {
		
	}
	
	/**
	 * 筛选数据
	 *
	 */
	public static class MatchFilterItem implements Parcelable {

		/**赛事类型*/
		public static final int KIND_1 = 1;
		public static final int KIND_2 = 2;
		public static final int KIND_3 = 3;
		public static final int KIND_4 = 4;
		
		/**联赛名称（用于显示）*/
		public String name;
		/**联赛类型*/
		public int typeId;
		/**联赛代号*/
		public String code;
		/**联赛在赛程结果中的比赛数量*/
		public int count;
		/**筛选框中的选中状态,0:未选中，1:选中*/
		public int selected;
		/**联赛率，默认为-1*/
		public float rate = -1.0f;
		
		/**
		 * No constructor sets flag1, flag2 or flag3, so they stay 0 unless assigned directly; they
		 * are still carried through the parcel.
		 */
		public byte flag1, flag2, flag3;
		/**联赛在赛程结果中的先后顺序*/
		public int sequence;

		/**由联赛代号得到的名称*/
		public String displayName;

		public MatchFilterItem() {}
		
		/**
		 * Fields are read in exactly the order writeToParcel writes them; changing either method
		 * without the other shifts every later field.
		 */
		private MatchFilterItem(Parcel in) {
			this.name = in.readString();
			this.typeId = in.readInt();
			this.code = in.readString();
			this.count = in.readInt();
			this.selected = in.readInt();
			this.rate = in.readFloat();
			this.flag1 = in.readByte();
			this.flag2 = in.readByte();
			this.flag3 = in.readByte();
			this.sequence = in.readInt();
			this.displayName = in.readString();
		}

		/**
		 * 构造筛选数据，默认选中
		 * @param name 联赛名称
		 * @param code 联赛代号
		 * @param count 联赛比赛数量
		 * @param rate 联赛率
		 * @param typeId 联赛类型
		 * @param sequence 联赛在赛程结果中的先后顺序
		 */
		public MatchFilterItem(String name, String code, int count, float rate, int typeId,
				int sequence) {
			this.name = name;
			this.code = code;
			// displayName is derived from code through NameResolver at construction and is not
			// recomputed if code changes later.
			this.displayName = NameResolver.getInstance().getNameByCode(this.code);
			this.count = count;
			// Items built with this constructor start selected, so a new list begins with
			// everything shown.
			this.selected = 1;
			this.rate = rate;
			this.typeId = typeId;
			this.sequence = sequence;
		}
		
		/**
		 * 构造筛选数据，先后顺序默认为0
		 * @param name 联赛名称
		 * @param code 联赛代号
		 * @param count 联赛比赛数量
		 * @param rate 联赛率
		 * @param typeId 联赛类型
		 */
		public MatchFilterItem(String name, String code, int count, float rate, int typeId) {
			this(name, code, count, rate, typeId, 0);
		}

		/**
		 * Android calls CREATOR to rebuild items from getParcelableArrayListExtra, as initViews
		 * does with the all_list extra.
		 */
		public static final Parcelable.Creator<MatchFilterItem> CREATOR = new Parcelable.Creator<MatchFilterItem>() {

			@Override
			public MatchFilterItem createFromParcel(Parcel source) {
				return new MatchFilterItem(source);
			}

			@Override
			public MatchFilterItem[] newArray(int size) {
				return new MatchFilterItem[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.name);
			dest.writeInt(this.typeId);
			dest.writeString(this.code);
			dest.writeInt(this.count);
			dest.writeInt(this.selected);
			dest.writeFloat(this.rate);
			dest.writeByte(this.flag1);
			dest.writeByte(this.flag2);
			dest.writeByte(this.flag3);
			dest.writeInt(this.sequence);
			dest.writeString(this.displayName);
		}
	}
	
	/**
	 * 将逗号分隔的字符串拆分为列表，没有内容时返回null
	 */
	public static ArrayList<String> splitNames(String names){
		ArrayList<String> data = null;
		// Null or "" gives null. Empty pieces are dropped, so "a,,b" gives [a, b], and ",,"
		// produces no names and also gives null.
		if(TextUtils.isEmpty(names)){
			return data;
		}
		String [] strs = names.split(",");
		data = new ArrayList<String>();
		if(strs!=null&&strs.length>0){
			for(int i=0;i<strs.length;i++){
				if(!TextUtils.isEmpty(strs[i])){
					data.add(strs[i]);
				}
			}
		}
		if(data.size()>0){
			return data;
		}else{
		return null;
		}
	}

}
