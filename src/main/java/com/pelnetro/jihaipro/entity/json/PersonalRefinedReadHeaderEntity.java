/*
 * Deserializes the refined-reading statistics header of a personal page. data groups three nested
 * objects: a summary with total and browse counts, the top browsed item, and a pay-news item.
 * parse returns a new Gson-built instance, and each nested object is null when its key is missing.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 个人主页精读统计
 */
public class PersonalRefinedReadHeaderEntity extends BaseEntity {
    private PersonalRefinedReadHeaderData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, PersonalRefinedReadHeaderEntity.class);
    }

    public static class PersonalRefinedReadBrowse {
        private String title;
        /**
         * The top browsed item's key is id, while the pay-news item uses news_id. The two
         * title-and-id classes are separate so that each matches its own key.
         */
        private String id;

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }

    public static class PersonalRefinedReadHeaderData {
        private PersonalRefinedReadSummary summary;
        private PersonalRefinedReadBrowse topBrowse;
        private PersonalRefinedReadPayNews payNews;

        public PersonalRefinedReadSummary getSummary() {
            return summary;
        }

        public PersonalRefinedReadBrowse getTopBrowse() {
            return topBrowse;
        }

        public PersonalRefinedReadPayNews getPayNews() {
            return payNews;
        }
    }

    public static class PersonalRefinedReadPayNews {
        private String title;
        private String news_id;

        public String getTitle() {
            return title;
        }

        public String getNews_id() {
            return news_id;
        }
    }

    public static class PersonalRefinedReadSummary {
        /**
         * Both counts arrive as Strings and are not parsed here.
         */
        private String total;
        private String browse;

        public String getTotal() {
            return total;
        }

        public String getBrowse() {
            return browse;
        }
    }

    public PersonalRefinedReadHeaderData getData() {
        return data;
    }
}
