/*
 * Holds the recent match records of two teams as read from JSON, split into a home list and an
 * away list of per-match rows. Unlike the BaseEntity classes here, it has no parse or parameter
 * methods, so whatever deserializes it must name this class directly. The capitalized field names
 * mirror the response keys, so with default Gson matching, renaming a field stops it from being
 * filled.
 */
package com.pelnetro.jihaipro.entity.json;

import java.util.List;

public class LatelyZhanJiEntity {


	/**
	 * Null when the response carries no data object.
	 */
	private LatelyZhanJi data;

	public LatelyZhanJi getData() {
		return data;
	}

	public void setData(LatelyZhanJi data) {
		this.data = data;
	}

	public static class LatelyZhanJi {

		private String Language;
		private String ScheID;
		private String SclassID;
		/**
		 * Either list stays null if its key is absent, rather than becoming empty, so callers must
		 * test both before looping.
		 */
		private List<LatelyZhanJiItem> listAwayMatches;
		private List<LatelyZhanJiItem> listHomeMatches;

		public String getLanguage() {
			return Language;
		}

		public void setLanguage(String language) {
			Language = language;
		}

		public String getScheID() {
			return ScheID;
		}

		public void setScheID(String scheID) {
			ScheID = scheID;
		}

		public String getSclassID() {
			return SclassID;
		}

		public void setSclassID(String sclassID) {
			SclassID = sclassID;
		}

		public List<LatelyZhanJiItem> getListAwayMatches() {
			return listAwayMatches;
		}

		public void setListAwayMatches(List<LatelyZhanJiItem> listAwayMatches) {
			this.listAwayMatches = listAwayMatches;
		}

		public List<LatelyZhanJiItem> getListHomeMatches() {
			return listHomeMatches;
		}

		public void setListHomeMatches(List<LatelyZhanJiItem> listHomeMatches) {
			this.listHomeMatches = listHomeMatches;
		}

		/**
		 * One past match. Team IDs, names, time, half score, PanKou and Result are kept as raw
		 * strings with no parsing or checking here.
		 */
		public static class LatelyZhanJiItem {

			private String A_TeamID;
			/**
			 * Full-time scores are ints, so a missing key reads as 0 and cannot be told apart from
			 * a real zero.
			 */
			private int AwayScore;
			private String AwayTeam;
			private String H_TeamID;
			/**
			 * Unlike the full-time scores, the half score stays a string, so it is shown as given
			 * rather than computed.
			 */
			private String HalfScore;
			private int HomeScore;
			private String HomeTeam;
			private String MatchTime;
			private String PanKou;
			private String Result;
			private String ScheID;
			private String SclassID;
			private String SclassName;

			public String getA_TeamID() {
				return A_TeamID;
			}

			public void setA_TeamID(String a_TeamID) {
				A_TeamID = a_TeamID;
			}

			public int getAwayScore() {
				return AwayScore;
			}

			public void setAwayScore(int awayScore) {
				AwayScore = awayScore;
			}

			public String getAwayTeam() {
				return AwayTeam;
			}

			public void setAwayTeam(String awayTeam) {
				AwayTeam = awayTeam;
			}

			public String getH_TeamID() {
				return H_TeamID;
			}

			public void setH_TeamID(String h_TeamID) {
				H_TeamID = h_TeamID;
			}

			public String getHalfScore() {
				return HalfScore;
			}

			public void setHalfScore(String halfScore) {
				HalfScore = halfScore;
			}

			public int getHomeScore() {
				return HomeScore;
			}

			public void setHomeScore(int homeScore) {
				HomeScore = homeScore;
			}

			public String getHomeTeam() {
				return HomeTeam;
			}

			public void setHomeTeam(String homeTeam) {
				HomeTeam = homeTeam;
			}

			public String getMatchTime() {
				return MatchTime;
			}

			public void setMatchTime(String matchTime) {
				MatchTime = matchTime;
			}

			public String getPanKou() {
				return PanKou;
			}

			public void setPanKou(String panKou) {
				PanKou = panKou;
			}

			public String getResult() {
				return Result;
			}

			public void setResult(String result) {
				Result = result;
			}

			public String getScheID() {
				return ScheID;
			}

			public void setScheID(String scheID) {
				ScheID = scheID;
			}

			public String getSclassID() {
				return SclassID;
			}

			public void setSclassID(String sclassID) {
				SclassID = sclassID;
			}

			public String getSclassName() {
				return SclassName;
			}

			public void setSclassName(String sclassName) {
				SclassName = sclassName;
			}
		}
	}
}
