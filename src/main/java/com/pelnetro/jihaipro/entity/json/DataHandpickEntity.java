/*
 * Holds five lists of recommended match entries parsed by Gson, one list for each recommendation
 * kind. Each item class sets its itemType field in its no-argument constructor to one of the TYPE_
 * constants, and Gson calls that constructor when it builds the items, so every parsed item
 * already carries its kind. Items from different lists, along with TitleItem header rows, can
 * therefore share one list and still be told apart by itemType alone.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.match.BaseMatchEntity;

import java.util.List;

/**
 * 精选实体.
 */
public class DataHandpickEntity extends BaseMatchEntity {

    /**
     * Each value is set by one constructor below, in this order: TitleItem, JiXian, TongPei,
     * Master, XuanShu and Dare. Dare extends XuanShu, so its value must stay distinct from
     * XuanShu's.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_JI_XIAN = 1;
    public static final int TYPE_TONG_PEI = 2;
    public static final int TYPE_MASTER = 3;
    public static final int TYPE_XUAN_SHU = 4;
    public static final int TYPE_DARE = 5;

    private List<JiXian> jixian;
    /**
     * 同赔推荐
     */
    private List<TongPei> tongpei;
    /**
     * 高手推荐
     */
    private List<Master> master;

    /**
     * 选术推荐
     */
    private List<XuanShu> xuanshu;


    /**
     * 胆大包天
     */
    private List<Dare> dare;


    @Override
    public IEntity parse(String json) {
        // Returns a new Gson-built instance instead of filling this one. A list whose key is
        // missing from the response stays null.
        return GsonFactory.getGson().fromJson(json, DataHandpickEntity.class);
    }

    public List<JiXian> getJixian() {
        return jixian;
    }

    public void setJixian(List<JiXian> jixian) {
        this.jixian = jixian;
    }

    public List<TongPei> getTongpei() {
        return tongpei;
    }

    public void setTongpei(List<TongPei> tongpei) {
        this.tongpei = tongpei;
    }

    public List<Master> getMaster() {
        return master;
    }

    public void setMaster(List<Master> master) {
        this.master = master;
    }

    public List<XuanShu> getXuanshu() {
        return xuanshu;
    }

    public void setXuanshu(List<XuanShu> xuanshu) {
        this.xuanshu = xuanshu;
    }

    public List<Dare> getDare() {
        return dare;
    }

    public void setDare(List<Dare> dare) {
        this.dare = dare;
    }

    /**
     * 精选基础
     */
    public static class BaseDataHandpick {

        protected String schedule_id;

        protected String t1;

        /**
         * Set by each subclass constructor. It defaults to 0, which equals TYPE_TITLE, for a plain
         * BaseDataHandpick.
         */
        public int itemType;

        /**
         * Protected so that TitleItem can write it directly in its setSort_num override.
         */
        protected int sort_num;

        protected String type;


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSchedule_id() {
            return schedule_id;
        }

        public void setSchedule_id(String schedule_id) {
            this.schedule_id = schedule_id;
        }

        public String getT1() {
            return t1;
        }

        public void setT1(String t1) {
            this.t1 = t1;
        }

        public int getSort_num() {
            return sort_num;
        }

        public void setSort_num(int sort_num) {
            this.sort_num = sort_num;
        }
    }

    /**
     * Header row kind: its constructor marks it TYPE_TITLE. titleLogo and textColor are public
     * fields, and the entity has no JSON list of its own for this kind.
     */
    public static class TitleItem extends BaseDataHandpick {
        public String titleLogo;
        public int textColor;
        public TitleItem() {
            itemType = TYPE_TITLE;
        }

        /**
         * Stores the argument into sort_num, just as the base setter does. The parameter is named
         * itemType, but the itemType field is left untouched.
         */
        @Override
        public void setSort_num(int itemType) {
            this.sort_num = itemType;
        }
    }


    /**
     * 精选基础
     */
    public static class BaseDataHandpickWithVs extends BaseDataHandpick {

        /**
         * Home and guest team names, shared by the recommendation kinds that show a match-up.
         */
        protected String home_team;

        protected String guest_team;


        public String getHome_team() {
            return home_team;
        }

        public void setHome_team(String home_team) {
            this.home_team = home_team;
        }

        public String getGuest_team() {
            return guest_team;
        }

        public void setGuest_team(String guest_team) {
            this.guest_team = guest_team;
        }
    }

    /**
     * 精选-集贤实体
     */
    public static class JiXian extends BaseDataHandpick {
        /**
         * home_team  guest_team
         */
        private String team;

        /**
         * 人数
         */
        private int max;

        /**
         * 一注i等
         */
        private String t2;

        /**
         * 近几次命中率?
         */
        private int hit_max;

        /**
         * 命中率
         */
        private String t3;

        /**
         * JiXian extends the plain base class, so a single team string stands in for the home and
         * guest pair. Its constructor marks the item TYPE_JI_XIAN.
         */
        public JiXian() {
            itemType = TYPE_JI_XIAN;
        }

        public String getTeam() {
            return team;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public String getT2() {
            return t2;
        }

        public void setT2(String t2) {
            this.t2 = t2;
        }

        public int getHit_max() {
            return hit_max;
        }

        public void setHit_max(int hit_max) {
            this.hit_max = hit_max;
        }

        public String getT3() {
            return t3;
        }

        public void setT3(String t3) {
            this.t3 = t3;
        }
    }

    /**
     * 同赔推荐实体.
     */
    public static class TongPei extends BaseDataHandpickWithVs {
        /**
         * 一注i等
         */
        private String t2;

        /**
         * 人数
         */
        private float max;

        /**
         * 命中率
         */
        private String t0;

        /**
         * 下注标识
         */
        private int flag;

        private String remark;

        /**
         * TongPei and Master declare the same fields and differ only in the itemType that their
         * constructors set.
         */
        public TongPei() {
            itemType = TYPE_TONG_PEI;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        //90 闭市 0可下注

        public String getT2() {
            return t2;
        }

        public void setT2(String t2) {
            this.t2 = t2;
        }

        /**
         * max is a float here, unlike the int max in JiXian.
         */
        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public String getT0() {
            return t0;
        }

        public void setT0(String t0) {
            this.t0 = t0;
        }

        public int getFlag() {
            return flag;
        }


        public void setFlag(int flag) {
            this.flag = flag;
        }
    }

    /**
     * 高手推荐
     */
    public static class Master extends BaseDataHandpickWithVs {
        /**
         * 一注i等
         */
        private String t2;

        /**
         * 人数
         */
        private float max;

        /**
         * 命中率
         */
        private String t0;

        /**
         * 下注标识
         */
        private int flag;

        /**
         * 是否是浮动的文字
         */
        private String remark;

        public Master() {
            itemType = TYPE_MASTER;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public String getT0() {
            return t0;
        }

        public void setT0(String t0) {
            this.t0 = t0;
        }

        public String getT2() {
            return t2;
        }

        public void setT2(String t2) {
            this.t2 = t2;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }

    /**
     * 选术推荐
     */
    public static class XuanShu extends BaseDataHandpickWithVs {
        /**
         * 人数
         */
        private float max;

        /**
         * 命中率
         */
        private String t0;

        /**
         * Adds only max and t0 on top of the match-up fields. Dare reuses this whole shape.
         */
        public XuanShu() {
            itemType = TYPE_XUAN_SHU;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public String getT0() {
            return t0;
        }

        public void setT0(String t0) {
            this.t0 = t0;
        }
    }

    /**
     * 胆大包天
     */
    public static class Dare extends XuanShu {
        /**
         * Runs after the XuanShu constructor, which first sets TYPE_XUAN_SHU (4). This line then
         * replaces it with TYPE_DARE (5), so a Dare item never reports the XuanShu kind.
         */
        public Dare() {
            itemType = TYPE_DARE;
        }
    }
}
