/*
 * Reads the list of tab definitions for a league's data pages; each entry is an id and a display
 * name, and parse delegates the whole mapping to Gson.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 联赛资料库的标签页
 */
public class DataTabEntity extends BaseEntity {
    private List<DataTab> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, DataTabEntity.class);
    }

    public static class DataTab {
        /**
         * Primitive, so a missing id reads as 0, indistinguishable from a real tab with id 0.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public List<DataTab> getData() {
        return data;
    }
}
