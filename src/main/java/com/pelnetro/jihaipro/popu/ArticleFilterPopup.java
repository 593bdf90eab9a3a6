/*
 * Shows a drop-down filter panel with two grids of checkable options, article statuses and plates,
 * above a full-window half-transparent backdrop that closes on tap. setData hands in the item
 * lists, and restoreSelection sets the check flags from comma-separated strings. A tap on a grid
 * cell flips the isChecked flag on the shared item object and refreshes its adapter. Confirm turns
 * the checked items into comma-joined strings, refuses an empty selection with a toast and
 * otherwise reports through FilterCallback. Reset checks every item and reports that full
 * selection. showAsDropDown with offsets plays a slide-in animation on the panel.
 */
package com.pelnetro.jihaipro.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.ArticleFilterAdapter;
import com.pelnetro.jihaipro.adapter.ArticleFilterPlateAdapter;
import com.pelnetro.jihaipro.entity.json.ArticleFilterEntity.ArticleFilterPlateItem;
import com.pelnetro.jihaipro.entity.json.ArticleFilterEntity.ArticleFilterStatusItem;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.NoScrollGridView;

import java.util.List;

/**@desc 文章筛选选项的弹出popup.
 *
 */
public class ArticleFilterPopup extends PopupWindow implements View.OnClickListener {

	private Context context;
	private View contentView;
	/**
	 * These are the same list objects passed to setData. Check flags are written straight into
	 * their items, so whoever else holds those items sees the selection as well.
	 */
	private List<ArticleFilterStatusItem> statusItems;
	private List<ArticleFilterPlateItem> plateItems;
	private ArticleFilterAdapter statusAdapter;
	private ArticleFilterPlateAdapter plateAdapter;

	/**
	 * The last strings confirmed, reset or restored, in the same comma-joined form that
	 * getSelectedStatus and getSelectedPlates return.
	 */
	private String selectedStatus;
	private String selectedPlates;

	private FilterCallback listener;

	private View.OnClickListener dismissListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * @param context
	 *            上下文
	 */
	public ArticleFilterPopup(Context context) {
		this(context, null);
	}

	public ArticleFilterPopup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArticleFilterPopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		FrameLayout parent = new FrameLayout(context);
		parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A non-null root makes View.inflate return that FrameLayout wrapper, which takes the top
		// gravity and the animation.
		contentView = View.inflate(context, R.layout.view_article_filter_popup, new FrameLayout(context));
		NoScrollGridView statusGridView = (NoScrollGridView) contentView
				.findViewById(R.id.grid_article_status);
		NoScrollGridView plateGridView = (NoScrollGridView) contentView.findViewById(R.id.grid_article_plate);
		Button resetButton = (Button) contentView.findViewById(R.id.btn_reset);
		Button okButton = (Button) contentView.findViewById(R.id.btn_confirm);

		statusGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores clicks when there is no data yet or the position falls outside the list.
				if (statusItems != null && position < statusItems.size()) {
					ArticleFilterStatusItem filterStatusItem = statusItems.get(position);
					filterStatusItem.isChecked = !filterStatusItem.isChecked;
					if (statusAdapter != null) {
						statusAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		plateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (plateItems != null && position < plateItems.size()) {
					ArticleFilterPlateItem articleItem = plateItems.get(position);
					articleItem.isChecked = !articleItem.isChecked;
					if (plateAdapter != null) {
						plateAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		resetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// The adapters start with no data so that setData, restoreSelection and selectAll can
		// always push items into them later.
		statusAdapter = new ArticleFilterAdapter(null);
		statusGridView.setAdapter(statusAdapter);
		plateAdapter = new ArticleFilterPlateAdapter(null);
		plateGridView.setAdapter(plateAdapter);
		FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		// Top gravity hangs the panel from the top of the popup, matching the drop-down placement.
		contentLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		contentView.setLayoutParams(contentLp);
		// A clickable panel takes the taps on its own background so they don't reach the backdrop,
		// which would close the popup. The switch in onClick matches neither button id for these
		// taps, so they do nothing.
		contentView.setOnClickListener(this);
		parent.setFocusable(true);
		parent.setFocusableInTouchMode(true);
		parent.setOnClickListener(dismissListener);
		parent.addView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setContentView(parent);
		setAnimationStyle(R.style.PopupStyle);
		ColorDrawable drawable = new ColorDrawable(AppUtils.getColorRes(R.color.half_transparent));
		setBackgroundDrawable(drawable);
		update();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:
			// The flags are set before the strings are read, so reset reports every status and
			// every plate. With both lists empty it reports two empty strings.
			selectAll();
			this.selectedStatus = getSelectedStatus();
			this.selectedPlates = getSelectedPlates();
			dismiss();
			if (this.listener != null) {
				this.listener.onFilterConfirmed(this.selectedStatus, this.selectedPlates);
			}
			break;
		case R.id.btn_confirm:
			this.selectedStatus = getSelectedStatus();
			// On an empty selection the popup stays open, and neither the stored plates nor the
			// callback are touched.
			if (TextUtils.isEmpty(this.selectedStatus)) {
				AppUtils.showToast("请选择文章状态");
				break;
			}
			this.selectedPlates = getSelectedPlates();
			if (TextUtils.isEmpty(this.selectedPlates)) {
				AppUtils.showToast("请选择文章类型");
				break;
			}
			dismiss();
			if (this.listener != null) {
				this.listener.onFilterConfirmed(this.selectedStatus, this.selectedPlates);
			}
			break;
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		startEnterAnimation();
	}

	/**
	 * 启动进入动画
	 */
	private void startEnterAnimation() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_push_top_in);
		animation.setFillAfter(true);
		contentView.setAnimation(animation);
		animation.start();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	private void dismissWithAnimation() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_push_top_out);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						ArticleFilterPopup.super.dismiss();
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		contentView.clearAnimation();
		contentView.setAnimation(animation);
		contentView.invalidate();
		animation.start();
	}

	/**
	 * Joins the status values of checked items with commas and drops the trailing comma. For
	 * example, statuses 1 and 3 checked gives "1,3". It returns "" when nothing is checked or the
	 * list is null or empty.
	 */
	public String getSelectedStatus() {
		StringBuilder statusBuilder = new StringBuilder();
		if (this.statusItems != null && this.statusItems.size() > 0) {
			for (ArticleFilterStatusItem statusItem : this.statusItems) {
				if (statusItem.isChecked) {
					statusBuilder.append("").append(statusItem.getStatus()).append(",");
				}
			}
			if (statusBuilder.length() > 0) {
				statusBuilder = statusBuilder.deleteCharAt(statusBuilder.length() - 1);
			}
		}
		return statusBuilder.toString();
	}

	/**
	 * Same joining as getSelectedStatus, but uses plate ids, for example "a,b".
	 */
	public String getSelectedPlates() {
		StringBuilder plateBuilder = new StringBuilder();
		if (this.plateItems != null && this.plateItems.size() > 0) {
			for (ArticleFilterPlateItem plateItem : this.plateItems) {
				if (plateItem.isChecked) {
					plateBuilder.append("").append(plateItem.getId()).append(",");
				}
			}
			if (plateBuilder.length() > 0) {
				plateBuilder = plateBuilder.deleteCharAt(plateBuilder.length() - 1);
			}
		}
		return plateBuilder.toString();
	}

	private void selectAll() {
		if (statusItems != null && statusItems.size() > 0) {
			for (ArticleFilterStatusItem statusItem : statusItems) {
				statusItem.isChecked = true;
			}
			if (statusAdapter != null) {
				statusAdapter.notifyDataSetChanged();
			}
		}
		if (plateItems != null && plateItems.size() > 0) {
			for (ArticleFilterPlateItem articleItem : plateItems) {
				articleItem.isChecked = true;
			}
			if (plateAdapter != null) {
				plateAdapter.replaceAll(plateItems);
			}
		}
	}

	/**
	 * True when either list is missing or empty, so a caller can tell it must load data before
	 * showing.
	 */
	public boolean hasNoData() {
		return this.statusItems == null || this.statusItems.isEmpty() || this.plateItems == null
				|| this.plateItems.isEmpty();
	}

	/**
	 * Only swaps the lists and pushes them into the adapters; the check flags in the items are
	 * left as they are.
	 */
	public void setData(List<ArticleFilterStatusItem> statusItems, List<ArticleFilterPlateItem> plateItems) {
		this.statusItems = statusItems;
		this.plateItems = plateItems;
		if (statusAdapter != null) {
			statusAdapter.replaceAll(this.statusItems);
		}
		if (plateAdapter != null) {
			plateAdapter.replaceAll(this.plateItems);
		}
	}

	/**
	 * Call this after setData: with null or empty lists only the two strings are stored and no
	 * flags change. An empty string checks every item. Otherwise an item is checked only when its
	 * value appears among the comma-separated pieces.
	 */
	public void restoreSelection(String selectedStatus, String selectedPlates) {
		this.selectedStatus = selectedStatus;
		this.selectedPlates = selectedPlates;
		if (this.statusItems != null && this.statusItems.size() > 0) {
			if (TextUtils.isEmpty(this.selectedStatus)) {
				for (ArticleFilterStatusItem statusItem : this.statusItems) {
					statusItem.isChecked = true;
				}
			} else {
				String[] selected = selectedStatus.split(",");
				for (ArticleFilterStatusItem statusItem : this.statusItems) {
					statusItem.isChecked = false;
					for (String selectedStr : selected) {
						// Statuses are compared as integers, so "2,5" checks the items whose
						// status is 2 or 5.
						if (statusItem.getStatus() == StringUtils.parseIntOrZero(selectedStr)) {
							statusItem.isChecked = true;
						}
					}
				}
			}
			if (statusAdapter != null) {
				statusAdapter.notifyDataSetChanged();
			}
		}
		if (this.plateItems != null && this.plateItems.size() > 0) {
			if (TextUtils.isEmpty(this.selectedPlates)) {
				for (ArticleFilterPlateItem articleItem : this.plateItems) {
					articleItem.isChecked = true;
				}
			} else {
				String[] selected = selectedPlates.split(",");
				for (ArticleFilterPlateItem articleItem : this.plateItems) {
					articleItem.isChecked = false;
					for (String selectedStr : selected) {
						// Plate ids are compared as strings, and empty pieces such as the one
						// between ",," are skipped.
						if (!TextUtils.isEmpty(selectedStr) && selectedStr.equals(articleItem.getId())) {
							articleItem.isChecked = true;
						}
					}
				}
			}
			if (plateAdapter != null) {
				plateAdapter.replaceAll(this.plateItems);
			}
		}
	}

	/**
	 * 设置弹出菜单的回调
	 * 
	 * @param listener
	 */
	public void setListener(FilterCallback listener) {
		this.listener = listener;
	}

	/**
	 * 弹出窗体菜单的回调
	 */
	public interface FilterCallback {
		/**
		 * 窗体的菜单选项被修改
		 */
		void onFilterConfirmed(String selectedStatus, String selectedPlates);
	}

}
