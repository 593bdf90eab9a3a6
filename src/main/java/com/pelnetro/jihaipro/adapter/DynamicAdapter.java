/*
 * Fills each row of a feed list. Every row shows one shared profile (avatar, nickname and a
 * verification badge) taken from the adapter's personalInfo, plus the item's own time, text, and a
 * picture and title from its topic info. setPersonalInfo swaps that profile after construction,
 * and rows already bound keep the old one until getView runs for them again. getPlaceholderRes
 * picks a fallback image from the item's board and, for news, its topic type. getView uses that
 * image as the loading placeholder, or as the picture itself when topic info is missing. When an
 * item click listener is set, taps on the avatar area or the nickname report the row's position
 * and item.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DynamicEntity;
import com.pelnetro.jihaipro.entity.json.PersonalInfoEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;

/**
 * 说明：动态列表的 list Adapter
 * 需要的参数：
 * 动态正文、动态发生时间、个人信息、动态图片
 */
public class DynamicAdapter extends BaseListAdapter<DynamicEntity.DynamicItem> {

    /**
     * Profile shared by every row. When it is null, the avatar and nickname are not set and the
     * badge is hidden.
     */
    private PersonalInfoEntity.PersonalBean personalInfo;
    /**
     * Resolved once here instead of on every bind, then passed as the ring colour for each avatar.
     */
    private final int avatarRingColor;

    public DynamicAdapter(List<DynamicEntity.DynamicItem> data, PersonalInfoEntity.PersonalBean personalInfo) {
        super(data);
        this.personalInfo = personalInfo;
        avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);
    }

    public void setPersonalInfo(PersonalInfoEntity.PersonalBean personalInfo){
        this.personalInfo=personalInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the recycled row when there is one; otherwise inflates the layout against the
        // parent without attaching it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dynamic, parent, false);
        }
        DynamicEntity.DynamicItem item = getItem(position);
        if (item != null) {
            // Starts as hidden, so a null profile, or an isV other than exactly "1" (for example
            // "0" or null), leaves the badge GONE.
            boolean v=false;
            if (personalInfo != null) {
                //设置个人头像
                ViewHelper.setImageUrlWithSizesAndFlag(convertView, R.id.iv_view_avatar, personalInfo.getAvatar(), R.drawable.default_avatar, avatarRingColor, 2, false);
                //设置昵称
                ViewHelper.setText(convertView, R.id.tv_nickname, personalInfo.getNickName());
                //设置认证
                 v=TextUtils.equals(personalInfo.getIsV(),"1");
            }
            // Runs outside the profile check, so every bind resets the badge visibility, including
            // on a recycled row.
            ViewHelper.setViewVisibility(convertView,R.id.level_flag,v?View.VISIBLE:View.GONE);
            //设置动态时间
            ViewHelper.setText(convertView, R.id.tv_time, item.getHappened());
            //设置动态内容
            ViewHelper.setText(convertView, R.id.tv_reply_content, item.getContent());
            // Computed before the branch because both the topic-info case and the fallback case
            // need it.
            int placeholder = getPlaceholderRes(item);
            DynamicEntity.DynamicItem.DynamicInfoBean dynamicInfoBean = item.getTopic_info();
            if (dynamicInfoBean != null) {
                //设置动态的图片（在动态内容之后）
                ViewHelper.setImageUrlWithStyle(convertView, R.id.iv_picture, dynamicInfoBean.getPicture(), placeholder, true);
                ViewHelper.setText(convertView, R.id.tv_comment, dynamicInfoBean.getTitle());
            } else {
                // With no topic info, the placeholder becomes the picture and the title is
                // cleared, so a recycled row does not keep the previous item's picture and title.
                ViewHelper.setImageResource(convertView, R.id.iv_picture, placeholder);
                ViewHelper.setText(convertView, R.id.tv_comment, "");
            }
            // Each bind creates new PositionClickListeners carrying the current position and item,
            // and these replace whatever a recycled row had on those views.
            if (itemClickListener != null) {
                View view = ViewHelper.findView(convertView, R.id.authAvatarView);
                if (view != null) {
                    view.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
                }
                view = ViewHelper.findView(convertView, R.id.tv_nickname);
                if (view != null) {
                    view.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
                }
            }
        }
        return convertView;
    }

    // Picks the placeholder image from the board and, for news, the topic type.
    private int getPlaceholderRes(DynamicEntity.DynamicItem item) {
        // A null item falls back to the football image, the same as the final default.
        if (item == null) {
            return R.drawable.item_football_detail;
        }
        String board = item.getBoard();
        // Calling equals on the literal means a null board is simply not matched and reaches the
        // default at the end.
        if ("news".equals(board)) {
            DynamicEntity.DynamicItem.DynamicInfoBean info = item.getTopic_info();
            if (info == null) {
                return R.drawable.item_football_detail;
            }
            // The type string is parsed to an int. For example "9" gives the recommend image and
            // "11" the basketball image, while 3 or 0 match no case, leave the switch and reach
            // the football default below.
            int type = StringUtils.parseIntOrZero(info.getType());
            switch (type) {
                case 1: {
                    return R.drawable.item_football_detail;
                }
                case 2:
                case 9:
                case 10: {
                    return R.drawable.item_recommend_detail;
                }
                case 6:
                case 11:
                case 12: {
                    return R.drawable.item_basketball_detail;
                }
            }
        } else if ("meinv".equals(board)) {
            // Both of the other named boards share the fan image.
            return R.drawable.item_fan_detail;
        } else if ("duanzi".equals(board)) {
            return R.drawable.item_fan_detail;
        }
        // Covers unmatched boards and news types that no case handles.
        return R.drawable.item_football_detail;
    }

}
