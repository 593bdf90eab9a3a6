/*
 * Turns a comment response into an entity through the shared Gson instance, and builds the form
 * parameters for posting a comment or a reply. parse returns a fresh instance that also keeps the
 * raw response text. getParamMap starts from the public parameter map and adds the comment fields
 * on top of it.
 */
package com.pelnetro.jihaipro.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.HashMap;

public class CommentsEntity extends BaseEntity {

    private String jsonStr;

    @Override
    public IEntity parse(String jsonStr) {
        CommentsEntity entity = GsonFactory.getGson().fromJson(jsonStr, CommentsEntity.class);
        // Copied onto the parsed instance so that getJsonStr can return the text it came from.
        entity.jsonStr = jsonStr;
        return entity;
    }

    public HashMap getParamMap(String board, String topic, String content, String replyId, String topicUid){
        // Passing null for title and type means no title key is sent and type falls back to "2".
        return getParamMap(board, topic, null, content, null, replyId, topicUid);
    }

    public HashMap getParamMap(String board, String topic, String title, String content, String type, String replyId, String topicUid){
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("board", board);
        paramMap.put("topic", topic);
        paramMap.put("topic_uid", topicUid);
        if (!TextUtils.isEmpty(title)) {
            paramMap.put("title", title);
        }
        paramMap.put("content", content);
        // An empty or null type is sent as "2". title and replyid are added only when non-empty,
        // while board, topic, topic_uid and content are always put, even when null.
        if (TextUtils.isEmpty(type)) {
            paramMap.put("type", "2");
        } else {
            paramMap.put("type", type);
        }
        if(!TextUtils.isEmpty(replyId)){
            paramMap.put("replyid", replyId);
        }

        paramMap.put("src",getRequestSrc());

        return paramMap;
    }

    public String getJsonStr() {
        return jsonStr;
    }
}
