package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.FeedbackEntity;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈意见列表
 */
public class FeedbackListAdapter extends BaseListAdapter<FeedbackEntity.FeedbackItem> {
    /**
     * Binds one row of the feedback list, showing processing status and an unread flag.
     */
    public FeedbackListAdapter(List<FeedbackEntity.FeedbackItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feedback_list, null);
        }
        FeedbackEntity.FeedbackItem item = data.get(position);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.tv_content, item.getContent());
            // Only the first three pictures are shown; the image row is hidden when the list is
            // null or empty.
            ArrayList<String> images = item.getPictures();
            if (images != null && images.size() > 0) {
                ViewHelper.setViewVisibility(convertView, R.id.linear_image, View.VISIBLE);
                int size = images.size();
                ViewHelper.setImageUrlOrHideWithStyle(convertView, R.id.iv_image1, images.get(0), R.drawable.default_img, true);
                if (size > 1) {
                    ViewHelper.setImageUrlOrHideWithStyle(convertView, R.id.iv_image2, images.get(1), R.drawable.default_img, true);
                }
                if (size > 2) {
                    ViewHelper.setImageUrlOrHideWithStyle(convertView, R.id.iv_image3, images.get(2), R.drawable.default_img, true);
                }
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.linear_image, View.GONE);
            }
            ViewHelper.setText(convertView, R.id.tv_type, getTypeText(item.getType()));
            // Drops the seconds: a "yyyy-MM-dd HH:mm:ss" time is shown as "yyyy-MM-dd HH:mm".
            ViewHelper.setText(convertView, R.id.tv_time, DateUtils.convertDateFormat(item.getCreatetime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            if ("1".equals(item.getStatus())) {
                //已处理
                ViewHelper.setText(convertView, R.id.tv_status, "已处理");
                // The unread flag is only shown for handled items whose read status is exactly
                // "0".
                if ("0".equals(item.getRead_status())) {
                    //未读
                    ViewHelper.setViewVisibility(convertView, R.id.view_read_flag, View.VISIBLE);
                } else {
                    ViewHelper.setViewVisibility(convertView, R.id.view_read_flag, View.GONE);
                }
            } else {
                //未处理
                ViewHelper.setText(convertView, R.id.tv_status, "未处理");
                // Unhandled items never show the unread flag, whatever their read status.
                ViewHelper.setViewVisibility(convertView, R.id.view_read_flag, View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 类型.
     * 1.内容建议
     * 2.程序bug
     * 3.功能建议
     * 4.网络问题
     */
    public String getTypeText(String type) {
        // A non-numeric or null type parses to 0, and any value outside 1 to 4 gives an empty
        // label.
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
