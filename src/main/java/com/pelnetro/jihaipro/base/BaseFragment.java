/*
 * A base fragment whose lifecycle drives its subclasses: init runs in onCreate, createView builds
 * and stores the root view, and once the activity exists loadData is posted to that root view.
 * Around this it offers shared helpers: a title bar bound during inflation, and a loading
 * indicator that defers to a BaseFragmentActivity host when there is one. It also switches between
 * empty, loading, error and content states using fixed view ids, and runs a permission request
 * flow that remembers one request code. The class name tags analytics and HttpManager requests,
 * and onStop and onDestroy cancel those requests.
 */
package com.pelnetro.jihaipro.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.dialog.CustomProgressDialog;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.permission.PermissionUtils;
import com.pelnetro.jihaipro.view.TitleBarHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * 页面名称
	 */
	protected final String pageName = getClass().getName();
	/**
	 * 标题栏工具
	 */
	private TitleBarHelper titleBarHelper = new TitleBarHelper();
	/**
	 * 描述:根布局
	 */
	private View rootView;
	/**
	 * 描述:是否可见(不可见则页面不做操作)
	 */
	private boolean resumed = false;
	/**
	 * 内容视图
	 */
	protected View contentView;
	/**
	 * 描述:没有内容的时候的页面，包括无网络，服务异常
	 */
	private View emptyView;
	private CustomProgressDialog progressDialog;
	private ImageView emptyImage;
	private TextView emptyText;
	private boolean userVisible;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logDebug(getClass(), "onCreate");
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.logDebug(getClass(), "onCreateView");
		rootView = createView(inflater, container, savedInstanceState);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.logDebug(getClass(), "onActivityCreated");
		// If createView returned null, nothing is posted and loadData never runs. Posting defers
		// loadData until after the current lifecycle callback has returned.
		if (rootView != null) {
			rootView.post(new Runnable() {
				@Override
				public void run() {
					loadData();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		LogUtil.logDebug(getClass(), "onResume");
		resumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		LogUtil.logDebug(getClass(), "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Requests tagged with pageName are cancelled and the loading indicator is hidden.
		// onDestroy repeats both steps.
		HttpManager.getDefaultInstance().cancel(pageName);
		hideLoading();
		LogUtil.logDebug(getClass(), "onStop");
		resumed = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HttpManager.getDefaultInstance().cancel(pageName);
		hideLoading();
		LogUtil.logDebug(getClass(), "onDestroy");
	}

	protected abstract View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	@Override
	public abstract void onClick(View v);

	protected abstract void init();

	protected abstract void loadData();

	protected View inflateView(int viewId, LayoutInflater inflater,
			ViewGroup container, Object left, Object center, Object right) {
		// The view is inflated unattached. The three title items are stored and then bound to the
		// new view, with this fragment passed to bindTitleBar.
		View view = inflater.inflate(viewId, container, false);
		titleBarHelper.setTitleItems(left, center, right);
		titleBarHelper.bindTitleBar(view, this);
		return view;
	}

	/**
	 * 加载标题为文字的界面、
	 * @param viewId
	 * @param inflater
	 * @param container
	 * @param center
	 * @param right
	 * @return
	 */
	protected View inflateViewWithTitle(int viewId, LayoutInflater inflater,
			ViewGroup container, Object center, Object right) {
		// The left slot is always the back-icon string resource, drawn at size 16.32.
		String left = AppUtils.getStringRes(R.string.ic_top_back);
		titleBarHelper.setBackIconSize(16.32f);
		return inflateView(viewId, inflater, container, left, center, right);
	}

	/**
	 * 单独加载标题(和body分离)
	 * @param viewId
	 * @param inflater
	 * @param center
	 * @param right
	 * @param left
	 * @return
	 */
	protected View inflateViewNoContainer(int viewId, LayoutInflater inflater,
			Object center, Object right, Object left) {
		// Because the parent is null, the layout params from the XML root are not applied.
		// setTitleItemsWithText receives the back item followed by all three caller items, with
		// left last.
		View root = inflater.inflate(viewId, null, false);
		String backItem = AppUtils.getStringRes(R.string.ic_top_back);
		titleBarHelper.setBackIconSize(16.32f);
		titleBarHelper.setTitleItemsWithText(backItem, center, right, left);
		titleBarHelper.bindTitleBar(root, this);
		return root;

	}

	/**
	 * 设置标题文字的大小
	 * 
	 * @param size
	 */
	protected final void setTitleSize(float size) {
		titleBarHelper.setTitleSize(size);
	}

	/**
	 * 设置副标题文字的大小
	 * 
	 * @param size
	 */
	protected final void setSubtitleSize(float size) {
		titleBarHelper.setSubtitleSize(size);
	}

	protected final void setTitleBarItem(Object item) {
		titleBarHelper.setTitleBarItem(item);
	}

	/**
	 * 显示加载框
	 */
	public void showLoading() {
		showProgressDialog(true, true);
	}

	public void showProgressDialog(boolean cancelable,
			boolean canceledOnTouchOutside) {
		if (!resumed) {
			return;
		}
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Inside a BaseFragmentActivity the host's own loading indicator is used, and the
		// cancelable flags are not passed on to it. Otherwise this fragment keeps its own dialog,
		// created once on first use.
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).showLoading();
		} else {
			if (progressDialog == null) {
				progressDialog = new CustomProgressDialog(getActivity());
			}
			progressDialog.setCancelable(cancelable);
			progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

	}
	
	public void hideLoading() {
		// Hiding does not check resumed, only that an activity is attached. It makes the same
		// choice between the host's indicator and this fragment's own dialog as
		// showProgressDialog.
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).hideLoading();
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}

	/**
	 * Toast提示
	 */
	public void log(String text, String defaultText) {
		AppUtils.showToastWithFallback(text, defaultText);
	}

	/**
	 * Toast提示
	 */
	public void logInt(String text, int resId) {
		AppUtils.showToastWithResFallback(text, resId);
	}

	/**
	 * 当前界面是否可操作
	 * 
	 * @return true表示界面可见可操作，false表示不可见可不可操作
	 */
	protected boolean isActive() {
		return resumed;
	}

	/**
	 * Back-key handling: true when this page consumed the press. The default here is false. The
	 * refresh-list subclasses override it to stop a running refresh and return true.
	 */
	public boolean onBackPressed() {
		return false;
	}

	public void reloadOnShow() {
	}

	@Override
	public void setUserVisibleHint(boolean isUserVisible) {
		try {
			super.setUserVisibleHint(isUserVisible);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.userVisible = isUserVisible;
	}

	/**
	 * 用户是否可见
	 * 
	 * @return
	 */
	public boolean isUserVisible() {
		return userVisible;
	}

	/**
	 * 删除FragmentManager中的全部Fragment
	 * 
	 * @param manager
	 */
	public void removeAllFragments(FragmentManager manager) {
		// Every added fragment in the manager goes into one transaction. Null entries and
		// fragments that are not added are skipped, and nothing is committed when the list is null
		// or empty.
		if (manager == null) {
			return;
		}
		List<Fragment> fragments = manager.getFragments();
		if (fragments == null || fragments.isEmpty()) {
			return;
		}
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		for (Iterator<Fragment> iter = fragments.iterator(); iter.hasNext();) {
			Fragment fragment = iter.next();
			if (fragment == null || !fragment.isAdded()) {
				continue;
			}
			fragmentTransaction = fragmentTransaction.remove(fragment);
		}
		// The removals run synchronously, and the commit does not throw if the activity's state
		// has already been saved.
		fragmentTransaction.commitNowAllowingStateLoss();
	}

	/**
	 * 设置空页面
	 * 
	 * @param root
	 * @param contentView
	 */
	protected void setupEmptyView(View root, ListView contentView) {
		bindEmptyView(root);
		// bindEmptyView runs first. With an empty view attached, the ListView itself shows it
		// whenever its adapter is empty. Without R.id.empty_view in the layout, or without a list,
		// nothing is attached.
		if (contentView == null || emptyView == null) {
			return;
		}
		contentView.setEmptyView(emptyView);
	}

	/**
	 * 绑定空界面视图
	 * 
	 * @param root
	 */
	protected void bindEmptyView(View root) {
		if (root == null) {
			return;
		}
		// Any of these lookups returns null when the layout lacks that id, and every later setter
		// checks for null.
		emptyView = root.findViewById(R.id.empty_view);
		emptyImage = (ImageView) root.findViewById(R.id.iv_empty_view);
		emptyText = (TextView) root.findViewById(R.id.tv_empty);
		if (emptyView != null) {
			emptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onEmptyClick();
				}
			});
		}
		// The value from getContentViewId is used as a view id to find contentView. -1 leaves
		// contentView unchanged.
		int contentId = getContentViewId();
		if (contentId != -1) {
			contentView = root.findViewById(contentId);
		}
	}

	/**
	 * 空界面点击事件
	 */
	protected void onEmptyClick() {

	}

	protected void setEmptyText(int resid) {
		if (emptyText != null) {
			emptyText.setText(resid);
		}
	}

	protected void setEmptyText(String message) {
		if (emptyText != null) {
			emptyText.setText(message);
		}
	}

	/**
	 * 描述：加载状态
	 */
	protected void showLoadingState() {
		if (emptyView != null) {
			this.setEmptyText(R.string.empty_load);
			emptyView.setVisibility(View.VISIBLE);
		}
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求失败显示
	 */
	protected void showErrorState() {
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
			// Unlike the other state methods, this one leaves the content view's visibility
			// unchanged. With a network it shows empty_failed_reload, and without one it shows
			// request_error.
			if (NetworkUtils.isNetworkAvailable()) {
				this.setEmptyText(R.string.empty_failed_reload);
			} else {
				this.setEmptyText(R.string.request_error);
			}
		}
	}

	/**
	 * @description:显示无内容
	 */
	protected void showEmptyState() {
		if (emptyView != null) {
			this.setEmptyText(R.string.empty);
			emptyView.setVisibility(View.VISIBLE);
		}
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * @description:显示内容页面
	 */
	protected void showContentState() {
		if (emptyView != null) {
			// The text is reset to the plain empty string while the view is hidden, so the loading
			// text does not remain when the empty view is shown again later.
			this.setEmptyText(R.string.empty);
			emptyView.setVisibility(View.GONE);
		}
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @description: set image of empty view
	 */
	protected void setEmptyImage(int imageId) {
		if (emptyImage != null) {
			emptyImage.setImageResource(imageId);
		}
	}

	/**
	 * @description: 内容视图id，-1表示没有
	 */
	protected int getContentViewId() {
		return -1;
	}

	protected void setContentShown(boolean shown) {
		// true calls showContentState and false calls showEmptyState.
		if (shown) {
			showContentState();
		} else {
			showEmptyState();
		}
	}

	/**
	 * Only the latest request's code is held here. A new request replaces it, and results that
	 * carry any other code are ignored.
	 */
	private int requestCode;

	public int getRequestCode() {
		return requestCode;
	}

	public void requestPermissions(String... permissions) {
		requestPermissions(0, permissions);
	}

	public void requestPermissions(int requestCode,
			String... permissions) {
		this.requestCode = requestCode;
		// When every permission is already granted, onPermissionGranted is called at once and no
		// system request is made. requestPermissions(String...) uses code 0.
		if (PermissionUtils.arePermissionsGranted(getActivity(), permissions)) {
			onPermissionGranted(this.requestCode);
		} else {
			PermissionUtils.requestPermissions(this, this.requestCode,
					permissions);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == this.requestCode) {
			// On a denial, PermissionUtils.handlePermissionDenied runs before the
			// onPermissionDenied hook. By default both hooks only log the code.
			if (PermissionUtils.isAllGranted(grantResults)) {
				onPermissionGranted(this.requestCode);
			} else {
				PermissionUtils.handlePermissionDenied(getActivity(),
						permissions);
				onPermissionDenied(this.requestCode);
			}
		}
	}

	public void onPermissionGranted(int requestCode) {
		LogUtil.logDebug("请求权限成功：" + requestCode);
	}

	public void onPermissionDenied(int requestCode) {
		LogUtil.logDebug("请求权限失败：" + requestCode);
	}

}
