/*
 * Parses a paged list of BigStarItem through the shared Gson instance. The paging base is typed
 * with BigStarList, which carries the items and the _meta paging block. parse returns a new entity
 * rather than filling the receiver.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 大咖列表
 */
public class BigStarListEntity extends BasePagingEngity<BigStarListEntity.BigStarList> {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, BigStarListEntity.class);
    }

    public static class BigStarList {
        private List<BigStarItem> items;
        /**
         * Named _meta to match its JSON key; null when the response has no paging block.
         */
        private PagingData _meta;

        public List<BigStarItem> getItems() {
            return items;
        }

        public PagingData get_meta() {
            return _meta;
        }
    }
}
