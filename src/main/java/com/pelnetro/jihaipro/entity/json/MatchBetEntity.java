/*
 * Builds the parameters for placing a bet and models the order details in the reply. getParamMap
 * layers the bet choice, amount, source and a time value over the shared parameters. parse then
 * reads the response into a new MatchBetEntity, whose MatchBet carries the server's view of the
 * bet, such as odds, fees and order numbers.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.HashMap;

public class MatchBetEntity extends BaseEntity {

	private MatchBet data;

	public MatchBet getData() {
		return data;
	}

	public void setData(MatchBet data) {
		this.data = data;
	}

	@Override
	public IEntity parse(String result) {
		return GsonFactory.getGson().fromJson(result, MatchBetEntity.class);
	}

	public HashMap getParamMap(String betKind, String betCode, String betMatchId, double betFee, String betType) {
		// Raw HashMap, so the values put below are not type-checked against String.
		HashMap paramsMap = createPublicParams();
		paramsMap.put("betKind", betKind);
		paramsMap.put("betCode", betCode);
		paramsMap.put("betMatchId", betMatchId);
		// The amount is scaled by 100 and formatted as a double. For example, betFee 2.5 gives
		// 250.0 and the string "250.0", so the receiver must accept a decimal string.
		paramsMap.put("betFee", 100 * betFee + "");
		paramsMap.put("betType", betType);
		paramsMap.put("src", BaseEntity.getRequestSrc());
		// Combines MatchListConfig.lastRefreshTime with the current time in milliseconds, so the
		// value changes on every call.
		paramsMap.put("_t", MatchListConfig.lastRefreshTime + System.currentTimeMillis() + "");
		return paramsMap;
	}

	public static class MatchBet {

		private String betKind;
		private String betCode;
		private String betType;
		private String matchId;
		private String openId;
		private String openKey;
		/**
		 * odds and betOdds are separate values from the reply; nothing here compares or converts
		 * them.
		 */
		private double odds;
		private double betOdds;
		/**
		 * The reply has fee fields in two forms: betFee as a number, and bet_fee and pay_fee as
		 * strings. Each is filled only from its own key.
		 */
		private double betFee;
		private String bet_fee;
		private String pay_fee;
		private String orderNo;
		private String bet_no;
		private String presetBet;

		public String getBet_no() {
			return bet_no;
		}

		public void setBet_no(String bet_no) {
			this.bet_no = bet_no;
		}

		public String getPay_fee() {
			return pay_fee;
		}

		public void setPay_fee(String pay_fee) {
			this.pay_fee = pay_fee;
		}

		public String getBet_fee() {
			return bet_fee;
		}

		public void setBet_fee(String bet_fee) {
			this.bet_fee = bet_fee;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getOpenKey() {
			return openKey;
		}

		public void setOpenKey(String openKey) {
			this.openKey = openKey;
		}

		public String getOpenId() {
			return openId;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}

		public String getMatchId() {
			return matchId;
		}

		public void setMatchId(String matchId) {
			this.matchId = matchId;
		}

		public double getBetFee() {
			return betFee;
		}

		public void setBetFee(double betFee) {
			this.betFee = betFee;
		}

		public String getBetKind() {
			return betKind;
		}

		public void setBetKind(String betKind) {
			this.betKind = betKind;
		}

		public String getBetType() {
			return betType;
		}

		public void setBetType(String betType) {
			this.betType = betType;
		}

		public String getBetCode() {
			return betCode;
		}

		public void setBetCode(String betCode) {
			this.betCode = betCode;
		}

		public double getOdds() {
			return odds;
		}

		public void setOdds(double odds) {
			this.odds = odds;
		}

		public double getBetOdds() {
			return betOdds;
		}

		public void setBetOdds(double betOdds) {
			this.betOdds = betOdds;
		}

		public String getPresetBet() {
			return presetBet;
		}

		public void setPresetBet(String presetBet) {
			this.presetBet = presetBet;
		}
	}
}
