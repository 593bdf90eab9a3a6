/*
 * Binds each entry of a praise list. A row shows the liking user's avatar, certification and
 * level, nickname, and the happened text followed by a fixed suffix, then a preview of the liked
 * content. The preview depends on the entry's board: comments and news show the topic title. Other
 * boards show the topic picture when there is one and the title otherwise, and a missing topic
 * hides both. When itemClickListener is set, the avatar and nickname views forward clicks with the
 * row position and item.
 */
package com.pelnetro.jihaipro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.PraiseMeListEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.entity.json.UserInfoItem;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

public class PraiseMeAdapter extends BaseListAdapter<PraiseMeListEntity.PraiseMeItemEntity> {

	/**
	 * Ring colour drawn around every avatar, resolved once per adapter.
	 */
	private int ringColor = AppUtils.getColorRes(R.color.avatar_ring_color);

	public PraiseMeAdapter(Context context, List<PraiseMeListEntity.PraiseMeItemEntity> data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = convertView;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.item_praise_me, parent, false);
		}
		PraiseMeListEntity.PraiseMeItemEntity item = getItem(position);
		// A row whose item or user_info is null is returned with whatever a recycled view already
		// showed.
		if (item != null && item.getUser_info() != null) {
			ViewHelper.setImageUrlWithSizesAndFlag(contentView, R.id.iv_view_avatar, item.getUser_info().getAvatar(),
					R.drawable.default_avatar, ringColor, 1, false);
			//认证，积海号，等级
			UserInfoItem userInfo = item.getUser_info();
			if (userInfo != null) {
				ImageView jiHaiHaoView = ViewHelper.findView(contentView, R.id.jihaihao_level);
				View vLevelFlag = ViewHelper.findView(contentView, R.id.level_flag);
				// The level flag view is passed along with the level, so both icons are updated
				// from one call.
				User.setJiHaiHaoAndLevel(jiHaiHaoView,
						userInfo.getMp(), userInfo.getMp_rank(),
						vLevelFlag, userInfo.getLevel());
			}
			ViewHelper.setText(contentView, R.id.nickname, item.getUser_info().getNickname());
			// The raw happened string is shown, followed by two spaces and the fixed suffix.
			ViewHelper.setText(contentView, R.id.time, item.getHappened() + "  赞了我");

			//多文展示
			if (item.getTopic_info() != null) {
				PraiseMeListEntity.TopicInfoItem topicInfo = item.getTopic_info();
				// Every branch below sets the visibility of both content and iv_image, because a
				// recycled row may come from a different board or from a topic with a picture.
				if ("comments".equals(item.getBoard())) {
					ViewHelper.setViewVisibility(contentView, R.id.content, View.VISIBLE);
					ViewHelper.setViewVisibility(contentView, R.id.iv_image, View.GONE);
					ViewHelper.setText(contentView, R.id.content, topicInfo.getTitle());
				} else if ("news".equals(item.getBoard())) {
					ViewHelper.setViewVisibility(contentView, R.id.content, View.VISIBLE);
					ViewHelper.setViewVisibility(contentView, R.id.iv_image, View.GONE);
					ViewHelper.setText(contentView, R.id.content, topicInfo.getTitle());
				}
	            else {
					// An empty or null picture falls back to the title text, so the row never
					// shows an empty image slot.
					String imageUrl = topicInfo.getPicture();
					if (TextUtils.isEmpty(imageUrl)) {
						ViewHelper.setViewVisibility(contentView, R.id.content, View.VISIBLE);
						ViewHelper.setViewVisibility(contentView, R.id.iv_image, View.GONE);
						ViewHelper.setText(contentView, R.id.content, topicInfo.getTitle());
					} else {
						ViewHelper.setViewVisibility(contentView, R.id.content, View.GONE);
						ViewHelper.setViewVisibility(contentView, R.id.iv_image, View.VISIBLE);
						ViewHelper.setImageUrlWithStyle(contentView, R.id.iv_image, topicInfo.getPicture(),
								R.drawable.default_img, true);
					}
				}
			} else {
				ViewHelper.setViewVisibility(contentView, R.id.content, View.GONE);
				ViewHelper.setViewVisibility(contentView, R.id.iv_image, View.GONE);
			}
			// A new PositionClickListener is attached on each bind, so a click carries this row's
			// current position and item rather than those of the row the view was recycled from.
			if (itemClickListener != null) {
				View avatarView = ViewHelper.findView(contentView, R.id.authAvatarView);
				if (avatarView != null) {
					avatarView.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
				}
				View nameView = ViewHelper.findView(contentView, R.id.tv_nickname);
				if (nameView != null) {
					nameView.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
				}
			}
		}
		return contentView;
	}
}
