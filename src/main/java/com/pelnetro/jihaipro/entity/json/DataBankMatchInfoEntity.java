/*
 * Parses a delimited text payload, not JSON, into league lookup data: default league ids, areas,
 * countries and leagues. The payload holds four sections separated by "$$". Within a section,
 * records are separated by "!", and within a record, fields are separated by "^". Areas, countries
 * and leagues link through ids: a country carries an area id and a league carries a country id.
 * The three item classes are Parcelable, and in each one the Parcel read order and write order
 * must stay in step.
 */
package com.pelnetro.jihaipro.entity.json;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.match.BaseMatchEntity;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.ArrayList;

/**
 * 赛事库赛事信息.
 */
public class DataBankMatchInfoEntity extends BaseMatchEntity {

    /**数据比分类型:0-全场,1-半场,2-主场,3-客场*/
    public static final int DATA_SCORE_TYPE_TOTAL = 0;
    public static final int DATA_SCORE_TYPE_HALF = 1;
    public static final int DATA_SCORE_TYPE_HOME = 2;
    public static final int DATA_SCORE_TYPE_AWAY = 3;


    /**默认赛事id列表*/
    private ArrayList<Integer> defaultLeagueIdList;
    /**洲数据*/
    private ArrayList<AreaItem> areaList;
    /**国家数据*/
    private ArrayList<CountryItem> countryList;
    /**赛事数据列表*/
    private ArrayList<LeagueMatch> leagueMatchList;

    /**
     * Fills this instance in place and returns it, rather than building a new one as the
     * Gson-based entities do. Each list is created only when its section has text, so an empty
     * section leaves that field as it was, which is null on a fresh object. Example: "5!7$$1^Asia"
     * gives defaultLeagueIdList [5, 7] and an area list holding one item with id 1 and name Asia.
     */
    @Override
    public IEntity parse(String jsonStr) {
        // A null or empty payload skips all parsing and returns this unchanged.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // split takes a regular expression, so each $ is escaped to match the literal
                // two-character separator. String.split also drops trailing empty pieces, so fewer
                // than four sections can come back.
                String[] jsonRawStrs = jsonStr.split("\\$\\$");
                // The length is passed to the inherited getString and getInt helpers together with
                // the array on every field read.
                int length = jsonRawStrs.length;

                //默认赛事ID
                String defaultLeagueIdStr = getString(0, jsonRawStrs, length);
                if(!TextUtils.isEmpty(defaultLeagueIdStr)){
                    // Each "!" piece becomes one id. An empty piece between two separators still
                    // produces an entry.
                    String[] defaultLeagueIdStrs = defaultLeagueIdStr.split("!");
                    // A new list replaces any earlier one, so calling parse twice on one object
                    // does not merge the results.
                    defaultLeagueIdList = new ArrayList<>();
                    for(String rawLeagueId: defaultLeagueIdStrs){
                        int leagueId = StringUtils.parseIntOrZero(rawLeagueId);
                        defaultLeagueIdList.add(leagueId);
                    }
                }
                String areaStr = getString(1, jsonRawStrs, length);
                if (!TextUtils.isEmpty(areaStr)) {
                    String[] areaStrs = areaStr.split("!");
                    this.areaList = new ArrayList<>();
                    for (String str : areaStrs) {
                        AreaItem areaItem = new AreaItem();
                        // "^" is a regex anchor, so it is escaped to split on the literal caret.
                        // An area record is its id followed by its name.
                        String[] itemStrs = str.split("\\^");
                        int itemLength = itemStrs.length;
                        areaItem.setAreaId(getInt(0, itemStrs, itemLength));
                        areaItem.setAreaName(getString(1, itemStrs, itemLength));
                        areaList.add(areaItem);
                    }
                }
                String countryStr = getString(2, jsonRawStrs, length);
                if (!TextUtils.isEmpty(countryStr)) {
                    String[] countryStrs = countryStr.split("!");
                    this.countryList = new ArrayList<>();
                    for (String str : countryStrs) {
                        CountryItem countryItem = new CountryItem();
                        String[] itemStrs = str.split("\\^");
                        int itemLength = itemStrs.length;
                        // Country records put the country id first and the area id second. That is
                        // the reverse of the order CountryItem uses in a Parcel; the two orders
                        // are independent of each other.
                        countryItem.setCountryId(getInt(0, itemStrs, itemLength));
                        countryItem.setAreaId(getInt(1, itemStrs, itemLength));
                        countryItem.setCountryName(getString(2, itemStrs, itemLength));
                        countryList.add(countryItem);
                    }
                }
                String leagueStr = getString(3, jsonRawStrs, length);
                if (!TextUtils.isEmpty(leagueStr)) {
                    String[] leagueStrs = leagueStr.split("!");
                    this.leagueMatchList = new ArrayList<>();
                    for (String str : leagueStrs) {
                        LeagueMatch leagueMatch = new LeagueMatch();
                        String[] itemStrs = str.split("\\^");
                        int itemLength = itemStrs.length;
                        // League fields come in this order: id, country id, full name, short name,
                        // kind, and a comma-separated season list.
                        leagueMatch.setLeagueId(getInt(0, itemStrs, itemLength));
                        leagueMatch.setCountryId(getInt(1, itemStrs, itemLength));
                        leagueMatch.setName(getString(2, itemStrs, itemLength));
                        leagueMatch.setNameShort(getString(3, itemStrs, itemLength));
                        // kind is stored as the raw text of the fifth field.
                        leagueMatch.setKind(getString(4, itemStrs, itemLength));
                        String seasonStr = getString(5, itemStrs, itemLength);
                        if(!TextUtils.isEmpty(seasonStr)){
                            // Written through the field directly, which the outer class may do
                            // with a nested class's private member. When a league has no season
                            // field, the list stays null rather than empty.
                            leagueMatch.seasonList = new ArrayList<>();
                            // Each comma-separated piece is kept as given; for example, "a,b"
                            // gives the two entries "a" and "b".
                            String[] seasonStrs = seasonStr.split(",");
                            for(String season: seasonStrs){
                                leagueMatch.seasonList.add(season);
                            }
                        }
                        // isFollowed is not part of the payload, so it stays 0 until setFollowed
                        // is called.
                        leagueMatchList.add(leagueMatch);
                    }
                }
            } catch (Exception e) {
                // Any exception ends parsing at that point. Sections and records read before it
                // stay set on this object, so a bad league record can leave the areas and
                // countries filled and leagueMatchList only partly built.
                e.printStackTrace();
            }
        }
        return this;
    }

    public ArrayList<Integer> getDefaultLeagueIdList() {
        return defaultLeagueIdList;
    }

    public void setDefaultLeagueIdList(ArrayList<Integer> defaultLeagueIdList) {
        this.defaultLeagueIdList = defaultLeagueIdList;
    }

    public ArrayList<AreaItem> getAreaList() {
        return areaList;
    }

    public void setAreaList(ArrayList<AreaItem> areaList) {
        this.areaList = areaList;
    }

    public ArrayList<CountryItem> getCountryList() {
        return countryList;
    }

    public void setCountryList(ArrayList<CountryItem> countryList) {
        this.countryList = countryList;
    }

    public ArrayList<LeagueMatch> getLeagueMatchList() {
        return leagueMatchList;
    }

    public void setLeagueMatchList(ArrayList<LeagueMatch> leagueMatchList) {
        this.leagueMatchList = leagueMatchList;
    }

    @Override
    public String toString() {
        return "DataBankMatchInfoEntity [defaultLeagueIdList=" + defaultLeagueIdList
                + ", areaList=" + areaList + ", countryList=" + countryList
                + ", leagueMatchList=" + leagueMatchList + "]";
    }

    /**
     * Area lookup item built by parse; it carries only the id and the display name.
     */
    public static class AreaItem implements Parcelable {

        private int areaId;
        private String areaName;

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        @Override
        public String toString() {
            return "Area [areaId=" + areaId + ", areaName=" + areaName + "]";
        }

        public AreaItem(){

        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, so adding a field means
         * changing both methods.
         */
        private AreaItem(Parcel source) {
            areaId = source.readInt();
            areaName = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(areaId);
            dest.writeString(areaName);
        }

        /**
         * Used by Android to rebuild instances from a Parcel; newArray only allocates the array.
         */
        public static final Parcelable.Creator<AreaItem> CREATOR = new Parcelable.Creator<AreaItem>(){

            @Override
            public AreaItem createFromParcel(Parcel source) {
                return new AreaItem(source);
            }

            @Override
            public AreaItem[] newArray(int size) {
                return new AreaItem[size];
            }
        };
    }

    /**
     * Country lookup item; areaId ties it to an AreaItem.
     */
    public static class CountryItem implements Parcelable {
        private int areaId;
        private int countryId;
        private String countryName;

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public int getCountryId() {
            return countryId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        @Override
        public String toString() {
            return "Country [areaId=" + areaId + ", countryId=" + countryId
                    + ", countryName=" + countryName + "]";
        }

        public CountryItem(){

        }

        /**
         * Uses the same order as writeToParcel: areaId, then countryId, then countryName.
         */
        private CountryItem(Parcel source) {
            areaId = source.readInt();
            countryId = source.readInt();
            countryName = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(areaId);
            dest.writeInt(countryId);
            dest.writeString(countryName);
        }

        public static final Parcelable.Creator<CountryItem> CREATOR = new Parcelable.Creator<CountryItem>(){

            @Override
            public CountryItem createFromParcel(Parcel source) {
                return new CountryItem(source);
            }

            @Override
            public CountryItem[] newArray(int size) {
                return new CountryItem[size];
            }
        };
    }

    /**
     * League entry. It also carries a follow flag that parse never sets.
     */
    public static class LeagueMatch implements Parcelable {
        private int leagueId;
        private int countryId;
        private String name;
        private String nameShort;
        private String kind;
        private ArrayList<String> seasonList;
        private int isFollowed;

        /**默认赛事*/
        public static final int LEAGUE_MATCH_KIND_DEFAULT = 1;
        /**杯赛*/
        public static final int LEAGUE_MATCH_KIND_CUP = 2;

        public int getLeagueId() {
            return leagueId;
        }

        public void setLeagueId(int leagueId) {
            this.leagueId = leagueId;
        }

        public int getCountryId() {
            return countryId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameShort() {
            return nameShort;
        }

        public void setNameShort(String nameShort) {
            this.nameShort = nameShort;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public ArrayList<String> getSeasonList() {
            return seasonList;
        }

        public void setSeasonList(ArrayList<String> seasonList) {
            this.seasonList = seasonList;
        }

        public int getFollowed() {
            return isFollowed;
        }

        public void setFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        @Override
        public String toString() {
            return "LeagueMatch [leagueId=" + leagueId + ", countryId="
                    + countryId + ", name=" + name + ", nameShort=" + nameShort
                    + ", kind=" + kind + ", seasonList=" + seasonList
                    + ", isFollowed=" + isFollowed + "]";
        }

        /**
         * Two leagues are equal when their leagueId values match, whatever their other fields
         * hold. This means contains, indexOf and remove on a list find a league by its id alone.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            LeagueMatch other = (LeagueMatch) obj;
            if (leagueId != other.leagueId)
                return false;
            return true;
        }

        public LeagueMatch(){

        }

        /**
         * Mirrors writeToParcel field by field. createStringArrayList is the counterpart of
         * writeStringList for the season list.
         */
        private LeagueMatch(Parcel source) {
            leagueId = source.readInt();
            countryId = source.readInt();
            name = source.readString();
            nameShort = source.readString();
            kind = source.readString();
            seasonList = source.createStringArrayList();
            isFollowed = source.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(leagueId);
            dest.writeInt(countryId);
            dest.writeString(name);
            dest.writeString(nameShort);
            dest.writeString(kind);
            dest.writeStringList(seasonList);
            dest.writeInt(isFollowed);
        }

        public static final Parcelable.Creator<LeagueMatch> CREATOR = new Parcelable.Creator<LeagueMatch>(){

            @Override
            public LeagueMatch createFromParcel(Parcel source) {
                return new LeagueMatch(source);
            }

            @Override
            public LeagueMatch[] newArray(int size) {
                return new LeagueMatch[size];
            }
        };
    }

}
