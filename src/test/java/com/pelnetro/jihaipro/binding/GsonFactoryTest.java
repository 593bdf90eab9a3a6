/*
 * Parses one deliberately loose news-list payload through NewsListEntity.parse() and checks each
 * kind of leniency the entity reader shows. Quoted numbers become ints, and "" in a number field
 * reads as 0. A null text field reads as "", and "" where an object stands reads as null. "" or {}
 * where a list stands gives an empty list, not null. A second, minimal payload covers a page whose
 * two lists both arrive as {}.
 */
package com.pelnetro.jihaipro.binding;

import com.pelnetro.jihaipro.entity.json.NewsListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * GsonFactory's lenient reading of what the servers send: numbers as text or "", "" or {} where a
 * list or an object stands, null for text, all into the entity a screen gets from parse().
 */
@RunWith(RobolectricTestRunner.class)
public class GsonFactoryTest {

    @Test
    public void readsLooseServerJsonIntoTheEntity() {
        // The payload mixes quoted numbers ("0", "12"), a number in exponent form as text, a bare
        // number (sales), and "" standing in for a number, an object (user_info, _meta) and a list
        // (ten_win_club).
        String json = "{\"errno\":\"0\",\"errmsg\":null,\"data\":{\"items\":["
                + "{\"id\":\"n1\",\"type\":\"12\",\"free\":\"\",\"sales\":12,\"browsenum\":\"1.5e3\","
                + "\"title\":null,\"user_info\":\"\"},"
                + "{\"id\":\"n2\",\"type\":\"\",\"picture_1\":\"a.png\",\"ad_type\":\"\"}],"
                + "\"_meta\":\"\",\"ten_win_club\":\"\"}}";
        // parse() is called on a fresh entity and its result is cast back, so the fields read
        // below are those filled from this one string.
        NewsListEntity entity = (NewsListEntity) new NewsListEntity().parse(json);
        assertEquals(0, entity.getErrno());
        assertEquals("", entity.getErrmsg());
        NewsListEntity.NewsItem first = entity.getData().getItems().get(0);
        // "12" is the type 12, which the list then shows with its own item type.
        assertEquals(12, first.getType());
        // itemType is not in the JSON; it is set while parsing from the type. Type 12 gives 10
        // here, while the second item's "" type (read as 0) gives 1.
        assertEquals(10, first.itemType);
        assertEquals(0, first.getFree());
        assertEquals(12, first.getSales());
        // The text "1.5e3" is read as 1.5 × 10³ = 1500 before it lands in the int field.
        assertEquals(1500, first.getBrowsenum());
        assertEquals("", first.getTitle());
        assertNull(first.getUser_info());
        NewsListEntity.NewsItem second = entity.getData().getItems().get(1);
        assertEquals(0, second.getType());
        assertEquals(0, second.getAd_type());
        assertEquals(1, second.itemType);
        assertNull(entity.getData().get_meta());
        // "" in place of a list comes back as an empty list, so isEmpty() can be called without a
        // null check.
        assertTrue(entity.getData().getTen_win_club().isEmpty());

        // An empty page may come with {} for its lists.
        entity = (NewsListEntity) new NewsListEntity().parse(
                "{\"errno\":0,\"data\":{\"items\":{},\"ten_win_club\":{}}}");
        assertTrue(entity.getData().getItems().isEmpty());
        assertTrue(entity.getData().getTen_win_club().isEmpty());
    }
}
