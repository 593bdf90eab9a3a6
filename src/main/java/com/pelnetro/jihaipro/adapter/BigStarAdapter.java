/*
 * Binds the rows of a list of recommended users. Each getView call reuses or inflates the row
 * layout, then fills the avatar, certification and level icon, a red badge for the for_sale count,
 * the nickname, an optional coloured tag and a check icon. The tag colours and check icon strings
 * are resolved once per adapter and shared by all rows. The check icon follows each item's
 * isChecked field, so a caller that toggles that field must refresh the list to see the change.
 */
package com.pelnetro.jihaipro.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.RecommendBigStarEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NewsListUtils;

import java.util.List;

/**
 * 大神列表
 */
public class BigStarAdapter extends BaseListAdapter<RecommendBigStarEntity.RecommendItem> {
	/**
	 * Resolved once when the adapter is built, so every row reuses the same colour values instead
	 * of looking them up on each bind.
	 */
	private final int colorFootball = AppUtils.getColorRes(R.color.news_tag_football_color);
	private final int colorBasketball = AppUtils.getColorRes(R.color.news_tag_basketball_color);
	private final int colorRecord = AppUtils.getColorRes(R.color.news_tag_record_color);
	private final String iconChecked = AppUtils.getStringRes(R.string.ic_item_check_on);
	private final String iconUnchecked = AppUtils.getStringRes(R.string.ic_item_check_off);

    public BigStarAdapter(List<RecommendBigStarEntity.RecommendItem> data) {
        super(data);
    }
   
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = convertView;
        if (contentView == null) {
        	contentView = inflater.inflate(R.layout.recommend_big_star_item, parent, false);
        }
        RecommendBigStarEntity.RecommendItem item = getItem(position);
        if (item != null) {
			ViewHelper.setImageUrlWithSizesAndFlag(contentView, R.id.iv_avatar, item.getAvatar(),
					R.drawable.default_avatar, Color.WHITE, 1, false);
			ImageView certifiRole = ViewHelper.findView(contentView, R.id.jihaihao_level);
			// This row supplies only the certifiRole view; the other two view arguments are passed
			// as null.
			User.setJiHaiHaoAndLevel(null, certifiRole, null, item.getMp(), item.getMp_rank(), item.getLevel());
			TextView badgeCount = ViewHelper.findView(contentView, R.id.tv_hint_count);
			// The for_sale count goes to the badge with 99 as the cap and "99+" as the text passed
			// for larger values.
			NewsListUtils.setRedBadge(badgeCount, item.getFor_sale(), 99, "99+");
			ViewHelper.setText(contentView, R.id.nickname, item.getNickname());
			String tag = item.getShow_tag();
			// A recycled row may have shown a tag before, so both branches set the tag's
			// visibility explicitly.
			if (!TextUtils.isEmpty(tag)) {
				ViewHelper.setViewVisibility(contentView, R.id.tv_author_tag, View.VISIBLE);
				// Record styling is the fallback: type 1 switches to football, type 2 switches to
				// basketball, and any other type, e.g. 3, keeps these defaults.
				int bgResId = R.drawable.news_tag_record_bg;
				int tagColor = colorRecord;
				switch (item.getType()) {
				case 1:
					bgResId = R.drawable.news_tag_football_bg;
					tagColor = colorFootball;
					break;
				case 2:
					bgResId = R.drawable.news_tag_basketball_bg;
					tagColor = colorBasketball;
					break;
				default:
					break;
				}
				ViewHelper.setBackgroundResource(contentView, R.id.tv_author_tag, bgResId);
				ViewHelper.setTextColor(contentView, R.id.tv_author_tag, tag, tagColor);
			} else {
				ViewHelper.setViewVisibility(contentView, R.id.tv_author_tag, View.GONE);
			}
			// Chooses between the two cached icon strings using the item's isChecked field.
			ViewHelper.setIconText(contentView, R.id.check, item.isChecked ? iconChecked : iconUnchecked);
        }
        return contentView;
    }
}
