/*
 * Loads the list of article types from the news plate endpoint, caches it in articleTypes, and
 * reports loading progress and results through ArticleTypeSelectListener. Callers start with
 * dispatchTypes, which answers straight from the cache or fires a request whose callbacks reach
 * the listener later. The loaded list then feeds one of two dialogs. showPublishTypeDialog offers
 * up to two types chosen by view_type and the caller's auth flags, and hands the choice back to
 * the listener. showEditTypeDialog offers four radio buttons; its confirm button resolves the
 * choice against the cached list and opens match selection through startPublish. Both dialogs
 * reuse the same lazily created AppDialog.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BasketballMatchSelectListActivity;
import com.pelnetro.jihaipro.activity.match.MatchSelectListActivity;
import com.pelnetro.jihaipro.activity.news.ArticleEditActivity;
import com.pelnetro.jihaipro.dialog.AppDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ArticleTypeEntity;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 文章类型选择器
 */
public class ArticleTypeSelector {

	private Activity activity;
	/**
	 * Passed to every HttpRequest this selector builds.
	 */
	private String requestTag;
	/**
	 * Created on first use and shared by both dialogs, so neither dialog opens while the other is
	 * still showing.
	 */
	private AppDialog dialog;
	private ArticleTypeSelectListener listener;
	/**
	 * Set only by a successful response with errno 0; findItemByRadioId reads this field rather
	 * than the list passed to a dialog.
	 */
	private List<ArticleTypeEntity.ArticleTypeItem> articleTypes;

	public ArticleTypeSelector(Activity activity, String requestTag) {
		this.activity = activity;
		this.requestTag = requestTag;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setListener(ArticleTypeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * A non-empty cache is delivered synchronously, and nothing happens then if no listener is
	 * set. A null or empty cache triggers a new request, so a server that returns an empty list is
	 * asked again on every call.
	 */
	public void dispatchTypes() {
		if (null != articleTypes && !articleTypes.isEmpty()) {
			if (null != this.listener) {
				this.listener.onTypesLoaded(this, articleTypes);
			}
		} else {
			requestArticleTypes();
		}
	}

	/**
	 * Request callbacks check for null, so after this a request already in flight finishes without
	 * notifying anyone.
	 */
	public void clearListener() {
		if (null != listener) {
			listener = null;
		}
	}


	/**
	 * 显示文章类型选择对话框
	 */
	public void showPublishTypeDialog(List<ArticleTypeEntity.ArticleTypeItem> articleTypeItems, boolean isFootballAuth,
												boolean isBasketballAuth) {
		// No dialog is shown for a missing or finishing activity.
		if (null == getActivity() || getActivity().isFinishing()) {
			return;
		}
		if (null == articleTypeItems || articleTypeItems.isEmpty()) {
			AppUtils.showToastRes(R.string.article_publish_unable_hint);
			return;
		}
		// mainType takes the first accepted item and subType the last accepted item after it.
		// Acceptance depends on view_type: 2 needs football auth; 9 needs football auth and no
		// basketball auth; 11 needs neither auth; 12 needs no football auth; other values are
		// ignored. Example: with football auth only and the order [2, 9, 11, 12], 2 becomes main,
		// 9 becomes sub, and 11 and 12 are skipped.
		ArticleTypeEntity.ArticleTypeItem mainType = null;
		ArticleTypeEntity.ArticleTypeItem subType = null;
		int size = articleTypeItems.size();
		for (int i = 0; i < size; i++) {
			ArticleTypeEntity.ArticleTypeItem articleTypeItem = articleTypeItems.get(i);
			int type = articleTypeItem.getView_type();
			switch (type) {
				case 2:
					if (!isFootballAuth) {
						// Here continue skips to the next list item, which has the same effect as
						// break.
						continue;
					}
					if (null == mainType) {
						mainType = articleTypeItem;
					} else {
						subType = articleTypeItem;
					}
					break;
				case 9:
					if (isBasketballAuth || !isFootballAuth) {
						continue;
					}
					if (null == mainType) {
						mainType = articleTypeItem;
					} else {
						subType = articleTypeItem;
					}
					break;
				case 11:
					if (!isFootballAuth && !isBasketballAuth) {
						if (null == mainType) {
							mainType = articleTypeItem;
						} else {
							subType = articleTypeItem;
						}
					}
					break;
				case 12:
					if (isFootballAuth) {
						continue;
					}
					if (null == mainType) {
						mainType = articleTypeItem;
					} else {
						subType = articleTypeItem;
					}
					break;
			}
		}

		// Shows the same hint as an empty list when no item passes the auth rules.
		if (null == mainType) {
			AppUtils.showToastRes(R.string.article_publish_unable_hint);
			return;
		}

		if (null == dialog) {
			dialog = AppDialog.create(getActivity());
		}
		// A dialog that is already showing is left untouched.
		if (dialog.isShowing()) {
			return;
		}
		View dialogView = AppUtils.inflateView(R.layout.view_article_type_select_layout);
		Button mainTypeBtn = (Button) dialogView.findViewById(R.id.btn_first);
		Button subTypeBtn = (Button) dialogView.findViewById(R.id.btn_second);
		TextView closeBtn = (TextView) dialogView.findViewById(R.id.tv_close);

		mainTypeBtn.setVisibility(View.VISIBLE);
		mainTypeBtn.setText(mainType.getApp_name());
		if (null != subType) {
			subTypeBtn.setVisibility(View.VISIBLE);
			subTypeBtn.setText(subType.getApp_name());
		} else {
			subTypeBtn.setVisibility(View.GONE);
		}
		// Copied into a final local so the anonymous click listener can capture it.
		final ArticleTypeEntity.ArticleTypeItem finalMainType = mainType;
		mainTypeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != ArticleTypeSelector.this.listener) {
					ArticleTypeSelector.this.listener.onTypeSelected(ArticleTypeSelector.this, finalMainType);
				}
				// The button only reports the choice; opening any screen is left to the listener.
				dialog.dismiss();
			}
		});
		final ArticleTypeEntity.ArticleTypeItem finalSubType = subType;
		// Set even when subType is null, but in that case the button is GONE and cannot be
		// clicked.
		subTypeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != ArticleTypeSelector.this.listener) {
					ArticleTypeSelector.this.listener.onTypeSelected(ArticleTypeSelector.this, finalSubType);
				}
				dialog.dismiss();
			}
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != ArticleTypeSelector.this.listener) {
					// Closing notifies the listener, unlike the cancel button of the edit dialog.
					ArticleTypeSelector.this.listener.onSelectCancelled();
				}
				dialog.dismiss();
			}
		});
		// Taps outside the dialog do not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setView(dialogView).show();
	}

	/**
	 * 显示编辑选择类型对话框
	 */
	public void showEditTypeDialog(List<ArticleTypeEntity.ArticleTypeItem> articleTypeItems) {
		// A fresh layout is inflated on each call, so radio texts start from the layout and not
		// from earlier calls.
		if (null == getActivity() || getActivity().isFinishing()) {
			return;
		}
		if (null == articleTypeItems || articleTypeItems.isEmpty()) {
			AppUtils.showToastRes(R.string.article_publish_unable_hint);
			return;
		}
		if (null == dialog) {
			dialog = AppDialog.create(getActivity());
		}
		if (dialog.isShowing()) {
			return;
		}
		View dialogView = AppUtils.inflateView(R.layout.view_article_edit_type_select_layout);
		final RadioGroup footballRg = (RadioGroup) dialogView.findViewById(R.id.radio_group_football);
		final RadioGroup basketballRg = (RadioGroup) dialogView.findViewById(R.id.radio_group_basketball);
		RadioButton footballLeftRb = (RadioButton) dialogView.findViewById(R.id.radio_football_left);
		RadioButton footballRightRb = (RadioButton) dialogView.findViewById(R.id.radio_football_right);
		RadioButton basketballLeftRb = (RadioButton) dialogView.findViewById(R.id.radio_basketball_left);
		RadioButton basketballRightRb = (RadioButton) dialogView.findViewById(R.id.radio_basketball_right);
		Button cancelBtn = (Button) dialogView.findViewById(R.id.btn_negative);
		Button confirmBtn = (Button) dialogView.findViewById(R.id.btn_positive);

		// A check in one group clears the other, so at most one of the four buttons stays checked.
		MutuallyExclusiveCheckListener checkChangeListener =
				new MutuallyExclusiveCheckListener(footballRg, basketballRg);
		footballLeftRb.setOnCheckedChangeListener(checkChangeListener);
		footballRightRb.setOnCheckedChangeListener(checkChangeListener);
		basketballLeftRb.setOnCheckedChangeListener(checkChangeListener);
		basketballRightRb.setOnCheckedChangeListener(checkChangeListener);

		// Maps view_type 9 and 2 to the left and right football buttons, and 11 and 12 to the left
		// and right basketball buttons. When a type appears more than once, the later item's name
		// wins.
		int size = articleTypeItems.size();
		for (int i = 0; i < size; i++) {
			ArticleTypeEntity.ArticleTypeItem articleTypeItem = articleTypeItems.get(i);
			int type = articleTypeItem.getView_type();
			switch (type) {
				case 9:
					footballLeftRb.setText(articleTypeItem.getApp_name());
					break;
				case 2:
					footballRightRb.setText(articleTypeItem.getApp_name());
					break;
				case 11:
					basketballLeftRb.setText(articleTypeItem.getApp_name());
					break;
				case 12:
					basketballRightRb.setText(articleTypeItem.getApp_name());
					break;
			}
		}
		// A button that no item named stays disabled and shows the default text.
		if (TextUtils.isEmpty(footballLeftRb.getText())) {
			footballLeftRb.setEnabled(false);
			footballLeftRb.setText(R.string.default_text);
		} else {
			footballLeftRb.setEnabled(true);
		}
		if (TextUtils.isEmpty(footballRightRb.getText())) {
			footballRightRb.setEnabled(false);
			footballRightRb.setText(R.string.default_text);
		} else {
			footballRightRb.setEnabled(true);
		}
		if (TextUtils.isEmpty(basketballLeftRb.getText())) {
			basketballLeftRb.setEnabled(false);
			basketballLeftRb.setText(R.string.default_text);
		} else {
			basketballLeftRb.setEnabled(true);
		}
		if (TextUtils.isEmpty(basketballRightRb.getText())) {
			basketballRightRb.setEnabled(false);
			basketballRightRb.setText(R.string.default_text);
		} else {
			basketballRightRb.setEnabled(true);
		}

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismisses without notifying the listener.
				dialog.dismiss();
				MobclickAgent.onEvent(getActivity(), "article_publish_type_select_close");
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int selectedId = footballRg.getCheckedRadioButtonId();
				// -1: nothing checked in the football group
				if (selectedId == -1) {
					selectedId = basketballRg.getCheckedRadioButtonId();
				}

				// Gives null when nothing is checked or the cached list lacks the type; the dialog
				// then stays open behind the hint.
				ArticleTypeEntity.ArticleTypeItem selectedItem = findItemByRadioId(selectedId);
				if (null == selectedItem) {
					AppUtils.showToastRes(R.string.publish_article_type_select_hint);
					return;
				}

				dialog.dismiss();
				// Always leads to match selection, with no match data.
				startPublish(selectedItem, null, true);
			}
		});
		// Opens with nothing checked; the resulting unchecked events are ignored by the exclusive
		// listener.
		footballRg.clearCheck();
		basketballRg.clearCheck();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setView(dialogView).show();
	}

	/**
	 * 查找对应的文章类型
	 */
	private ArticleTypeEntity.ArticleTypeItem findItemByRadioId(int id) {
		// Scans every cached item, so the last match wins. An unknown id such as -1 leaves the
		// result null.
		ArticleTypeEntity.ArticleTypeItem selectedItem = null;
		List<ArticleTypeEntity.ArticleTypeItem> typeItems = articleTypes;
		if (null != typeItems && !typeItems.isEmpty()) {
			int size = typeItems.size();
			for (int i = 0; i < size; i++) {
				ArticleTypeEntity.ArticleTypeItem articleTypeItem = typeItems.get(i);
				int type = articleTypeItem.getView_type();
				switch (id) {
					case R.id.radio_football_left:
						if (type == 9) {
							selectedItem = articleTypeItem;
						}
						break;
					case R.id.radio_football_right:
						if (type == 2) {
							selectedItem = articleTypeItem;
						}
						break;
					case R.id.radio_basketball_left:
						if (type == 11) {
							selectedItem = articleTypeItem;
						}
						break;
					case R.id.radio_basketball_right:
						if (type == 12) {
							selectedItem = articleTypeItem;
						}
						break;
				}
			}
		}
		return selectedItem;
	}

	/**
	 * 发布文章
	 * @param typeItem 文章类型
	 */
	public void startPublish(ArticleTypeEntity.ArticleTypeItem typeItem, ArticleMatchData matchData,
										boolean isToMatchSelect) {
		// true opens the match selection list and ignores matchData; false opens the edit screen
		// with matchData.
		if (isToMatchSelect) {
			openMatchSelectList(typeItem);
		} else {
			openArticleEdit(typeItem, matchData);
		}
	}

	/**
	 * 打开比赛选择列表
	 */
	private void openMatchSelectList(ArticleTypeEntity.ArticleTypeItem typeItem) {
		// A null item is ignored silently. The boolean passed is true for the left types 9 and 11
		// and false for the right types 2 and 12. Any other type only shows the error toast.
		if (null == typeItem) {
			return;
		}
		int type = typeItem.getView_type();
		switch (type) {
			case 9:
				MatchSelectListActivity.start(getActivity(), true, typeItem.getId(), type);
				MobclickAgent.onEvent(getActivity(), "article_publish_football_select_list");
				break;
			case 2:
				MatchSelectListActivity.start(getActivity(), false, typeItem.getId(), type);
				MobclickAgent.onEvent(getActivity(), "article_publish_football_select_list");
				break;
			case 11:
				BasketballMatchSelectListActivity.startFromActivity(getActivity(), true, typeItem.getId(), type);
				MobclickAgent.onEvent(getActivity(), "article_publish_basketball_select_list");
				break;
			case 12:
				BasketballMatchSelectListActivity.startFromActivity(getActivity(), false, typeItem.getId(), type);
				MobclickAgent.onEvent(getActivity(), "article_publish_basketball_select_list");
				break;
			default:
				AppUtils.showToastRes(R.string.publish_article_type_error_hint);
				break;
		}
	}

	/**
	 * 打开文章创建编辑界面
	 */
	private void openArticleEdit(ArticleTypeEntity.ArticleTypeItem typeItem, ArticleMatchData matchData) {
		// All four types start the editor with the same arguments; only the analytics event
		// differs. A null item is ignored.
		if (null == typeItem) {
			return;
		}
		int type = typeItem.getView_type();
		switch (type) {
			case 9:
				ArticleEditActivity.start(getActivity(), typeItem.getId(), type, matchData, false);
				MobclickAgent.onEvent(getActivity(), "football_detail_recommend_publish_jc");
				break;
			case 2:
				ArticleEditActivity.start(getActivity(), typeItem.getId(), type, matchData, false);
				MobclickAgent.onEvent(getActivity(), "football_detail_recommend_publish_recommend");
				break;
			case 11:
				ArticleEditActivity.start(getActivity(), typeItem.getId(), type, matchData, false);
				MobclickAgent.onEvent(getActivity(), "basketball_detail_recommend_publish_jc");
				break;
			case 12:
				ArticleEditActivity.start(getActivity(), typeItem.getId(), type, matchData, false);
				MobclickAgent.onEvent(getActivity(), "basketball_detail_recommend_publish_recommend");
				break;
			default:
				AppUtils.showToastRes(R.string.publish_article_type_error_hint);
				break;
		}
	}

	/**
	 * 请求文章类型列表
	 */
	private void requestArticleTypes() {
		// Shared public params plus scene=app, sent to NEWS_HOST joined with the plate path.
		HashMap<String, String> requestParams = BaseEntity.createPublicParams();
		requestParams.put("scene", "app");
		String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/hao/news/plate"});

		ArticleTypeEntity articleTypeEntity = new ArticleTypeEntity();
		HttpRequest httpRequest = new HttpRequest(url, requestTag, requestParams, articleTypeEntity, 0);
		httpRequest.build().execute(new EntityResponseHandler() {

			@Override
			public void onBeforeRequest(Response request, int requestId) {
				if (null != listener) {
					listener.onLoadStarted();
				}
			}

			@Override
			public void onSuccess(IEntity response, int requestId) {
				// A null response is ignored. With errno 0 the data is cached and passed to the
				// listener even if it is empty. Any other errno shows a toast built from errmsg
				// with request_error as fallback, and the cache is left unchanged.
				ArticleTypeEntity responseEntity = (ArticleTypeEntity) response;
				if (null != responseEntity) {
					if (responseEntity.getErrno() == 0) {
						articleTypes = responseEntity.getData();
						if (null != listener) {
							listener.onTypesLoaded(ArticleTypeSelector.this, articleTypes);
						}
					} else {
						AppUtils.showToastWithResFallback(responseEntity.getErrmsg(), R.string.request_error);
					}
				}
			}

			@Override
			public void onFailure(okhttp3.Call call, Exception e, int id) {
				// Only a toast is shown here. Listener notification of the end of loading happens
				// in onFinish.
				AppUtils.showToastRes(R.string.request_error);
			}

			@Override
			public void onFinish(int id) {
				if (null != listener) {
					listener.onLoadFinished();
				}
			}
		});
	}

	/**
	 * 互斥单选框选项事件监听
	 */
	private static class MutuallyExclusiveCheckListener implements
			CompoundButton.OnCheckedChangeListener {

		/**
		 * Given the football group first and the basketball group second by showEditTypeDialog.
		 */
		private RadioGroup groupLeft;
		private RadioGroup groupRight;

		MutuallyExclusiveCheckListener(RadioGroup left, RadioGroup right) {
			groupLeft = left;
			groupRight = right;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking a football button clears the basketball group, and checking a basketball
			// button clears the football group. Unchecks do nothing. Example: checking football
			// right clears basketball right; that clear fires isChecked false, which is ignored,
			// so the events cannot loop.
			switch (buttonView.getId()) {
				case R.id.radio_football_left:
					if (isChecked) {
						groupRight.clearCheck();
					}
					break;
				case R.id.radio_football_right:
					if (isChecked) {
						groupRight.clearCheck();
					}
					break;
				case R.id.radio_basketball_left:
					if (isChecked) {
						groupLeft.clearCheck();
					}
					break;
				case R.id.radio_basketball_right:
					if (isChecked) {
						groupLeft.clearCheck();
					}
					break;
			}
		}
	}

	/**
	 * 文章类型选择回调接口
	 */
	public interface ArticleTypeSelectListener {

		/**
		 * 选项加载开始
		 */
		void onLoadStarted();

		/**
		 * 选项加载成功
		 */
		void onTypesLoaded(ArticleTypeSelector articleTypeSelector,
						   List<ArticleTypeEntity.ArticleTypeItem> articleTypeItems);

		/**
		 * Called from the request's onFinish callback.
		 */
		void onLoadFinished();

		/**
		 * 选项已选择
		 */
		void onTypeSelected(ArticleTypeSelector articleTypeSelector, ArticleTypeEntity.ArticleTypeItem typeItem);

		/**
		 * 选项已取消
		 */
		void onSelectCancelled();
	}
}
