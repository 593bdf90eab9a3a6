/*
 * Fills the rows of a recommended-user list with the user's avatar, level badge and nickname, and
 * a label whose background and the nickname's color follow the item's type. Colors are resolved
 * once per adapter. Each bind starts the nickname color at black and may switch it to the muted
 * color.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.FindRecommendUserEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

public class RecommendUserAdapter extends BaseListAdapter<FindRecommendUserEntity.RecommendUserItem> {

    private final int whiteColor = AppUtils.getColorRes(R.color.white);
    private final int textBlackColor = AppUtils.getColorRes(R.color.text_black_color);
    private final int textNotImportantColor = AppUtils.getColorRes(R.color.text_not_important_color);

    public RecommendUserAdapter(List<FindRecommendUserEntity.RecommendUserItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_find_recommend_user, parent, false);
        }
        // The user info is nested inside the item. When it is null, the avatar, badge and nickname
        // are left as the view last showed them.
        FindRecommendUserEntity.RecommendUserItem item = data.get(position);
        if (item != null) {
            FindRecommendUserEntity.RecommendUser userInfo = item.getUser_info();
            if (userInfo != null) {
                ViewHelper.setImageUrlWithSizesAndFlag(convertView, R.id.iv_avatar, userInfo.getAvatar(), R.drawable.default_avatar, whiteColor, 1, false);
                User.setJiHaiHaoLevel((ImageView) ViewHelper.findView(convertView, R.id.jihaihao_level), userInfo.getMp(), userInfo.getMp_rank());
                ViewHelper.setText(convertView, R.id.username, userInfo.getNickname());
            }
            // Starts as black on every bind, so a recycled row never keeps the muted color from an
            // earlier item.
            int textColor = textBlackColor;
            TextView bet_label = (TextView) ViewHelper.findView(convertView, R.id.bet_label);
            if (bet_label != null) {
                // Falls back to the default text resource when the label value is empty.
                ViewHelper.setTextOrDefaultResource(convertView, R.id.bet_label, item.getV(), R.string.default_text);
                int type = item.getType();
                // Types 1 to 5 each pick a colored background. Any other type except -1, for
                // example 7, leaves the background unchanged and the text black.
                if (type != -1) {
                    switch (type) {
                        case 1:
                            bet_label.setBackgroundResource(R.drawable.corner10_light_blue_solid);
                            break;
                        case 2:
                            bet_label.setBackgroundResource(R.drawable.corner10_brown_solid);
                            break;
                        case 3:
                            bet_label.setBackgroundResource(R.drawable.corner10_pink_solid);
                            break;
                        case 4:
                            bet_label.setBackgroundResource(R.drawable.corner10_gray_solid);
                            break;
                        case 5:
                            bet_label.setBackgroundResource(R.drawable.corner10_purple_solid);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Type -1 gets a separate gray background and also mutes the nickname, which
                    // is applied below.
                    bet_label.setBackgroundResource(R.drawable.corner10_gray_solid2);
                    textColor = textNotImportantColor;
                }
            }
            // The color is set after the label branch, because that branch decides it.
            TextView ll_username = (TextView) ViewHelper.findView(convertView, R.id.username);
            if (ll_username != null) {
                ll_username.setTextColor(textColor);
            }
        }
        return convertView;
    }
}
