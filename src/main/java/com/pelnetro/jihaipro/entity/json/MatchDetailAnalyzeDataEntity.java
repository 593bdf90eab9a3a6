/*
 * Models a match analysis response, fetched by match_id. parse first lets Gson fill data. When the
 * all_half text is non-empty, it then decodes that text into an AllHalfResultCount map, so views
 * can read counts without splitting strings themselves. The text holds rows separated by ! and
 * columns separated by ^, and each row's position ties it to one half-time/full-time result pair.
 */
package com.pelnetro.jihaipro.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.match.BaseMatchEntity;

import java.util.HashMap;

public class MatchDetailAnalyzeDataEntity extends BaseEntity {

	private MatchDetailData data;

	public MatchDetailData getData() {
		return data;
	}

	public void setData(MatchDetailData data) {
		this.data = data;
	}

	@Override
	public IEntity parse(String result) {
		MatchDetailAnalyzeDataEntity entity = GsonFactory.getGson().fromJson(result,
				MatchDetailAnalyzeDataEntity.class);
		// Each step guards against null, because Gson returns null for empty input and data or
		// all_half may be absent; in those cases allHalfResultCount stays null.
		if (null != entity) {
			MatchDetailData data = entity.getData();
			if (null != data) {
				String all_half = data.getAll_half();
				if (!TextUtils.isEmpty(all_half)) {
					AllHalfResultCount allHalfResultCount = new AllHalfResultCount();
					allHalfResultCount.mCountItems
							= AllHalfResultCount.parseData(all_half);
					data.allHalfResultCount = allHalfResultCount;
				}
			}
		}
		return entity;
	}

	/**
	 * Static, so callers can build the request map without an instance; the match id goes under
	 * match_id.
	 */
	public static HashMap<String, String> getParams(String matchId) {
		HashMap<String, String> publicParams = BaseEntity
                .createPublicParams();
		publicParams.put("match_id", matchId);
		return publicParams;
	}

	public static class MatchDetailData {
		private MatchDetailDataJinShiQiu gl;
		private String all_half;
		private MatchOdds odds;

		/**
		 * Set by parse from all_half; data built without parse leaves it null.
		 */
		public AllHalfResultCount allHalfResultCount;

		public MatchDetailDataJinShiQiu getGl() {
			return gl;
		}

		public void setGl(MatchDetailDataJinShiQiu gl) {
			this.gl = gl;
		}

		public String getAll_half() {
			return all_half;
		}

		public void setAll_half(String all_half) {
			this.all_half = all_half;
		}

		public MatchOdds getOdds() {
			return odds;
		}

		public void setOdds(MatchOdds odds) {
			this.odds = odds;
		}
	}

	public static class MatchDetailDataJinShiQiu {
		private int JSQ_Count;
		private JinShiQiuUnit[] JSQ_Home;
		private JinShiQiuUnit[] JSQ_Guest;

		public int getJSQ_Count() {
			return JSQ_Count;
		}

		public void setJSQ_Count(int jSQ_Count) {
			JSQ_Count = jSQ_Count;
		}

		public JinShiQiuUnit[] getJSQ_Home() {
			return JSQ_Home;
		}

		public void setJSQ_Home(JinShiQiuUnit[] jSQ_Home) {
			JSQ_Home = jSQ_Home;
		}

		public JinShiQiuUnit[] getJSQ_Guest() {
			return JSQ_Guest;
		}

		public void setJSQ_Guest(JinShiQiuUnit[] jSQ_Guest) {
			JSQ_Guest = jSQ_Guest;
		}

		public static class JinShiQiuUnit {
			private String JQ;
			private String SQ;
			private String Time;

			public String getJQ() {
				return JQ;
			}

			public void setJQ(String jQ) {
				JQ = jQ;
			}

			public String getSQ() {
				return SQ;
			}

			public void setSQ(String sQ) {
				SQ = sQ;
			}

			public String getTime() {
				return Time;
			}

			public void setTime(String time) {
				Time = time;
			}
		}
	}

	public static class AllHalfResultCount extends BaseMatchEntity {
		public HashMap<String, AllHalfResultCountItem> mCountItems;


		public static HashMap<String, AllHalfResultCountItem> parseData(
				String countJson) {
			// split drops trailing empty strings, so input such as "!!" yields no rows and the
			// method returns null instead of an empty map.
			String[] countRow = countJson.split("!");
			if (countRow == null || countRow.length == 0) {
				return null;
			}
			int length = countRow.length;
			HashMap<String, AllHalfResultCountItem> items =
					new HashMap<String, AllHalfResultCountItem>();
			for (int i = 0; i < length; i++) {
				AllHalfResultCountItem item = new AllHalfResultCountItem();
				// The caret is escaped because split takes a regular expression, where an
				// unescaped ^ is an anchor rather than a separator.
				String[] countRowColumn = countRow[i].split("\\^");
				int itemLength = countRowColumn.length;
				// Row position alone selects the label. Rows 0 to 2 are a full-time win after a
				// half-time win, draw or loss; rows 3 to 5 a full-time draw; rows 6 to 8 a
				// full-time loss. Any row after the ninth keeps a null countType and is stored
				// under the null key, each one replacing the last.
				switch (i) {
					case 0:
						item.countType = "半胜/全胜";
						break;
					case 1:
						item.countType = "半平/全胜";
						break;
					case 2:
						item.countType = "半负/全胜";
						break;
					case 3:
						item.countType = "半胜/全平";
						break;
					case 4:
						item.countType = "半平/全平";
						break;
					case 5:
						item.countType = "半负/全平";
						break;
					case 6:
						item.countType = "半胜/全负";
						break;
					case 7:
						item.countType = "半平/全负";
						break;
					case 8:
						item.countType = "半负/全负";
						break;
				}
				// Columns 0 to 3 fill, in order: home team at home, home team away, away team at
				// home and away team away. For example, a row "2^1^0^3" at index 4 gives an item
				// keyed 半平/全平 with those four positions read through getInt.
				item.homeTeamHomeScene = getInt(0, countRowColumn, itemLength);
				item.homeTeamAwayScene = getInt(1, countRowColumn, itemLength);
				item.awayTeamHomeScene = getInt(2, countRowColumn, itemLength);
				item.awayTeamAwayScene = getInt(3, countRowColumn, itemLength);
				items.put(item.countType, item);
			}
			return items;
		}

		public static class AllHalfResultCountItem {
			public String countType;      // 比赛结果类型
			public int    homeTeamHomeScene;  // 主队主场
			public int    homeTeamAwayScene;  // 主队客场
			public int    awayTeamHomeScene;  // 客队主场
			public int    awayTeamAwayScene;  // 客队客场
		}
	}
}
