/*
 * Holds the JSON reply for one basketball match's detail header and picks team names by the app's
 * current display mode. parse lets Gson build a fresh BasketballDetailEntity. Its data field
 * carries ids, names in several variants, scores, rankings, flags and a two-string ball_title.
 * getHomeTeamName and getAwayTeamName read MatchListConfig.gameMode on every call and choose among
 * the _j, _f and _e name fields. When the chosen field is empty, they fall back to the _j one.
 */
package com.pelnetro.jihaipro.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class BasketballDetailEntity extends BaseEntity
{
	private BasketballDetailData data;

	/**
	 * Returns a new object rather than filling this one, so the caller must keep the result. Keys
	 * absent from the JSON leave strings and nested objects null and ints 0.
	 */
	@Override
	public IEntity parse(String ajson) {
		return GsonFactory.getGson().fromJson(ajson, BasketballDetailEntity.class);
	}

	public BasketballDetailData getData() {
		return data;
	}

	public void setData(BasketballDetailData data) {
		this.data = data;
	}

	/**
	 * Binds the ball_title object's one and two keys as plain strings; nothing in this file reads
	 * them except their own getters.
	 */
	public static class MatchBetTitleItem
	{
		private String one;
		private String two;

		public String getOne() {
			return one;
		}

		public void setOne(String one) {
			this.one = one;
		}

		public String getTwo() {
			return two;
		}

		public void setTwo(String two) {
			this.two = two;
		}
	}

	/**
	 * Flat match record under data. The _j name fields are the fallback for both display-name
	 * getters, so they decide what is shown whenever a mode's variant is missing.
	 */
	public static class BasketballDetailData
	{
		/** 赛事id */
		private String event_id;

		/** 联赛id */
		private String league_id;

		/** 赛事名称 */
		private String league_name_j;

		/** 赛事类型ID */
		private int event_type;

		/** 比赛时间 */
		private String match_time;

		/** 比赛用时 */
		private String last_time;

		/** 比赛进行状态 */
		private int match_state;

		/** 主队图标 */
		private String home_icon;

		/** 主队ID */
		private String home_id;

		/** 主队名称 */
		private String home_name_j;

		/**
		 * Read only when gameMode is 2; if it is null or empty, getHomeTeamName returns
		 * home_name_j instead.
		 */
		private String home_name_e;
		//繁体主队名称
		private String home_name_f;

		/** 客队图标 */
		private String away_icon;

		/** 客队ID */
		private String away_id;

		/** 客队名称 */
		private String away_name_j;

		/**
		 * Read only when gameMode is 2; if it is null or empty, getAwayTeamName returns
		 * away_name_j instead.
		 */
		private String away_name_e;
		//繁体客队名称
		private String away_name_f;

		/** 主队简称 */
		private String home_name_s;

		/** 客队简称 */
		private String away_name_s;

		/** 主队比分 */
		private int home_score;

		/** 客队比分 */
		private int away_score;

		/** 主队排名 */
		private String home_order;

		/** 客队排名 */
		private String away_order;

		/** 当前赛季 */
		private String season;

		/** 当前赛季分类 */
		private String season_kind;

		/** 加时赛 */
		private int ot_times;

		/** 是否关注 */
		private int is_follow;

		/** 是否支持直播 */
		private int is_live;

		/** 动画 */
		private String animation;

		/** 投注人数 */
		private String bet_total;

		/** 投注资料地址 */
		private String bet_url;

		/** 盘口标题 */
		private MatchBetTitleItem ball_title;
		/** 是否推荐 */
		private  int recommend;

		/** 玩法*/
		private String cp_item;

		public String getEvent_id() {
			return event_id;
		}

		public void setEvent_id(String event_id) {
			this.event_id = event_id;
		}

		public String getLeague_id() {
			return league_id;
		}

		public void setLeague_id(String league_id) {
			this.league_id = league_id;
		}

		public String getLeague_name_j() {
			return league_name_j;
		}

		public void setLeague_name_j(String league_name_j) {
			this.league_name_j = league_name_j;
		}

		public int getEvent_type() {
			return event_type;
		}

		public void setEvent_type(int event_type) {
			this.event_type = event_type;
		}

		public String getMatch_time() {
			return match_time;
		}

		public void setMatch_time(String match_time) {
			this.match_time = match_time;
		}

		public String getLast_time() {
			return last_time;
		}

		public void setLast_time(String last_time) {
			this.last_time = last_time;
		}

		public int getMatch_state() {
			return match_state;
		}

		public void setMatch_state(int match_state) {
			this.match_state = match_state;
		}

		public String getHome_icon() {
			return home_icon;
		}

		public void setHome_icon(String home_icon) {
			this.home_icon = home_icon;
		}

		public String getHome_id() {
			return home_id;
		}

		public void setHome_id(String home_id) {
			this.home_id = home_id;
		}

		/**
		 * Chooses by MatchListConfig.gameMode at call time, so the result follows mode changes
		 * made after parsing: 1 picks home_name_f, 2 picks home_name_e, and any other value picks
		 * home_name_j. For example, with gameMode 2 and home_name_e null, the check below sends
		 * the result back to home_name_j. If home_name_j is also missing, the method returns null.
		 */
		public String getHomeTeamName(){

			String chooseName;
			switch (MatchListConfig.gameMode) {
				case 1:
					chooseName = home_name_f;
					break;
				case 2:
					chooseName = home_name_e;
					break;
				default:
					chooseName = home_name_j;
					break;
			}
			// TextUtils.isEmpty is true for both null and zero-length strings, so a mode whose
			// variant the server left blank still gets the _j name.
			if(TextUtils.isEmpty(chooseName)){
				chooseName = home_name_j;
			}
			return chooseName;
		}

		public String getHome_name_j() {
			return home_name_j;
		}

		public void setHome_name_j(String home_name_j) {
			this.home_name_j = home_name_j;
		}

		public String getAway_icon() {
			return away_icon;
		}

		public void setAway_icon(String away_icon) {
			this.away_icon = away_icon;
		}

		public String getAway_id() {
			return away_id;
		}

		public void setAway_id(String away_id) {
			this.away_id = away_id;
		}

		/**
		 * Mirrors getHomeTeamName for the away fields with the same mode numbers and fallback. If
		 * the mode handling changes, both methods need the same change, or the two teams would be
		 * shown in different variants.
		 */
		public String getAwayTeamName(){

			String chooseName;
			switch (MatchListConfig.gameMode) {
				case 1:
					chooseName = away_name_f;
					break;
				case 2:
					chooseName = away_name_e;
					break;
				default:
					chooseName = away_name_j;
					break;
			}
			if(TextUtils.isEmpty(chooseName)){
				chooseName = away_name_j;
			}
			return chooseName;
		}

		public String getAway_name_j() {
			return away_name_j;
		}

		public void setAway_name_j(String away_name_j) {
			this.away_name_j = away_name_j;
		}

		public String getHome_name_s() {
			return home_name_s;
		}

		public void setHome_name_s(String home_name_s) {
			this.home_name_s = home_name_s;
		}

		public String getAway_name_s() {
			return away_name_s;
		}

		public void setAway_name_s(String away_name_s) {
			this.away_name_s = away_name_s;
		}

		public int getHome_score() {
			return home_score;
		}

		public void setHome_score(int home_score) {
			this.home_score = home_score;
		}

		public int getAway_score() {
			return away_score;
		}

		public void setAway_score(int away_score) {
			this.away_score = away_score;
		}

		public String getHome_order() {
			return home_order;
		}

		public void setHome_order(String home_order) {
			this.home_order = home_order;
		}

		public String getAway_order() {
			return away_order;
		}

		public void setAway_order(String away_order) {
			this.away_order = away_order;
		}

		public String getSeason() {
			return season;
		}

		public void setSeason(String season) {
			this.season = season;
		}

		public String getSeason_kind() {
			return season_kind;
		}

		public void setSeason_kind(String season_kind) {
			this.season_kind = season_kind;
		}

		/**
		 * Passed through as sent; this class does not limit the flag to 0 or 1, and a missing key
		 * reads as 0.
		 */
		public int getIs_follow() {
			return is_follow;
		}

		public void setIs_follow(int is_follow) {
			this.is_follow = is_follow;
		}

		public int getIs_live() {
			return is_live;
		}

		public void setIs_live(int is_live) {
			this.is_live = is_live;
		}

		public String getAnimation() {
			return animation;
		}

		public void setAnimation(String animation) {
			this.animation = animation;
		}

		/**
		 * Arrives as a String, unlike the int betTotalNum counts in BasketballBetInfoEntity, so
		 * callers must convert it before doing arithmetic.
		 */
		public String getBet_total() {
			return bet_total;
		}

		public void setBet_total(String bet_total) {
			this.bet_total = bet_total;
		}

		public String getBet_url() {
			return bet_url;
		}

		public void setBet_url(String bet_url) {
			this.bet_url = bet_url;
		}

		/**
		 * Returns 0 when the reply has no ot_times key, the same as an explicit 0.
		 */
		public int getOt_times() {
			return ot_times;
		}

		public void setOt_times(int ot_times) {
			this.ot_times = ot_times;
		}

		public MatchBetTitleItem getBall_title() {
			return ball_title;
		}

		public void setBall_title(MatchBetTitleItem ball_title) {
			this.ball_title = ball_title;
		}

		public String getCp_item() {
			return cp_item;
		}

		public void setCp_item(String cp_item) {
			this.cp_item = cp_item;
		}

		public String getHome_name_e() {
			return home_name_e;
		}

		public void setHome_name_e(String home_name_e) {
			this.home_name_e = home_name_e;
		}

		public String getHome_name_f() {
			return home_name_f;
		}

		public void setHome_name_f(String home_name_f) {
			this.home_name_f = home_name_f;
		}

		public String getAway_name_e() {
			return away_name_e;
		}

		public void setAway_name_e(String away_name_e) {
			this.away_name_e = away_name_e;
		}

		public String getAway_name_f() {
			return away_name_f;
		}

		public void setAway_name_f(String away_name_f) {
			this.away_name_f = away_name_f;
		}

		/**
		 * Primitive int, so a reply without recommend reads as 0 here.
		 */
		public int getRecommend() {
			return recommend;
		}

		public void setRecommend(int recommend) {
			this.recommend = recommend;
		}
	}
}
