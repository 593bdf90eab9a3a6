/*
 * Decodes a text-live reply into a FootballLiveEventEntity whose data, typed through
 * BaseDataEntity, is a FootballLiveEventData holding the list of event items.
 */
package com.pelnetro.jihaipro.entity.json;

import com.google.gson.Gson;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 功能描述:文字直播实体类
 */
public class FootballLiveEventEntity extends BaseDataEntity<FootballLiveEventEntity.FootballLiveEventData> {

    @Override
    public IEntity parse(String jsonStr) {
        Gson gson = GsonFactory.getGson();
        return gson.fromJson(jsonStr, FootballLiveEventEntity.class);
    }

    public static class FootballLiveEventData {
        /**
         * Reuses the item type from MatchDetailLiveEntity, so both replies decode items the same
         * way. The list is null when the reply has no event_list key.
         */
        private List<MatchDetailLiveEntity.FootballLiveTextEventItem> event_list;

        public List<MatchDetailLiveEntity.FootballLiveTextEventItem> getEvent_list() {
            return event_list;
        }

        public void setEvent_list(List<MatchDetailLiveEntity.FootballLiveTextEventItem> event_list) {
            this.event_list = event_list;
        }
    }
}
