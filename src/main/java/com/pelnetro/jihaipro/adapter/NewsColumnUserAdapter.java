/*
 * Binds column-author rows from each item's nested user info: avatar, level badges, a capped badge
 * count, nickname, an optional author tag and title, and a follow icon. The nickname's maximum
 * width depends on whether a tag exists and on the level flag's visibility, so it is set after the
 * level views are bound. The follow icon is hidden on the logged-in user's own row. Taps on the
 * icon go to itemClickListener with the position and item.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.NewsColumnUserListEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.entity.json.UserInfoItem;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NewsListUtils;
import com.pelnetro.jihaipro.view.IconTextView;

import java.util.List;

/**
 * Description: 专栏用户列表Adapter类.
 *
 */
public class NewsColumnUserAdapter extends BaseListAdapter<NewsColumnUserListEntity.NewsColumnUserItem> {

	//头像View边框颜色
	private int avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);

	public NewsColumnUserAdapter(List<NewsColumnUserListEntity.NewsColumnUserItem> list) {
		super(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news_column_user, parent, false);
		}
		final NewsColumnUserListEntity.NewsColumnUserItem item = data.get(position);
		// Rows whose item or user_info is null are returned unbound.
		if (item == null || item.getUser_info() == null) {
			return convertView;
		}
		final UserInfoItem userInfoItem = item.getUser_info();

		ViewHelper.setImageUrlWithSizesAndFlag(convertView, R.id.iv_avatar, userInfoItem.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);

		ImageView ivJiHaiHaoLevel = (ImageView) ViewHelper.findView(convertView, R.id.jihaihao_level);
		View levelFlag = ViewHelper.findView(convertView, R.id.level_flag);
		// The maxEms rule below reads levelFlag's visibility, so it runs after this call, which
		// receives levelFlag.
		User.setJiHaiHaoAndLevel(ivJiHaiHaoLevel, userInfoItem.getMp(), userInfoItem.getMp_rank(), levelFlag, userInfoItem.getLevel());
		//设置红点数字，超过99显示99+
		NewsListUtils.setRedBadge((TextView)ViewHelper.findView(convertView, R.id.tv_hint_count), item.getFor_sale(), 99, "99+");

		TextView tvNicknameView = (TextView) ViewHelper.findView(convertView, R.id.tv_nickname);
		tvNicknameView.setText(userInfoItem.getNickname());

		String contentTitle = item.getHit_max();
		//没有作者标签时昵称最多显示10个字，有标签时显示6个字，等级标识可见时各少显示1个字
		int maxEms = TextUtils.isEmpty(contentTitle) ? (levelFlag.getVisibility() == View.VISIBLE ? 9 : 10)
				: (levelFlag.getVisibility() == View.VISIBLE ? 5 : 6);
		// Example: a tag with a visible level flag gives 5 ems; no tag and no flag gives 10.
		tvNicknameView.setMaxEms(maxEms);

		ViewHelper.setTextOrHide(convertView, R.id.tv_author_tag, contentTitle);
		ViewHelper.setTextOrHide(convertView, R.id.tv_title, item.getFinal_title());

		IconTextView followView = (IconTextView) ViewHelper.findView(convertView, R.id.icon_tv_follow);
		String authorId = item.getAuthor_id();
		// This compares author_id with the session uid, not the uid inside user_info; an empty
		// author_id always shows the follow icon.
		if (!TextUtils.isEmpty(authorId) && TextUtils.equals(authorId, UserSession.getUid())) { //我
			followView.setVisibility(View.INVISIBLE);
		} else {
			followView.setVisibility(View.VISIBLE);
			// getIsFollowed is an int here: 1 shows the followed glyph, and anything else shows
			// the add glyph.
			followView.setIconText(item.getIsFollowed() == 1 ? R.string.ic_has_follow_new : R.string.ic_add_follow_new);
		}
		if (itemClickListener != null) {
			followView.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
		}

		return convertView;
	}
}
