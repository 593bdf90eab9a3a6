/*
 * Shows an endlessly cycling banner of jump items with a row of dots and a sliding focus dot, and
 * advances it automatically every three seconds. showBanner inflates one page per item and builds
 * the dots, measuring their spacing after layout. It hands pages and items to BannerPagerAdapter,
 * starts near the middle of the adapter's range on a page that maps to the first item, and starts
 * the timer. The page listener maps pager positions back to item indexes to move the focus dot,
 * and bindSwipeRefresh pauses pull-to-refresh and auto-scroll while the banner is dragged.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BannerPagerAdapter;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.view.MyViewPager;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮播banner视图
 */
public class NewsBannerView extends BaseBannerView {
	/**
	 * Banner height is 40% of its width, which is the screen's short side: 1080 px wide gives 432
	 * px high.
	 */
	private static final float HEIGHT_RATIO = 0.4F;
	private static final int DAY_MILLIS = 86400000;
	private static final int SCROLL_INTERVAL_MILLIS = 3000;
	/** banner栏目视图 */
	private View bannerLayout;
	private MyViewPager viewPager;
	private LinearLayout pointGroup;
	private View focusPoint;
	private View divideLine;
	/** pager的视图 */
	private List<View> pageViews;
	/** pager的数据 */
	private List<JumpListEntity.JumpItem> items;
	/** 计时器 */
	private CountDownTimer autoScrollTimer;
	/** 标志位点间距 */
	private int pointStep;
	/** 当前选中标志位的位置 */
	private int currentPosition;
	/** viewPager的高度 */
	private int bannerHeight;
	/** 是否忽略下次滚动 */
	private boolean skipNextScroll = true;
	/** 是否触摸中 */
	private boolean touching = false;
	/** 是否隐藏分割线 */
	private boolean dividerHidden;


	public NewsBannerView(Activity activity, ViewGroup parent) {
		super(activity,parent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_find_banner_layout;
	}

	@Override
	protected void initViews(View view) {
		bannerLayout = view.findViewById(R.id.banner_layout);
		viewPager = (MyViewPager) view.findViewById(R.id.news_banner);
		pointGroup = (LinearLayout) view.findViewById(R.id.ll_point_group);
		focusPoint = view.findViewById(R.id.view_focus_point);
		divideLine = view.findViewById(R.id.divide_line);
		// The cast assumes the pager sits in a FrameLayout; the params are edited in place, and
		// bannerHeight caches the resulting height for getBannerHeight.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
		params.width = DisplayUtils.getScreenShortSide();
		params.height = (int) (params.width *HEIGHT_RATIO);

		bannerHeight = params.height;

	}

	@Override
	protected void bindData(Object obj) {
		showBanner((List<JumpListEntity.JumpItem>) obj);
	}

	protected void showBanner(List<JumpListEntity.JumpItem> items){
		// Without the dot container or any items, both the whole view and the banner container are
		// hidden.
		if (pointGroup == null ||items == null || items.size() == 0){
			setVisibility(View.GONE);
			setBannerVisible(false);
			return;
		}
		setVisibility(View.VISIBLE);
		setBannerVisible(true);
		//初始化数据资源
		this.items = items;
		if (pageViews == null){
			pageViews = new ArrayList<>();
		}else {
			//否则先清除页面缓存
			pageViews.clear();
		}

		int viewCount = this.items.size();
		for (int i = 0; i < viewCount; i++) {
			// Each item gets its own freshly inflated page; the list is cleared first, so pages
			// never carry over between binds.
			View pageView = AppUtils.getLayoutInflater().inflate(R.layout.find_banner_item, null);
			pageViews.add(pageView);
		}

		//初始化标志位
		pointGroup.removeAllViews();
		// Dots only appear for more than one item; a single item hides the focus dot.
		if (viewCount > 1) {
			focusPoint.setVisibility(View.VISIBLE);
			for (int i = 0; i < viewCount; i++) {
				View pointView = new View(getActivity());
				pointView.setBackgroundResource(R.drawable.circle_half_transparent);
				//点的大小
				int pointSize = AppUtils.getDimensionOffset(R.dimen.ui_10px);
				//点间距
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
				if (i > 0) {
					// Every dot after the first has a left gap equal to its size, so dot starts
					// sit two sizes apart.
					layoutParams.leftMargin = pointSize;
				}
				pointView.setLayoutParams(layoutParams);

				pointGroup.addView(pointView);
			}
			// getLeft is only known after layout, so the spacing is read once in a one-shot layout
			// listener; with 10 px dots, pointStep becomes 20 px. Until then pointStep keeps its
			// previous value or 0.
			ViewTreeObserver observer = pointGroup.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					pointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					View view0 = pointGroup.getChildAt(0);
					View view1 = pointGroup.getChildAt(1);
					if (view0 != null && view1 != null){
						pointStep = view1.getLeft() - view0.getLeft();
					}
				}
			});
		}else{
			focusPoint.setVisibility(View.INVISIBLE);
		}

		BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(pageViews, this.items);
		// The adapter reads dividerHidden when showBanner runs, so setDividerHidden only affects
		// titles if it is called before showBanner.
		pagerAdapter.setShowTitle(dividerHidden);
		pagerAdapter.setItemClickCallback(new PositionClickListener.PositionClickCallback<JumpListEntity.JumpItem>() {
			@Override
			public void onItemClick(View view, JumpListEntity.JumpItem item, int position) {
				Activity activity = getActivity();
				if (activity != null){
					PageRouter.jumpByJumpItem(activity,item);
					if (item != null){
						trackBannerClick(activity,item.getId(),item.getTitle());
					}
				}
			}
		});
		// 初始化viewPager参数
		viewPager.setAdapter(pagerAdapter);
		// Starting in the middle lets the user swipe both ways, and rounding down to a multiple of
		// the item count lands on item 0: a count of 1000 with 3 items gives 500 - 500 % 3 = 498,
		// and 498 % 3 = 0.
		int position = pagerAdapter.getCount() / 2;
		// 使刚开始打开时的元素为初始页面的第一个
		if (this.items.size() > 1) {
			currentPosition = position - position % this.items.size();
		} else {
			currentPosition = 0;
		}
		viewPager.setCurrentItem(currentPosition);
		// 设置滑动页面监听事件
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/**
			 * 滑动到首或尾时，校正焦点标志的位置
			 */
			@Override
			public void onPageSelected(int position) {

				if (currentPosition != position){
					currentPosition= position;
				}
				// Reduces the pager position to an item index, e.g. 499 with 3 items gives 1.
				position = position % NewsBannerView.this.items.size();
				// At the first and last item the dot is snapped directly, because onPageScrolled
				// does not slide it across the wrap between them.
				if (position == 0 || position == NewsBannerView.this.items.size() - 1) {
					int leftMargin = position * pointStep;
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusPoint.getLayoutParams();
					layoutParams.leftMargin = leftMargin;
					focusPoint.setLayoutParams(layoutParams);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				position = position % NewsBannerView.this.items.size();
				if (position == 0 && positionOffset < 0) {
					return;
				}
				// No sliding while moving past the last item toward the wrap.
				if (position == NewsBannerView.this.items.size() - 1 && positionOffset > 0) {
					return;
				}

				// The dot follows the drag: pointStep 20, item 1 and offset 0.5 give 10 + 20 = 30
				// px.
				int leftMargin = (int) (pointStep * positionOffset) + position * pointStep;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusPoint.getLayoutParams();
				layoutParams.leftMargin = leftMargin;
				focusPoint.setLayoutParams(layoutParams);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		startAutoScroll();
	}

	@Override
	public void release() {
		stopAutoScroll();
	}

	/**
	 * 获取banner高度
	 */
	public int getBannerHeight(){
		return bannerHeight;
	}

	/**
	 * 设置banner容器可见性
	 */
	public void setBannerVisible(boolean visible){
		if (bannerLayout != null){
			bannerLayout.setVisibility(visible ? View.VISIBLE:View.GONE);
		}
	}

	/**
	 * banner容器是否可见
	 */
	public boolean isBannerVisible(){
		if (bannerLayout != null){
			return bannerLayout.getVisibility() == View.VISIBLE;
		}
		return false;
	}

	/**
	 * 绑定刷新容器，处理刷新手势和轮播之间的冲突
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void bindSwipeRefresh(final SwipeRefreshLayout refreshLayout){
		if (refreshLayout == null || viewPager == null){
			return;
		}
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every event to the pager. A drag disables pull-to-refresh
				// and pauses auto-scroll; lifting or cancelling restores both and sets
				// skipNextScroll, so the first tick after release does not move the page.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						refreshLayout.setEnabled(false);
						stopAutoScroll();
						touching = true;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						refreshLayout.setEnabled(true);
						skipNextScroll = true;
						touching = false;
						startAutoScroll();
						break;
				}
				return false;
			}
		});
	}

	/**
	 * 开始自动轮播
	 */
	public void startAutoScroll(){
		if (items == null || items.size() == 0){
			return;
		}
		// Only several items scroll; a single item is pinned to page 0 with setScanScroll(false).
		if (items.size() > 1){
			viewPager.setScanScroll(true);
			if (autoScrollTimer == null){
				// Created once and reused; the cancel and start below restart its one-day
				// countdown on each call.
				autoScrollTimer = new CountDownTimer(DAY_MILLIS,SCROLL_INTERVAL_MILLIS) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Ticks during a touch do nothing, and the first tick after skipNextScroll
						// is set only clears it.
						if (!touching) {
							if (!skipNextScroll) {
								// The post-increment passes the current value and then advances
								// the counter; onPageSelected writes the page actually shown back
								// into currentPosition.
								viewPager.setCurrentItem(currentPosition++);
							} else {
								skipNextScroll = false;
							}
						}
					}
					@Override
					public void onFinish() {
					}
				};
			}
			autoScrollTimer.cancel();
			autoScrollTimer.start();
		}else {
			viewPager.setCurrentItem(0);
			viewPager.setScanScroll(false);
		}



	}

	/**
	 * 停止自动轮播
	 */
	public void stopAutoScroll(){
		// Only cancels; the timer object is kept for the next startAutoScroll.
		if (autoScrollTimer != null){
			autoScrollTimer.cancel();
		}
	}

	/**
	 * 设置分割线是否隐藏
	 */
	public void setDividerHidden(boolean hidden){
		// Stored so the next showBanner passes it to the adapter as its show-title flag.
		dividerHidden = hidden;
		if (divideLine != null){
			divideLine.setVisibility(hidden ? View.GONE :View.VISIBLE);
		}
	}

	/**
	 * 统计轮播的点击事件
	 * @param id banner的id
	 * @param title banner的标题
     */
	private void trackBannerClick(Context context,String id ,String title){
		// Reports the tap to the analytics service as event jihai_news_banner, with the item id
		// and title.
		Map<String, String> map = new HashMap<>();
		map.put("id",id);
		map.put("title",title);
		MobclickAgent.onEvent(context, "jihai_news_banner",map);
	}

}
