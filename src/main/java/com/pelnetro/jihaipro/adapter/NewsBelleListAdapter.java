/*
 * Binds image-list rows: a title colored by read state, a tall image, like and dislike counts, and
 * praise, down and share buttons. Each tap on those controls is forwarded, with its position and
 * item, to the OnBelleActionListener set through setOnItemClickListener; with no listener set,
 * taps do nothing. setItemReaded changes an item's read flag, stores it in NewsSettings by bid and
 * redraws the list so the title color updates.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.NewsBelleListEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.view.IconTextView;

import java.util.List;

/**
 * Description: 图片列表Adapter类.
 */
public class NewsBelleListAdapter extends BaseListAdapter<NewsBelleListEntity.NewsBelleItem> {
	//标题颜色
	private int titleColor = AppUtils.getColorRes(R.color.text_black_color);
	//已读颜色
	private int hintColor = AppUtils.getColorRes(R.color.text_hint_color);
	//灰色
	private int grayColor = AppUtils.getColorRes(R.color.text_gray_color);
	//蓝色
	private int blueColor = AppUtils.getColorRes(R.color.main_blue_color);
	//图片高度
	private int imageHeight = (int) ((DisplayUtils.getScreenShortSide() - DisplayUtils.dpToPx(13.0f) * 2) * 1.2f);
	public NewsBelleListAdapter(List<NewsBelleListEntity.NewsBelleItem> data) {
		super(data);
     }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news_belle_list, parent, false);
			ImageView ivNewsImage = (ImageView) ViewHelper.findView(convertView, R.id.iv_image);
			LinearLayout.LayoutParams ivImageParams = (LinearLayout.LayoutParams) ivNewsImage.getLayoutParams();
			// The height is the screen's short side minus a 13dp margin on each side, times 1.2.
			// For a 1080px short side at density 3 that gives (1080 - 78) * 1.2 = 1202px. It is
			// set only when a view is first inflated, because recycled views already carry it.
			ivImageParams.height = imageHeight;
			ivNewsImage.setLayoutParams(ivImageParams);
		}

		NewsBelleListEntity.NewsBelleItem news = getItem(position);
		if (news == null) {
			return convertView;
		}

		TextView tvContentView = (TextView) ViewHelper.findView(convertView, R.id.tv_content);
		tvContentView.setText(news.getTitle());
		// The title color is reapplied on every bind, so a recycled row never keeps another item's
		// read color.
		applyReadedColor(tvContentView, news.isReaded);

		ViewHelper.setImageUrlWithStyle(convertView, R.id.iv_image, news.getUrl(), R.drawable.default_image_holder, true);

		ViewHelper.setText(convertView, R.id.tv_praise_count, news.getSupport() + "");
		ViewHelper.setText(convertView, R.id.tv_down_count, news.getAgainst() + "");

		IconTextView ivPraiseView = (IconTextView) ViewHelper.findView(convertView, R.id.icon_tv_praise);
		TextView tvPraiseCountView = (TextView) ViewHelper.findView(convertView, R.id.tv_praise_count);

		IconTextView ivDownView = (IconTextView) ViewHelper.findView(convertView, R.id.icon_tv_down);
		TextView tvDownCountView = (TextView) ViewHelper.findView(convertView, R.id.tv_down_count);

		IconTextView ivShareView = (IconTextView) ViewHelper.findView(convertView, R.id.icon_tv_share);
		// getLike() picks the highlight. A value of 1 turns the praise icon and count blue with
		// the pressed glyph, 2 does the same for down, and any other value leaves both gray with
		// plain glyphs.
		if (news.getLike() == 1) {//喜欢
			ivPraiseView.setTextColor(blueColor);
			ivPraiseView.setIconText(R.string.ic_praise_pressed);
			ivDownView.setTextColor(grayColor);
			ivDownView.setIconText(R.string.ic_down);

			tvPraiseCountView.setTextColor(blueColor);
			tvDownCountView.setTextColor(grayColor);
		} else if (news.getLike() == 2) {//不喜欢
			ivPraiseView.setTextColor(grayColor);
			ivPraiseView.setIconText(R.string.ic_praise);
			ivDownView.setTextColor(blueColor);
			ivDownView.setIconText(R.string.ic_down_pressed);

			tvPraiseCountView.setTextColor(grayColor);
			tvDownCountView.setTextColor(blueColor);
		} else {
			ivPraiseView.setTextColor(grayColor);
			ivPraiseView.setIconText(R.string.ic_praise);
			ivDownView.setTextColor(grayColor);
			ivDownView.setIconText(R.string.ic_down);

			tvPraiseCountView.setTextColor(grayColor);
			tvDownCountView.setTextColor(grayColor);
		}

		// The icon and the count share the same action, so tapping either reports a praise. The
		// listener field is read at tap time, so a listener set after binding still receives the
		// tap.
		ivPraiseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onPraiseClick(view, position, news);
				}
			}
		});
		tvPraiseCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onPraiseClick(view, position, news);
				}
			}
		});


		ivDownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onDownClick(view, position, news);
				}
			}
		});
		tvDownCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onDownClick(view, position, news);
				}
			}
		});

		ivShareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onShareClick(view, position, news);
				}
			}
		});

		return convertView;
	}

	/**
	 * 设置Item是否已读
	 */
	public void setItemReaded(NewsBelleListEntity.NewsBelleItem item, boolean isReaded) {
		// Returns without storing or redrawing when the item is null or already in the requested
		// state.
		if (item != null && item.isReaded != isReaded) {
			item.isReaded = isReaded;
			NewsSettings.setBelleRead(item.getBid(), isReaded);
			notifyDataSetChanged();
		}
	}

	/**
	 * 应用已读和未读状态下的颜色
	 */
	private void applyReadedColor(TextView tvTitle, boolean isReaded) {
		if (tvTitle != null) {
			tvTitle.setTextColor(isReaded ? hintColor : titleColor);
		}
	}

	/**
	 * A single listener serves all rows, so replacing it also affects views that are already
	 * bound.
	 */
	private NewsBelleListAdapter.OnBelleActionListener listener;
	public void setOnItemClickListener(NewsBelleListAdapter.OnBelleActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Description: 图片的点赞、踩和分享监听.
	 */
	public interface OnBelleActionListener {

		void onPraiseClick(View v, int position, NewsBelleListEntity.NewsBelleItem item);
		void onDownClick(View v, int position, NewsBelleListEntity.NewsBelleItem item);
		void onShareClick(View v, int position, NewsBelleListEntity.NewsBelleItem item);
	}
}
