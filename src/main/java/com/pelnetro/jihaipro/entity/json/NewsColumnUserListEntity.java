/*
 * Decodes one page of authors listed under a news column: parse has the shared Gson instance build
 * a new entity whose payload pairs the author rows with a PagingData block under _meta. Each row
 * combines author fields, the time, title and id of one news item, a nested UserInfoItem and an
 * int follow flag.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 资咨专栏 下边栏目中作者列表
 */

public class NewsColumnUserListEntity extends BaseDataEntity<NewsColumnUserListEntity.NewsColumnUserListData> {

    /**
     * Produces a separate entity from the JSON and does not fill in the receiver.
     */
    @Override
    public IEntity parse(String string) {
        return GsonFactory.getGson().fromJson(string,NewsColumnUserListEntity.class);
    }

    /**
     * Same shape as NewsAuthorEntity.NewsAuthorData but a distinct type, so one cannot be passed
     * where the other is expected.
     */
    public static class NewsColumnUserListData{
        private ArrayList<NewsColumnUserItem> items;

        private PagingData _meta;

        public ArrayList<NewsColumnUserItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<NewsColumnUserItem> items) {
            this.items = items;
        }

        public PagingData get_meta() {
            return _meta;
        }

        public void set_meta(PagingData _meta) {
            this._meta = _meta;
        }
    }

    public static class NewsColumnUserItem {

        private String author_id;

        /**
         * The final_ fields describe one news item by time, title and id, all kept as raw strings
         * with no parsing here.
         */
        private String final_time;
        private String final_title;

        private String final_news_id;

        private String happened;

        /**
         * Missing keys leave for_sale and isFollowed at 0.
         */
        private int for_sale;

        /**
         * Null when the row has no user_info object.
         */
        private UserInfoItem user_info;

        /**
         * An int here, whereas NewsAuthorItem stores isFollowed as a String.
         */
        private int isFollowed;

        /**
         * Kept as a String, so any numeric use needs a parse that can fail on bad text.
         */
        private String hit_max;

        public String getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public String getFinal_time() {
            return final_time;
        }

        public void setFinal_time(String final_time) {
            this.final_time = final_time;
        }

        public String getFinal_title() {
            return final_title;
        }

        public void setFinal_title(String final_title) {
            this.final_title = final_title;
        }

        public String getFinal_news_id() {
            return final_news_id;
        }

        public void setFinal_news_id(String final_news_id) {
            this.final_news_id = final_news_id;
        }

        public String getHappened() {
            return happened;
        }

        public void setHappened(String happened) {
            this.happened = happened;
        }

        public UserInfoItem getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoItem user_info) {
            this.user_info = user_info;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getHit_max() {
            return hit_max;
        }

        public void setHit_max(String hit_max) {
            this.hit_max = hit_max;
        }

        public int getFor_sale() {
            return for_sale;
        }

        public void setFor_sale(int for_sale) {
            this.for_sale = for_sale;
        }
    }
}
