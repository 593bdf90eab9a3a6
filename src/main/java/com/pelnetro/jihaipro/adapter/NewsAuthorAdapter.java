/*
 * Binds each author row: an avatar with a ring, level badges, nickname, fan count and a follow
 * icon. A row whose uid matches the logged-in UserSession uid hides the follow icon. Other rows
 * show the followed or add-follow glyph according to getIsFollowed. Taps on the follow icon go to
 * the base class itemClickListener together with the row's position and item.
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
import com.pelnetro.jihaipro.entity.json.NewsAuthorEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.IconTextView;

import java.util.List;

/**
 * Description: 作者列表Adapter类.
 */
public class NewsAuthorAdapter extends BaseListAdapter<NewsAuthorEntity.NewsAuthorItem> {

	//头像View边框颜色
	private int avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);

	public NewsAuthorAdapter(List<NewsAuthorEntity.NewsAuthorItem> list) {
		super(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news_author_list, parent, false);
		}
		NewsAuthorEntity.NewsAuthorItem item = data.get(position);
		// A null entry binds nothing and returns the view as it already was.
		if (item == null) {
			return convertView;
		}
		ViewHelper.setImageUrlWithSizesAndFlag(convertView, R.id.iv_avatar, item.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);

		ImageView iconView = (ImageView) ViewHelper.findView(convertView, R.id.jihaihao_level);
		View tvLevelView = ViewHelper.findView(convertView, R.id.level_flag);
		TextView tvStatusView = (TextView) ViewHelper.findView(convertView, R.id.jihaihao_state);
		// The first argument is null, so only the icon, level flag and status views are passed in,
		// together with mp, mp_rank and isv.
		User.setJiHaiHaoAndLevel(null, iconView, tvLevelView, item.getMp(), item.getMp_rank(), item.getIsv(), tvStatusView);

		ViewHelper.setText(convertView, R.id.tv_author_name, item.getNickname());
		ViewHelper.setText(convertView, R.id.tv_fans_data, "粉丝  " + item.getFanNum());
		IconTextView followView = (IconTextView) ViewHelper.findView(convertView, R.id.icon_tv_follow);
		// INVISIBLE rather than GONE keeps the row's layout unchanged for the user's own entry.
		if (!TextUtils.isEmpty(item.getUid()) && item.getUid().equals(UserSession.getUid())) {
			followView.setVisibility(View.INVISIBLE);
		} else {
			followView.setVisibility(View.VISIBLE);
			// Only the string "1" counts as followed; any other value, including null, shows the
			// add-follow glyph.
			if ("1".equals(item.getIsFollowed())) {
				followView.setIconText(R.string.ic_has_follow_new);
			} else {
				followView.setIconText(R.string.ic_add_follow_new);
			}
		}
		if (itemClickListener != null) {
			followView.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
		}
		return convertView;
	}
}
