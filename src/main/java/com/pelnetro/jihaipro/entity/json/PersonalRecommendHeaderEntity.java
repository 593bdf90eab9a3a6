/*
 * Deserializes the recommendation record header of a personal page into one nested tree. data
 * holds thirteen PersonalRecommendCount blocks, one per JSON key. Each block mixes string
 * statistics, a float rate object, a trend list and a streak object. data also holds three lists
 * of PersonalRecommendGoodMatch rows, keyed num, return_rate and hit_rate. parse only runs Gson
 * and returns the new instance, deriving and checking nothing, so any block or list may be null
 * when its key is absent.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 个人主页推荐战绩
 */
public class PersonalRecommendHeaderEntity extends BaseEntity {
    private PersonalRecommendHeaderData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, PersonalRecommendHeaderEntity.class);
    }

    public static class PersonalRecommendCount {
        /**
         * An object of three floats, unlike the string statistics beside it. Floats missing from
         * the JSON stay 0.
         */
        private RecommendSevenRate seven_rate;
        /**
         * Each RecommendTrendData entry carries only an int isWin. The list's length and order are
         * exactly what the JSON holds, since nothing here trims or sorts it.
         */
        private List<RecommendTrendData> ten;
        /**
         * These statistics are Strings, so numeric text must be parsed by the caller before any
         * arithmetic.
         */
        private String seven_hit;
        private String seven_return;
        private String last_ten_win_rate;
        private String last_ten_return_rate;
        private String all;
        /**
         * A nested object pairing an int count with a string. It is null if the key is absent.
         */
        private SeveralWin several;
        private String hit;
        private String hit_max;

        public RecommendSevenRate getSeven_rate() {
            return seven_rate;
        }

        public List<RecommendTrendData> getTen() {
            return ten;
        }

        public String getSeven_hit() {
            return seven_hit;
        }

        public String getSeven_return() {
            return seven_return;
        }

        public String getLast_ten_win_rate() {
            return last_ten_win_rate;
        }

        public String getLast_ten_return_rate() {
            return last_ten_return_rate;
        }

        public String getAll() {
            return all;
        }

        public SeveralWin getSeveral() {
            return several;
        }

        public String getHit() {
            return hit;
        }

        public String getHit_max() {
            return hit_max;
        }
    }

    public static class PersonalRecommendGoodMatch {
        /**
         * Every field of this row is a String, including num and the rates. Note that num,
         * return_rate and hit_rate are also the keys of the three lists in
         * PersonalRecommendHeaderData that hold these rows.
         */
        private String leagueNameJ;
        private String win;
        private String zou;
        private String miss;
        private String return_rate;
        private String hit_rate;
        private String num;

        public String getLeagueNameJ() {
            return leagueNameJ;
        }

        public String getWin() {
            return win;
        }

        public String getZou() {
            return zou;
        }

        public String getMiss() {
            return miss;
        }

        public String getReturn_rate() {
            return return_rate;
        }

        public String getHit_rate() {
            return hit_rate;
        }

        public String getNum() {
            return num;
        }
    }

    public static class PersonalRecommendHeaderData {
        /**
         * All thirteen blocks share the PersonalRecommendCount type. Supporting another key of the
         * same shape takes one more field and getter here, with no new class.
         */
        private PersonalRecommendCount together;
        private PersonalRecommendCount jc_together;
        private PersonalRecommendCount ss_together;
        private PersonalRecommendCount jcspf;
        private PersonalRecommendCount rqsf;
        private PersonalRecommendCount jcsf;
        private PersonalRecommendCount sf;
        private PersonalRecommendCount jcrqspf;
        private PersonalRecommendCount dxq;
        private PersonalRecommendCount jcrfsf;
        private PersonalRecommendCount rfsf;
        private PersonalRecommendCount jcdxf;
        private PersonalRecommendCount dxf;
        /**
         * The three lists share one row type and differ only by their JSON key.
         */
        private List<PersonalRecommendGoodMatch> num;
        private List<PersonalRecommendGoodMatch> return_rate;
        private List<PersonalRecommendGoodMatch> hit_rate;

        public PersonalRecommendCount getTogether() {
            return together;
        }

        public PersonalRecommendCount getJc_together() {
            return jc_together;
        }

        public PersonalRecommendCount getSs_together() {
            return ss_together;
        }

        public PersonalRecommendCount getJcspf() {
            return jcspf;
        }

        public PersonalRecommendCount getRqsf() {
            return rqsf;
        }

        public PersonalRecommendCount getJcsf() {
            return jcsf;
        }

        public PersonalRecommendCount getSf() {
            return sf;
        }

        public PersonalRecommendCount getJcrqspf() {
            return jcrqspf;
        }

        public PersonalRecommendCount getDxq() {
            return dxq;
        }

        public PersonalRecommendCount getJcrfsf() {
            return jcrfsf;
        }

        public PersonalRecommendCount getRfsf() {
            return rfsf;
        }

        public PersonalRecommendCount getJcdxf() {
            return jcdxf;
        }

        public PersonalRecommendCount getDxf() {
            return dxf;
        }

        public List<PersonalRecommendGoodMatch> getNum() {
            return num;
        }

        public List<PersonalRecommendGoodMatch> getReturn_rate() {
            return return_rate;
        }

        public List<PersonalRecommendGoodMatch> getHit_rate() {
            return hit_rate;
        }
    }

    public static class RecommendSevenRate {
        private float win;
        private float miss;
        private float zou;

        public float getWin() {
            return win;
        }

        public float getMiss() {
            return miss;
        }

        public float getZou() {
            return zou;
        }
    }

    public static class RecommendTrendData {
        /**
         * Read as an int, not a boolean, so its values are kept exactly as sent.
         */
        private int isWin;

        public int getIsWin() {
            return isWin;
        }
    }

    public static class SeveralWin {
        /**
         * The count is an int while several_win is a String; both come directly from the JSON.
         */
        private int several_win_count;
        private String several_win;

        public int getSeveral_win_count() {
            return several_win_count;
        }

        public String getSeveral_win() {
            return several_win;
        }
    }

    public PersonalRecommendHeaderData getData() {
        return data;
    }
}
