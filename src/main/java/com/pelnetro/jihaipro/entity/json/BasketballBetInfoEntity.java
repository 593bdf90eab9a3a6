/*
 * Describes the JSON reply for one basketball event's betting panel, and builds the query
 * parameters used to request it. getParams builds the request map from the shared public
 * parameters plus the event id, a time value and c_type. The reply string then goes to parse,
 * which has Gson build a fresh BasketballBetInfoEntity. Its data field holds the event header and
 * a beforeOpen block. Inside beforeOpen, betKind and betInfo each carry SF, RFSF and DXF members:
 * the betKind ones hold odds and stake limits, and the betInfo ones hold bet counts.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.HashMap;

public class BasketballBetInfoEntity extends BaseEntity
{

	/**
	 * Filled only by Gson from the top-level data key, so it stays null when the reply has no such
	 * key.
	 */
	private BasketballBetData data;


	/**
	 * Returns a new instance built from ajson instead of filling this one, so callers must use the
	 * return value; the object parse is called on keeps its old data. Keys missing from the JSON
	 * leave object fields null and numeric fields 0.
	 */
	@Override
	public IEntity parse(String ajson)
	{
		return GsonFactory.getGson().fromJson(ajson, BasketballBetInfoEntity.class);

	}

	/**
	 * Starts from BaseEntity.createPublicParams, so every shared parameter it returns is sent as
	 * well. The three puts that follow replace any public parameter that already uses the key
	 * event_id, _t or c_type.
	 */
	public static HashMap<String,String> getParams(String eventId)
	{
		HashMap<String, String> params = BaseEntity.createPublicParams();
		params.put("event_id", eventId);
		// With a numeric lastRefreshTime, the parentheses make the addition happen before the
		// result is appended to the empty string. For example, lastRefreshTime 5000 at clock
		// 1000000 gives "1005000", not "50001000000". The value changes on each call as the clock
		// advances.
		params.put("_t", "" + (MatchListConfig.lastRefreshTime + System.currentTimeMillis()));
		params.put("c_type","1");
		return params;
	}

	/**
	 * Event header under data: ids, names, icons, match_tim and match_state are kept exactly as
	 * the server sends them, next to betShortcuts and betDefault. beforeOpen is the only nested
	 * object.
	 */
	public static class BasketballBetData
	{
		private BasketballBeforeOpen beforeOpen;
		private String event_id;
		private String league_name_j;
		private String match_tim;
		private String home_id;
		private String home_team_icon;
		private String away_id;
		private String away_team_icon;
		private String home_name_j;
		private String away_name_j;
		/**
		 * Primitive int, so a reply without match_state reads as 0 and cannot be told apart from
		 * an explicit 0; the same holds for betDefault.
		 */
		private int match_state;
		private String betShortcuts;
		private int betDefault;

		public BasketballBeforeOpen getBeforeOpen()
		{
			return beforeOpen;
		}

		public void setBeforeOpen(BasketballBeforeOpen beforeOpen)
		{
			this.beforeOpen = beforeOpen;
		}

		public String getEvent_id()
		{
			return event_id;
		}

		public void setEvent_id(String event_id)
		{
			this.event_id = event_id;
		}

		public String getLeague_name_j()
		{
			return league_name_j;
		}

		public void setLeague_name_j(String league_name_j)
		{
			this.league_name_j = league_name_j;
		}

		public String getMatch_tim()
		{
			return match_tim;
		}

		public void setMatch_tim(String match_tim)
		{
			this.match_tim = match_tim;
		}

		public String getHome_id()
		{
			return home_id;
		}

		public void setHome_id(String home_id)
		{
			this.home_id = home_id;
		}

		public String getHome_team_icon()
		{
			return home_team_icon;
		}

		public void setHome_team_icon(String home_team_icon)
		{
			this.home_team_icon = home_team_icon;
		}

		public String getAway_id()
		{
			return away_id;
		}

		public void setAway_id(String away_id)
		{
			this.away_id = away_id;
		}

		public String getAway_team_icon()
		{
			return away_team_icon;
		}

		public void setAway_team_icon(String away_team_icon)
		{
			this.away_team_icon = away_team_icon;
		}

		public String getHome_name_j()
		{
			return home_name_j;
		}

		public void setHome_name_j(String home_name_j)
		{
			this.home_name_j = home_name_j;
		}

		public String getAway_name_j()
		{
			return away_name_j;
		}

		public void setAway_name_j(String away_name_j)
		{
			this.away_name_j = away_name_j;
		}

		public int getMatch_state()
		{
			return match_state;
		}

		public void setMatch_state(int match_state)
		{
			this.match_state = match_state;
		}

		public String getBetShortcuts() {
			return betShortcuts;
		}

		public void setBetShortcuts(String betShortcuts) {
			this.betShortcuts = betShortcuts;
		}

		public int getBetDefault() {
			return betDefault;
		}

		public void setBetDefault(int betDefault) {
			this.betDefault = betDefault;
		}
	}

	/**
	 * Pairs the betting state with two parallel groups that use the same SF, RFSF and DXF keys:
	 * betKind gives odds and stake limits per kind, and betInfo gives bet counts per kind.
	 */
	public static class BasketballBeforeOpen
	{
		private int betState;
		private BasketballBetKind betKind;
		private BsketballBetInfo betInfo;

		public int getBetState()
		{
			return betState;
		}

		public void setBetState(int betState)
		{
			this.betState = betState;
		}

		public BasketballBetKind getBetKind()
		{
			return betKind;
		}

		public void setBetKind(BasketballBetKind betKind)
		{
			this.betKind = betKind;
		}

		public BsketballBetInfo getBetInfo()
		{
			return betInfo;
		}

		public void setBetInfo(BsketballBetInfo betInfo)
		{
			this.betInfo = betInfo;
		}
	}

	/**
	 * Gson binds by field name by default, so these upper-case names are the JSON keys read.
	 * Renaming a field changes which key fills it, while the setters' parameter names do not
	 * matter.
	 */
	public static class BasketballBetKind
	{
		private KindSf SF;
		private KindRfsf RFSF;
		private KindDxf DXF;

		public KindSf getSF()
		{
			return SF;
		}

		public void setSF(KindSf sf)
		{
			this.SF = sf;
		}

		public KindRfsf getRFSF()
		{
			return RFSF;
		}

		public void setRFSF(KindRfsf rfsf)
		{
			this.RFSF = rfsf;
		}

		public KindDxf getDXF()
		{
			return DXF;
		}

		public void setDXF(KindDxf dxf)
		{
			this.DXF = dxf;
		}
	}

	/**
	 * Odds come as Game and Last pairs for home and guest. Every field is primitive, so a kind
	 * sent without one of them reads 0 for it, including max_stake_limit.
	 */
	public static class KindSf
	{
		private double GameHomeWin;
		private double GameGuestWin;
		private double LastHomeWin;
		private double LastGuestWin;
		private int max_stake_limit;

		public double getGameHomeWin()
		{
			return GameHomeWin;
		}

		public void setGameHomeWin(double gameHomeWin)
		{
			GameHomeWin = gameHomeWin;
		}

		public double getGameGuestWin()
		{
			return GameGuestWin;
		}

		public void setGameGuestWin(double gameGuestWin)
		{
			GameGuestWin = gameGuestWin;
		}

		public double getLastHomeWin()
		{
			return LastHomeWin;
		}

		public void setLastHomeWin(double lastHomeWin)
		{
			LastHomeWin = lastHomeWin;
		}

		public double getLastGuestWin()
		{
			return LastGuestWin;
		}

		public void setLastGuestWin(double lastGuestWin)
		{
			LastGuestWin = lastGuestWin;
		}

		public int getMax_stake_limit() {
			return max_stake_limit;
		}

		public void setMax_stake_limit(int max_stake_limit) {
			this.max_stake_limit = max_stake_limit;
		}
	}

	/**
	 * Besides its two-sided Home/Away odds, this kind carries a single GameOdds and LastOdds
	 * value. KindDxf has the same shape with Big/Small names, and the two cannot be merged without
	 * changing the JSON keys they read.
	 */
	public static class KindRfsf
	{
		private double GameOdds;
		private double GameHomeOdds;
		private double GameAwayOdds;
		private double LastOdds;
		private double LastHomeOdds;
		private double LastAwayOdds;
		private int max_stake_limit;

		public double getGameOdds()
		{
			return GameOdds;
		}

		public void setGameOdds(double gameOdds)
		{
			GameOdds = gameOdds;
		}

		public double getGameHomeOdds()
		{
			return GameHomeOdds;
		}

		public void setGameHomeOdds(double gameHomeOdds)
		{
			GameHomeOdds = gameHomeOdds;
		}

		public double getGameAwayOdds()
		{
			return GameAwayOdds;
		}

		public void setGameAwayOdds(double gameAwayOdds)
		{
			GameAwayOdds = gameAwayOdds;
		}

		public double getLastOdds()
		{
			return LastOdds;
		}

		public void setLastOdds(double lastOdds)
		{
			LastOdds = lastOdds;
		}

		public double getLastHomeOdds()
		{
			return LastHomeOdds;
		}

		public void setLastHomeOdds(double lastHomeOdds)
		{
			LastHomeOdds = lastHomeOdds;
		}

		public double getLastAwayOdds()
		{
			return LastAwayOdds;
		}

		public void setLastAwayOdds(double lastAwayOdds)
		{
			LastAwayOdds = lastAwayOdds;
		}

		public int getMax_stake_limit() {
			return max_stake_limit;
		}

		public void setMax_stake_limit(int max_stake_limit) {
			this.max_stake_limit = max_stake_limit;
		}
	}

	/**
	 * Same layout as KindRfsf, but read from the DXF key with Big and Small in place of Home and
	 * Away.
	 */
	public static class KindDxf
	{
		private double GameOdds;
		private double GameBigOdds;
		private double GameSmallOdds;
		private double LastOdds;
		private double LastBigOdds;
		private double LastSmallOdds;
		private int max_stake_limit;

		public double getGameOdds()
		{
			return GameOdds;
		}

		public void setGameOdds(double gameOdds)
		{
			GameOdds = gameOdds;
		}

		public double getGameBigOdds()
		{
			return GameBigOdds;
		}

		public void setGameBigOdds(double gameBigOdds)
		{
			GameBigOdds = gameBigOdds;
		}

		public double getGameSmallOdds()
		{
			return GameSmallOdds;
		}

		public void setGameSmallOdds(double gameSmallOdds)
		{
			GameSmallOdds = gameSmallOdds;
		}

		public double getLastOdds()
		{
			return LastOdds;
		}

		public void setLastOdds(double lastOdds)
		{
			LastOdds = lastOdds;
		}

		public double getLastBigOdds()
		{
			return LastBigOdds;
		}

		public void setLastBigOdds(double lastBigOdds)
		{
			LastBigOdds = lastBigOdds;
		}

		public double getLastSmallOdds()
		{
			return LastSmallOdds;
		}

		public void setLastSmallOdds(double lastSmallOdds)
		{
			LastSmallOdds = lastSmallOdds;
		}

		public int getMax_stake_limit() {
			return max_stake_limit;
		}

		public void setMax_stake_limit(int max_stake_limit) {
			this.max_stake_limit = max_stake_limit;
		}
	}

	/**
	 * Count side of beforeOpen: all, plus one entry under each of the keys betKind uses. Each
	 * entry has its own class even though all four hold a single betTotalNum.
	 */
	public static class BsketballBetInfo
	{
		private BetInfoAll all;
		private BetInfoSpf SF;
		private BetInfoRqsf RFSF;
		private BetInfoDxq DXF;

		public BetInfoAll getAll()
		{
			return all;
		}

		public void setAll(BetInfoAll all)
		{
			this.all = all;
		}

		public BetInfoSpf getSF()
		{
			return SF;
		}

		public void setSF(BetInfoSpf sF)
		{
			this.SF = sF;
		}

		public BetInfoRqsf getRFSF()
		{
			return RFSF;
		}

		public void setRFSF(BetInfoRqsf rFSF)
		{
			this.RFSF = rFSF;
		}

		public BetInfoDxq getDXF()
		{
			return DXF;
		}

		public void setDXF(BetInfoDxq dXQ)
		{
			this.DXF = dXQ;
		}

	}

	/**
	 * Read from the all key as sent by the server; it is not computed from the three per-kind
	 * counts here.
	 */
	public static class BetInfoAll
	{
		private int betTotalNum;

		public int getBetTotalNum()
		{
			return betTotalNum;
		}

		public void setBetTotalNum(int betTotalNum)
		{
			this.betTotalNum = betTotalNum;
		}

	}

	public static class BetInfoSpf
	{
		private int betTotalNum;

		public int getBetTotalNum()
		{
			return betTotalNum;
		}

		public void setBetTotalNum(int betTotalNum)
		{
			this.betTotalNum = betTotalNum;
		}
	}

	public static class BetInfoRqsf
	{
		private int betTotalNum;

		public int getBetTotalNum()
		{
			return betTotalNum;
		}

		public void setBetTotalNum(int betTotalNum)
		{
			this.betTotalNum = betTotalNum;
		}
	}

	public static class BetInfoDxq
	{
		private int betTotalNum;

		public int getBetTotalNum()
		{
			return betTotalNum;
		}

		public void setBetTotalNum(int betTotalNum)
		{
			this.betTotalNum = betTotalNum;
		}
	}


	/**
	 * Null until parse has produced the instance, and it stays null for a reply without data.
	 */
	public BasketballBetData getData() {
		return data;
	}

	public void setData(BasketballBetData data) {
		this.data = data;
	}
}
