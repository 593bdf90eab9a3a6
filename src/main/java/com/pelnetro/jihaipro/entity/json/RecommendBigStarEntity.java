/*
 * Deserializes a list of recommended experts to follow. data holds a memo object with an id and
 * name, plus the list of candidates. Each candidate carries profile strings, the ints for_sale and
 * type, and a public isChecked flag that no code in this class sets. parse returns a new
 * Gson-built instance.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 推荐关注的大咖
 */
public class RecommendBigStarEntity extends BaseEntity {
    private RecommendBigStar data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, RecommendBigStarEntity.class);
    }

    public static class Memo {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class RecommendBigStar {
        private Memo memo;
        private List<RecommendItem> list;

        public Memo getMemo() {
            return memo;
        }

        public List<RecommendItem> getList() {
            return list;
        }
    }

    public static class RecommendItem {
        /**
         * Public with no accessor, so callers read and write it directly. Gson leaves it false
         * when the JSON has no isChecked key.
         */
        public boolean isChecked;
        private String uid;
        private String avatar;
        private String mp;
        private String mp_rank;
        private String level;
        private int for_sale;
        private String nickname;
        private String show_tag;
        private int type;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMp() {
            return mp;
        }

        public String getMp_rank() {
            return mp_rank;
        }

        public String getLevel() {
            return level;
        }

        public int getFor_sale() {
            return for_sale;
        }

        public String getNickname() {
            return nickname;
        }

        public String getShow_tag() {
            return show_tag;
        }

        public int getType() {
            return type;
        }
    }

    public RecommendBigStar getData() {
        return data;
    }
}
