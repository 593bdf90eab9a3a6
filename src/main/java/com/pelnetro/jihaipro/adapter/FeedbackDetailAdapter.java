/*
 * Fills the rows of a feedback history list. Each row shows the submission time, the text, up to
 * three attached pictures, a category label and, once the feedback is handled, the reply. Recycled
 * row views are reset on every bind. Clicks on any of the three picture slots go to the listener
 * inherited from the base adapter.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.FeedbackDetailEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈详情列表
 */
public class FeedbackDetailAdapter extends BaseListAdapter<FeedbackDetailEntity.FeedbackDetailData> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null root, the layout parameters declared on the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.item_feedback_detail_list, null);
        }
        FeedbackDetailEntity.FeedbackDetailData item = data.get(position);
        if (item != null) {
            // Reformats the stored timestamp so that the seconds are dropped before it is shown.
            ViewHelper.setText(convertView, R.id.tv_time, DateUtils.convertDateFormat(item.getCreatetime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            ViewHelper.setText(convertView, R.id.tv_content, item.getContent());
            ArrayList<String> images = item.getPictures();
            // Even a single picture makes the whole picture strip visible.
            if (images != null && images.size() > 0) {
                ViewHelper.setViewVisibility(convertView, R.id.linear_image, View.VISIBLE);
                int size = images.size();
                ViewHelper.setImageUrlOrHideWithStyle(convertView, R.id.iv_image1, images.get(0), R.drawable.default_img, true);
                if (size > 1) {
                    ViewHelper.setImageUrlOrHideWithStyle(convertView, R.id.iv_image2, images.get(1), R.drawable.default_img, true);
                } else {
                    // Passes null for a slot that has no picture instead of skipping it, so a
                    // recycled row does not keep a picture from another item.
                    ViewHelper.setImageUrlOrHideWithStyle(convertView, R.id.iv_image2, null, R.drawable.default_img, true);
                }
                if (size > 2) {
                    ViewHelper.setImageUrlOrHideWithStyle(convertView, R.id.iv_image3, images.get(2), R.drawable.default_img, true);
                } else {
                    ViewHelper.setImageUrlOrHideWithStyle(convertView, R.id.iv_image3, null, R.drawable.default_img, true);
                }
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.linear_image, View.GONE);
            }
            ViewHelper.setText(convertView, R.id.tv_type, getTypeText(item.getType()));
            // The status is compared as a string, so a null status counts as not handled.
            if ("1".equals(item.getStatus())) {
                //已处理
                ViewHelper.setViewVisibility(convertView, R.id.linear_reply, View.VISIBLE);
                ViewHelper.setText(convertView, R.id.tv_reply_content, item.getBack_content());
            } else {
                //未处理
                ViewHelper.setViewVisibility(convertView, R.id.linear_reply, View.GONE);
            }
            // All three slots get the same position and item, so the callback receives the same
            // arguments whichever picture was tapped.
            if (itemClickListener != null) {
                View image1 = ViewHelper.findView(convertView, R.id.iv_image1);
                View image2 = ViewHelper.findView(convertView, R.id.iv_image2);
                View image3 = ViewHelper.findView(convertView, R.id.iv_image3);
                if (image1 != null) {
                    image1.setOnClickListener(new PositionClickListener<FeedbackDetailEntity.FeedbackDetailData>(position, item, itemClickListener));
                }
                if (image2 != null) {
                    image2.setOnClickListener(new PositionClickListener<FeedbackDetailEntity.FeedbackDetailData>(position, item, itemClickListener));
                }
                if (image3 != null) {
                    image3.setOnClickListener(new PositionClickListener<FeedbackDetailEntity.FeedbackDetailData>(position, item, itemClickListener));
                }
            }
        }
        return convertView;
    }

    /**
     * The data list is handed to the base adapter, which stores it as data.
     */
    public FeedbackDetailAdapter(List<FeedbackDetailEntity.FeedbackDetailData> data) {
        super(data);
    }

    /**
     * 类型.
     * 1.内容建议
     * 2.程序bug
     * 3.功能建议
     * 4.网络问题
     */
    public String getTypeText(String type) {
        // Any value that does not parse to 1 through 4 falls through every branch and yields an
        // empty label.
        int typeValue = StringUtils.parseIntOrZero(type);
        String text = "";
        if (typeValue == 1) {
            text = "内容建议";
        } else if (typeValue == 2) {
            text = "程序bug";
        } else if (typeValue == 3) {
            text = "功能建议";
        } else if (typeValue == 4) {
            text = "网络问题";
        }
        return text;
    }
}
