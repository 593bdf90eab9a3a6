/*
 * Models a match's analysis info reply, fetched by match_id: injury lists for both sides plus a
 * list of information items. parse hands the JSON to Gson and returns a new instance, while
 * getParams builds the request map without needing one. Nothing is derived after parsing, so every
 * field holds exactly what the reply carried, or null when its key is missing.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.HashMap;
import java.util.List;

public class MatchDetailAnalyzeInfoEntity extends BaseEntity {

	private AnalyzeInfoData data;

	public AnalyzeInfoData getData() {
		return data;
	}

	public void setData(AnalyzeInfoData data) {
		this.data = data;
	}

	@Override
	public IEntity parse(String result) {
		return GsonFactory.getGson().fromJson(result, MatchDetailAnalyzeInfoEntity.class);
	}

	/**
	 * Same parameter shape as MatchDetailAnalyzeDataEntity.getParams: the shared parameters plus
	 * match_id.
	 */
	public static HashMap<String, String> getParams(String matchId) {
		HashMap<String, String> publicParams = BaseEntity
                .createPublicParams();
		publicParams.put("match_id", matchId);
		return publicParams;
	}

	public static class AnalyzeInfoData {
		private Injury injury;
		private List<Information> information;

		public Injury getInjury() {
			return injury;
		}

		public void setInjury(Injury injury) {
			this.injury = injury;
		}

		public List<Information> getInformation() {
			return information;
		}

		public void setInformation(List<Information> information) {
			this.information = information;
		}
	}

	/**
	 * Four arrays of TeamMember, two per side by their Home and Guest prefixes. Any of them may be
	 * null when absent from the reply.
	 */
	public static class Injury {
		private TeamMember[] Home_S;
		private TeamMember[] Guest_S;
		private TeamMember[] Home_T;
		private TeamMember[] Guest_T;

		public TeamMember[] getHome_S() {
			return Home_S;
		}

		public void setHome_S(TeamMember[] home_S) {
			Home_S = home_S;
		}

		public TeamMember[] getGuest_S() {
			return Guest_S;
		}

		public void setGuest_S(TeamMember[] guest_S) {
			Guest_S = guest_S;
		}

		public TeamMember[] getHome_T() {
			return Home_T;
		}

		public void setHome_T(TeamMember[] home_T) {
			Home_T = home_T;
		}

		public TeamMember[] getGuest_T() {
			return Guest_T;
		}

		public void setGuest_T(TeamMember[] guest_T) {
			Guest_T = guest_T;
		}

		/**
		 * Every field, Num included, is a string, so values are shown as given and never compared
		 * numerically here.
		 */
		public static class TeamMember {
			private String Num;
			private String Name;
			private String NameJ;
			private String NameF;
			private String NameSB;

			public String getNum() {
				return Num;
			}

			public void setNum(String num) {
				Num = num;
			}

			public String getName() {
				return Name;
			}

			public void setName(String name) {
				Name = name;
			}

			public String getNameJ() {
				return NameJ;
			}

			public void setNameJ(String nameJ) {
				NameJ = nameJ;
			}

			public String getNameF() {
				return NameF;
			}

			public void setNameF(String nameF) {
				NameF = nameF;
			}

			public String getNameSB() {
				return NameSB;
			}

			public void setNameSB(String nameSB) {
				NameSB = nameSB;
			}
		}
	}

	public static class Information {
		/**
		 * Values for type are 0 away, 1 home and 2 neutral. An int field defaults to 0, so an item
		 * whose reply omits type reads as TYPE_AWAY.
		 */
		public static final int TYPE_AWAY = 0;
		public static final int TYPE_HOME = 1;
		public static final int TYPE_NEUTRALITY = 2;
		private int type;
		private String title;
		private String content;
		private String picture;
		private String tag;
		/**
		 * Kept as the raw string from the reply; no date parsing happens here.
		 */
		private String create_time;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
	}

}
