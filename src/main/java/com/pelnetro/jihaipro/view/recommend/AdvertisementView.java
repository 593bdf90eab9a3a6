/*
 * Shows one ad image taken from the first entry of a list of jump items, and stays hidden until
 * such an item arrives. initViews sizes the image from the screen's short side and makes a tap on
 * the whole view log an analytics event with the item id and route to the item's target. bindData
 * then stores the item that the tap uses and loads its image.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 广告位视图
 */
public class AdvertisementView extends BaseBannerView {
	/**
	 * Image height as a share of the screen's short side: 1080 px gives (int)(1080 * 0.28) = 302
	 * px.
	 */
	private static final float HEIGHT_RATIO = 0.28f;
	private ImageView adImage;
	private JumpListEntity.JumpItem currentItem;

	public AdvertisementView(Activity activity, ViewGroup parent) {
		super(activity, parent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_find_advertisement_layout;
	}

	@Override
	protected void initViews(View view) {
		adImage = (ImageView) view.findViewById(R.id.iv_ads_image);
		// The image is only resized when it sits in a LinearLayout; otherwise the height from the
		// layout file stands.
		if (adImage.getLayoutParams() instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adImage.getLayoutParams();
			params.height = (int) (DisplayUtils.getScreenShortSide() *HEIGHT_RATIO);

			adImage.setLayoutParams(params);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before any data arrives, or after a list whose first entry is null, do
				// nothing.
				if (currentItem!= null){
					HashMap<String, String> maps = new HashMap<>();
					maps.put("ads_id" ,currentItem.getId());
					MobclickAgent.onEvent(getActivity(), "find_ads",maps);
					PageRouter.jumpByJumpItem(getActivity(),currentItem);
				}
			}
		});
		setVisibility(View.GONE);
	}

	@Override
	protected void bindData(Object obj) {
		showItems((List<JumpListEntity.JumpItem>) obj);
	}

	protected void showItems(List<JumpListEntity.JumpItem> items) {
		if (items != null && items.size() > 0) {
			currentItem = items.get(0);
			// A null first entry clears currentItem but leaves visibility as it was.
			if (currentItem != null) {
				setVisibility(View.VISIBLE);
				ImageLoader.loadImage(adImage,currentItem.getImgurl(),false);
			}
		} else {
			setVisibility(View.GONE);
		}
	}

}
