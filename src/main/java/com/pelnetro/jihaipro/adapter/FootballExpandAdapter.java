/*
 * Shows football matches in an expandable list grouped by title, with a pinned header redrawn from
 * the group under it, and keeps live scores current for one selected group. The data-setting
 * overrides rebuild matchPositions, a map from match id to the child slot of that group.
 * updateLiveMatches uses it to find each match, update it in place, re-sort the group with
 * MatchComparator and redraw. MixedMatchBinder receives the list view, the selected group, hinted
 * match ids and the countdown start and stop calls. Call setSelectedGroup before loading that
 * group's children, since selecting a group does not rebuild the index by itself.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntityItem;
import com.pelnetro.jihaipro.entity.match.FootballLiveEntity;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.entity.match.MatchResultSplitItem;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.basketball.adapter.FootballListItemProvider;
import com.pelnetro.jihaipro.basketball.adapter.MixedMatchBinder;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 足球比分分组列表适配器
 */
public class FootballExpandAdapter extends BaseExpandAdapter implements StickyTopExpandableListView.StickyHeaderAdapter {

    /**
     * Child view types read by getChildView; only the first two are used for children, matching
     * getChildTypeCount returning 2.
     */
    public static final int TYPE_FOOTBALL = 0;
	public static final int TYPE_DATE = 1;
	public static final int TYPE_HEADER = 2;
	private final MixedMatchBinder tracker;
	private final FootballListItemProvider footballRenderer;
	/**
	 * Ids from the latest non-empty setMatchHints call; the same list instance is handed to the
	 * tracker.
	 */
	private List<String> matchIds;
	private HashMap<String, ChildPosition> matchPositions;
	/**
	 * The default 5 falls into MatchComparator's default branch, ordering ties by match time.
	 */
	private int sortType = 5;
	private final MatchComparator comparator;
	/**
	 * -1 means no group is selected; rebuildMatchIndex then leaves the index empty and
	 * startLiveRefresh does nothing.
	 */
	private int selectedGroup = -1;
	public FootballExpandAdapter(){
		super(null,null);
		comparator = new MatchComparator();
		// Creates the empty index so updateLiveMatches can look it up before any data arrives;
		// with selectedGroup still -1 nothing is indexed.
		rebuildMatchIndex();
		tracker = new MixedMatchBinder(this);
		footballRenderer = new FootballListItemProvider(AppUtils.getLayoutInflater(), 0);
	}
	
	@Override
	public int getChildTypeCount() {
		return 2;
	}
	
	/**
	 * Where a match sits in the adapter, stored per match id in matchPositions.
	 */
	public static class ChildPosition{
		public int groupIndex;
		public int childIndex;

		public ChildPosition(int groupIndex, int childIndex) {
			this.groupIndex = groupIndex;
			this.childIndex = childIndex;
		}
	}
	
	/**
	 * The arrow follows the isExpand argument passed by the list view, not the group's own
	 * isExpand flag that getGroupView uses.
	 */
	@Override
	public void configureHeader(StickyTopExpandableListView view, View header, int groupPosition, int childPosition, int state, boolean isExpand) {
		if(header == null){
			return;
		}
		NormalExpandGroup groupItem = (NormalExpandGroup)getGroup(groupPosition);
		if(groupItem != null){
			ViewHelper.setTextOrHide(header, R.id.title, groupItem.title);
			ViewHelper.setTextOrInvisible(header, R.id.subtitle, groupItem.subTitle);
		}
		IconTextView arrowView = (IconTextView)ViewHelper.findView(header, R.id.expand);
		if(arrowView != null){
			if(isExpand){
				arrowView.setIconText(R.string.ic_group_expand);
				arrowView.setTextSize(expandIconSize);
			}else{
				arrowView.setIconText(R.string.ic_group_close);
				arrowView.setTextSize(closeIconSize);
			}
		}
	}

	@Override
	public int getGroupType(int groupPosition) {
		return super.getGroupType(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpand,
			View view, ViewGroup parent) {
		NormalExpandGroup groupItem = (NormalExpandGroup)getGroup(groupPosition);
		if(view == null){
			view = inflater.inflate(R.layout.match_result_list_group, null);
		}
		if(groupItem != null){
			ViewHelper.setText(view, R.id.title, groupItem.title);
			ViewHelper.setTextOrInvisible(view, R.id.subtitle, groupItem.subTitle);
			IconTextView arrowView = (IconTextView)ViewHelper.findView(view, R.id.expand);
			if(arrowView != null){
				boolean expand = groupItem.isExpand;
				if(expand){
					arrowView.setIconText(R.string.ic_group_expand);
					arrowView.setTextSize(expandIconSize);
				}else{
					arrowView.setIconText(R.string.ic_group_close);
					arrowView.setTextSize(closeIconSize);
				}
			}
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		int childType = getChildType(groupPosition, childPosition);
		// Football rows are built by footballRenderer, which may return a different view than the
		// recycled one; any other type returns the recycled view unchanged, which can be null.
		switch (childType) {
		case TYPE_FOOTBALL:
			{
				if (view == null) {
					view = inflater.inflate(R.layout.bifen_football_list_item, parent, false);
				}
				BaseTypeItem childItem = getChild(groupPosition,
						childPosition);
				// Without an item or entity the row is returned unbound, so it can still show a
				// recycled match.
				if (childItem == null) {
					return view;
				}
				FootballEntity entity = ((FootballEntityItem)childItem).entity;
				if(entity == null){
					return view;
				}
				
				view = footballRenderer.createItemView(groupPosition, childPosition,
						view, parent, entity);
			}
			
			break;
		case TYPE_DATE:
			{
				view = getDateView(groupPosition, childPosition, isLastChild, view,
						parent);
			}
			break;
		default:
			break;
		}
		return view;
	}
	
	public View getDateView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent){
		if (view == null) {
			view = inflater.inflate(R.layout.match_result_list_date_item, parent, false);
		}
		// Assumes every date child is a MatchResultSplitItem; a null child leaves the recycled
		// date text in place.
		MatchResultSplitItem dateItem = (MatchResultSplitItem)getChild(groupPosition,
				childPosition);
		if(dateItem != null){
			ViewHelper.setText(view,R.id.date,dateItem.date);
		}
		return view;
	}

	/**
	 * Applies live fields only to matches of the selected group, found by id in matchPositions;
	 * ids from other groups are ignored. datas must not be null. The group is re-sorted and
	 * redrawn whenever datas is non-empty, even if no id matched.
	 */
	public void updateLiveMatches(List<FootballLiveEntity> datas){
		int count = datas.size();
		for(int i = 0;i < count;i++){
			FootballLiveEntity item = datas.get(i);
			String matchId = item.getMatchId();
			// An empty id ends the whole loop, so later entries in the list are not applied.
			if(TextUtils.isEmpty(matchId)){
				break;
			}
			if(matchPositions.containsKey(matchId)){
				ChildPosition pos = matchPositions.get(matchId);
				if(pos != null){
					FootballEntityItem entityItem = (FootballEntityItem)getChild(pos.groupIndex, pos.childIndex);
					if(entityItem != null){
						FootballEntity entity = entityItem.entity;
						if(entity != null){
							entity.updateLiveProperty(item);
						}
					}
				}
			}
		}
		if(count > 0){
			sortChildren(selectedGroup);
			notifyIfNotEmpty();
		}
	}
	
	/**
	 * Null or empty hints leave the previous ids and the tracker untouched.
	 */
	public void setMatchHints(List<MatchHint> hints){
		if(hints != null && hints.size() > 0){
			if(this.matchIds == null){
				this.matchIds = new ArrayList<String>();
			}
			this.matchIds.clear();
			// This redraw goes straight to the base class, so the tracker is not asked to refresh
			// here.
			notifyIfNotEmpty();
			int count = hints.size();
			for(int i = 0;i < count;i++){
				MatchHint item = hints.get(i);
				this.matchIds.add(item.matchId);
			}
			if(tracker != null){
				tracker.setPendingIds(matchIds);
			}
			// Makes the next notifyDataSetChanged only set the flag instead of refreshing the
			// tracker.
			notified = false;
		}
	}
	
	/**
	 * False until the first notifyDataSetChanged after construction or setMatchHints; while true,
	 * each notifyDataSetChanged also calls tracker.refreshItems before redrawing.
	 */
	private boolean notified = false;
	@Override
	public void notifyDataSetChanged() {
		if(notified){
			if(tracker != null){
				tracker.refreshItems();
			}
		}else{
			notified = true;
		}
		super.notifyDataSetChanged();
	}
	/**
	 * Only children added to the selected group change the index, since no other group is indexed.
	 */
	@Override
	public void addChild(int groupPosition, BaseTypeItem child) {
		super.addChild(groupPosition, child);
		if(groupPosition == selectedGroup){
			rebuildMatchIndex();
		}
	}
	
	/**
	 * Group-level changes always rebuild the index, whichever group they touch.
	 */
	@Override
	public void addGroup(BaseExpandGroup group, List<BaseTypeItem> children) {
		super.addGroup(group, children);
		rebuildMatchIndex();
	}

	@Override
	public void appendData(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
		super.appendData(groups, children);
		rebuildMatchIndex();
	}

	@Override
	public void setChildren(int groupIndex, List<BaseTypeItem> items) {
		super.setChildren(groupIndex, items);
		if(groupIndex == selectedGroup){
			rebuildMatchIndex();
		}
	}
	@Override
	public void setData(List<BaseExpandGroup> list, List<List<BaseTypeItem>> allChildren) {
		super.setData(list, allChildren);
		rebuildMatchIndex();
	}

	/**
	 * Only records the group and tells the tracker; matchPositions still describes the previous
	 * group until a data call rebuilds it.
	 */
	public void setSelectedGroup(int selectedGroup) {
		this.selectedGroup = selectedGroup;
		if(tracker != null){
			tracker.setGroupIndex(selectedGroup);
		}
	}
	
	/**
	 * Every child of the selected group is cast to FootballEntityItem, so that group must hold
	 * only football rows; with duplicate match ids the later child wins.
	 */
	private void rebuildMatchIndex(){
		if(matchPositions == null){
			matchPositions = new HashMap<String, ChildPosition>();
		}
		matchPositions.clear();
		if(selectedGroup == -1){
			return;
		}
		int count = getChildrenCount(selectedGroup);
		for(int i = 0;i < count;i++){
			FootballEntityItem item = (FootballEntityItem)getChild(selectedGroup, i);
			if(item == null){
				continue;
			}
			FootballEntity entity = item.entity;
			if(entity == null){
				continue;
			}
			matchPositions.put(entity.getMatchId(), new ChildPosition(selectedGroup,i));
		}
	}

	/**
	 * Base-class sorting uses this shared instance, so setSortType changes the order of the next
	 * sort.
	 */
	@Override
	public Comparator<BaseTypeItem> getChildComparator() {
		return comparator;
	}

	/**
	 * Orders rows by sort flag through compareByFinishTime, breaking ties by sortType: 6 by
	 * lottery week then number, 7 by session, anything else by match time. compare casts without
	 * checks, so both items must be FootballEntityItem with non-null entities.
	 */
	public static class MatchComparator implements Comparator {

		public int sortType = 5;
		@Override
		public int compare(Object o1, Object o2) {
			return compareItems((BaseTypeItem) o1,
					(BaseTypeItem) o2);
		}
		

		public int compareItems(BaseTypeItem item1, BaseTypeItem item2) {
			int orderResult = 0;
			FootballEntity start = ((FootballEntityItem) item1).entity;
			FootballEntity end = ((FootballEntityItem) item2).entity;
			orderResult = compareByFinishTime(start, end);
			switch(sortType){
			case 6: //按号码排序
			{
				if(orderResult == 0){
					int startWeek = start.getSortByMatchLotteryWeek();
					int endWeek = end.getSortByMatchLotteryWeek();
					// Equal weeks compare lottery numbers; different weeks go through
					// compareLotteryWeek so weeks 1 and 2 can sort after later weeks.
					if(startWeek == endWeek){
						orderResult = start.getSortByMatchLotteryNumber() - end.getSortByMatchLotteryNumber();
					}else{
						orderResult = compareLotteryWeek(startWeek, endWeek);
					}
				}
				
			}
			break;
			case 7: //按场次排序
				{
					if(orderResult == 0){
						LogUtil.logError(start.getSortByDanChangSession() + " " + end.getSortByDanChangSession());
						// Equal flags return the session difference directly; different flags fall
						// to the break and return the flag difference.
						return start.getSortByDanChangSession() - end.getSortByDanChangSession();
					}
				}
				break;
			default:{
				if (orderResult == 0) {
					orderResult = start.getMatchTime()
							.compareTo(end.getMatchTime());
				}
			}
				break;
			}
			
			return orderResult;
		}
		
		/**
		 * 按排序标记比较，结束时间未过期的场次标记按0计算
		 */
		public int compareByFinishTime(FootballEntity left,FootballEntity right){
			int leftFlag = 0;
			int rightFlag = 0;
			leftFlag = left.getSortFlag();
			long leftFinishTime = left.getFinishTime();
			// -100 marks a cleared finish time. Once the server time is more than 30 past it, the
			// entity's finish time is cleared as a side effect of sorting, so later comparisons
			// use its real flag. Example: flags 2 and 1 with left just finished give 0 - 1 = -1,
			// so left sorts first.
			if(leftFinishTime != -100){
				if((DateUtils.getServerTimeMillis() - left.getFinishTime()) > 30){
					left.setFinishTime(-100);
				}else{
					leftFlag = 0;
				}
			}
			
			rightFlag = right.getSortFlag();
			if(right.getFinishTime() != -100){
				if((DateUtils.getServerTimeMillis() - right.getFinishTime()) > 30){
					right.setFinishTime(-100);
				}else{
					rightFlag = 0;
				}
			}
			
			return leftFlag - rightFlag;
		}
		
		/**
		 * Returns the mapped startWeek minus the mapped endWeek, each mapped against the other.
		 * Example: start 7, end 1 gives 7 - 8 = -1, so start sorts first; start 1, end 7 gives 1.
		 */
		public int compareLotteryWeek(int startWeek,int endWeek){
			return converLotteryWeekForFinish(endWeek, startWeek) - converLotteryWeekForFinish(startWeek, endWeek);
		}
		
		/**
		 * Returns endWeek, except that 1 becomes 8 and 2 becomes 9 when startWeek is at least 6 or
		 * at most 2. Example: start 4, end 1 in compareLotteryWeek gives 4 - 1 = 3, since week 4
		 * leaves week 1 unmapped.
		 */
		private int converLotteryWeekForFinish(int startWeek,int endWeek){
			int result = endWeek;
			if(startWeek >= 6){
				if(endWeek > 2){
					result = endWeek;
				}else{
					switch(endWeek){
					case 2:
						result = 9;
						break;
					case 1:
						result = 8;
						break;
					}
				}
			}else{
				if(startWeek > 2 || endWeek > 2){
					result = endWeek;
				}else{
					switch(endWeek){
					case 2:
						result = 9;
						break;
					case 1:
						result = 8;
						break;
					}
				}
			}
			return result;
		}
	}
	
	/**
	 * Affects only later sorts; nothing is re-sorted here.
	 */
	public void setSortType(int sortType) {
		if (comparator != null) {
			comparator.sortType = sortType;
		}
		this.sortType = sortType;
	}
	
	public int getSortType(){
		return this.sortType;
	}
	
	/**
	 * Match states 1 and 3 count as live; each child is cast to FootballEntityItem and its entity
	 * is read without a null check.
	 */
	private boolean hasLiveMatch(){
		List<BaseTypeItem> data = getChildren(selectedGroup);
		if(data != null && data.size() > 0){
			int count = data.size();
			for(int i = 0;i < count;i++){
				FootballEntityItem item = (FootballEntityItem)data.get(i);
				if(item == null){
					continue;
				}
				int matchState = item.entity.getMatchState();
				if(matchState == 1 || matchState == 3){
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	public void setListView(ExpandableListView listView){
		if(tracker != null){
			tracker.setListView(listView);
		}
	}
	
	/**
	 * Redraws through the base class, skipping the override's tracker refresh and its notified
	 * flag.
	 */
	public void notifyIfNotEmpty(){
		if(!isEmpty()){
			super.notifyDataSetChanged();
		}
	}
	
	/**
	 * Starts the countdown only when a group is selected and holds a live match; stopLiveRefresh
	 * stops it regardless.
	 */
	public void startLiveRefresh() {
		if(selectedGroup < 0){
			return;
		}
		if(hasLiveMatch()){
			if(tracker != null){
				tracker.startCountDown();
			}
		}
	}
	
	public void stopLiveRefresh() {
		if(tracker != null){
			tracker.stopCountDown();
		}
	}

	/**
	 * 设置Item事件监听
	 * @param listener 事件监听器
	 */
	@Override
	public void setGroupListener(ClickListenerWithData.ClickCallback listener){
		// The renderer gets the listener too, so clicks inside football rows reach it.
		super.setGroupListener(listener);
		footballRenderer.setListener(listener);
	}

}
