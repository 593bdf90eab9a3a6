/*
 * Lists football matches in a flat ListView, building each row through FootballCollectItemProvider
 * and leaving live countdown, hinted ids and item refreshes to FootballMatchBinder.
 * FootballComparator orders entities by sort flag, then by lottery week and number, session or
 * match time depending on sortType. setSortType stores that type both in the comparator and in the
 * renderer, and getSortType reads it back from the renderer. startLiveRefresh runs the countdown
 * only while some match is live.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.basketball.adapter.FootballCollectItemProvider;
import com.pelnetro.jihaipro.basketball.adapter.FootballMatchBinder;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FootballListAdapter extends BaseListAdapter<FootballEntity> {

	private final FootballMatchBinder tracker;
	private final FootballCollectItemProvider renderer;
	
	@Override
	public Comparator<FootballEntity> getComparator() {
		return comparator;
	}

	/**
	 * Returned by getComparator for base-class sorting; setSortType changes its sortType in place.
	 */
	private final FootballComparator comparator;

	/**
	 * type is only passed on to the renderer.
	 */
	public FootballListAdapter(List<FootballEntity> datas,int type) {
		super(datas);
		comparator = new FootballComparator();
		tracker = new FootballMatchBinder(this);
		renderer = new FootballCollectItemProvider(AppUtils.getLayoutInflater(), type);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// data must be non-null; the renderer binds the whole row.
		FootballEntity item = data.get(position);
		return renderer.createItemView(position, convertView, parent, item);
	}

	public void setListView(ListView listView){
		if(tracker != null){
			tracker.setListView(listView);
		}
	}
	
	private boolean notified = false;
	private List<String> matchIds;

	public void setMatchHints(List<MatchHint> hints){
		if(hints != null && hints.size() > 0){
			if(this.matchIds == null){
				this.matchIds = new ArrayList<String>();
			}
			this.matchIds.clear();
			// This call goes through the override below, so if notified is already true the
			// tracker refreshes while the id list is empty.
			notifyDataSetChanged();
			int count = hints.size();
			for(int i = 0;i < count;i++){
				MatchHint item = hints.get(i);
				this.matchIds.add(item.matchId);
			}
			if(tracker != null){
				tracker.setPendingIds(matchIds);
			}
			notified = false;
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The first call after construction or setMatchHints only sets the flag; each later call
		// also has the tracker refresh its items.
		if(notified){
			if(tracker != null){
				tracker.refreshItems();
			}
		}else{
			notified = true;
		}
		super.notifyDataSetChanged();
	}
	
	public void startLiveRefresh(){
		if(hasLiveMatch()){
			if(tracker != null){
				tracker.startCountDown();
			}
		}
	}
	
	private boolean hasLiveMatch(){
		if(data != null && data.size() > 0){
			for(int i = 0;i < data.size();i++){
				int matchState = this.data.get(i).getMatchState();
				// States 1 and 3 are treated as live.
				if(matchState == 1 || matchState == 3){
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	public void stopLiveRefresh(){
		if(tracker != null){
			tracker.stopCountDown();
		}
	}
	
	/**
	 * The renderer keeps the sort type that getSortType returns, so the comparator and renderer
	 * stay in step only through this method.
	 */
	public void setSortType(int sortType) {
		if (comparator != null) {
			comparator.sortType = sortType;
		}
		renderer.setLocalCheckVer(sortType);
	}
	
	public int getSortType(){
		return renderer.getPrefs();
	}

	/**
	 * Orders FootballEntity values by sort flag, breaking ties by sortType: 6 by lottery week then
	 * number, 7 by session, otherwise by match time. Both entities must be non-null.
	 */
	public static class FootballComparator implements Comparator{
		
		public int sortType = 5;
		@Override
		public int compare(Object arg0, Object arg1) {
			return compareEntities((FootballEntity) arg0, (FootballEntity) arg1);
		}

		public int compareEntities(FootballEntity startEntity,FootballEntity endEntity){
			int orderResult = 0;
			orderResult = compareByFinishTime(startEntity, endEntity);
			switch(sortType){
			case 6: //按号码排序
			{
				if(orderResult == 0){
					int startWeek = startEntity.getSortByMatchLotteryWeek();
					int endWeek = endEntity.getSortByMatchLotteryWeek();
					if(startWeek == endWeek){
						orderResult = startEntity.getSortByMatchLotteryNumber() - endEntity.getSortByMatchLotteryNumber();
					}else{
						orderResult = compareLotteryWeek(startWeek, endWeek);
					}
				}
				
			}
			break;
			case 7: //按场次排序
				{
					if(orderResult == 0){
						return startEntity.getSortByDanChangSession() - endEntity.getSortByDanChangSession();
					}
				}
				break;
			default:{
				if (orderResult == 0) {
					orderResult = startEntity.getMatchTime()
							.compareTo(endEntity.getMatchTime());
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
			// -100 marks no finish time; clearing it mutates the entity during sorting. Example:
			// flags 3 and 1 with right finished 10000 earlier give 3 - 0 = 3, so right sorts
			// first.
			if(leftFinishTime != -100){
				//当结束时间超过30秒时清除结束时间
				if((DateUtils.getServerTimeMillis() - left.getFinishTime()) > 30000){
					left.setFinishTime(-100);
				}else{
					leftFlag = 0;
				}
			}
			
			rightFlag = right.getSortFlag();
			if(right.getFinishTime() != -100){
				if((DateUtils.getServerTimeMillis() - right.getFinishTime()) > 30000){
					right.setFinishTime(-100);
				}else{
					rightFlag = 0;
				}
			}
			
			return leftFlag - rightFlag;
		}
		
		/**
		 * Example: start 3, end 2 gives 3 - 2 = 1, because week 3 leaves week 2 unmapped.
		 */
		public int compareLotteryWeek(int startWeek,int endWeek){
			return converLotteryWeekForFinish(endWeek, startWeek) - converLotteryWeekForFinish(startWeek, endWeek);
		}
		
		/**
		 * endWeek 1 or 2 becomes 8 or 9 when startWeek is 6 or more, or when both weeks are at
		 * most 2. compareLotteryWeek maps both weeks this way. Example: start 6, end 2 gives
		 * 6 - 9 = -3, and start 2, end 6 gives 9 - 6 = 3.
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
	 * 设置Item事件监听
	 * @param listener 事件监听器
	 */
	@Override
	public void setOnItemClickListener(PositionClickListener.PositionClickCallback<FootballEntity> listener){
		super.setOnItemClickListener(listener);
		// The renderer gets the listener too, since it builds the clickable rows.
		if(renderer != null){
			renderer.setListener(listener);
		}
	}
}
