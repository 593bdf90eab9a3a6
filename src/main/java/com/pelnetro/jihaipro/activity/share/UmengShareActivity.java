/*
 * Shows a grid of share targets and sends the share content to the one tapped. start copies a
 * BaseShareEntity into intent extras, initViews reads them back into fields, initData binds the
 * layout, and loadData fills the grid from getShareItems. A tap either sends an SMS, copies the
 * link, or sends plain text by ACTION_SEND to one app's package. Subclasses can override the item
 * list and use the chat-room dialog, whose request calls onChatRoomShared on success.
 */
package com.pelnetro.jihaipro.activity.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.ShareBoardAdapter;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseShareEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.UmengShareItem;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 分享面板：分享到微信、朋友圈、QQ、短信，或复制链接；子类可分享文章到聊天室
 */
public class UmengShareActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * These keys pair the writes in start with the reads in initViews, so a new field needs both a
     * write and a read.
     */
    protected static final String KEY_TITLE = "share_title";
    protected static final String KEY_CONTENT = "share_content";
    protected static final String KEY_URL = "share_jump_url";
    protected static final String KEY_IMAGE_URL = "share_image_url";
    protected static final String KEY_IMAGE_RES_ID = "share_image_res_id";
    protected static final String KEY_NEWS_ID = "share_news_id";

    /**
     * Package targets for ACTION_SEND; the moments item also goes to PKG_WECHAT.
     */
    private static final String PKG_WECHAT = "com.tencent.mm";
    private static final String PKG_QQ = "com.tencent.mobileqq";

    protected String shareTitle;
    protected String shareContent;
    protected String shareUrl;
    protected String shareImageUrl;
    protected int shareImageResId;
    protected String shareNewsId;

    protected GridView shareGrid;
    protected ShareBoardAdapter adapter;

    public static void startShare(Activity activity, BaseShareEntity entity) {
        start(activity, entity, UmengShareActivity.class);
    }

    /**
     * Takes the class to launch so subclasses reuse the same extras. A null activity or entity
     * starts nothing.
     */
    protected static void start(Activity activity, BaseShareEntity entity, Class<? extends UmengShareActivity> cls) {
        if (activity == null || entity == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        intent.putExtra(KEY_TITLE, entity.getTitle());
        intent.putExtra(KEY_CONTENT, entity.getContent());
        intent.putExtra(KEY_URL, entity.getUrl());
        intent.putExtra(KEY_IMAGE_URL, entity.getImageUrl());
        intent.putExtra(KEY_IMAGE_RES_ID, entity.getImageDrawableId());
        intent.putExtra(KEY_NEWS_ID, entity.getNewsId());
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        shareTitle = intent.getStringExtra(KEY_TITLE);
        shareContent = intent.getStringExtra(KEY_CONTENT);
        shareUrl = intent.getStringExtra(KEY_URL);
        shareImageUrl = intent.getStringExtra(KEY_IMAGE_URL);
        // 0 when the entity carried no drawable id.
        shareImageResId = intent.getIntExtra(KEY_IMAGE_RES_ID, 0);
        shareNewsId = intent.getStringExtra(KEY_NEWS_ID);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_umeng_share);
        shareGrid = (GridView) findViewById(R.id.share_grid);
        shareGrid.setOnItemClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Built here, after initData has found shareGrid. onItemClick reads the tapped item back
        // from this adapter.
        adapter = new ShareBoardAdapter(getShareItems());
        shareGrid.setAdapter(adapter);
    }

    /**
     * 分享平台列表
     */
    protected List<UmengShareItem> getShareItems() {
        // onItemClick tells items apart by their icon resource id, not by label or position, so a
        // new item needs a matching branch there.
        List<UmengShareItem> items = new ArrayList<>();
        items.add(new UmengShareItem(R.drawable.share_item_wechat, "微信"));
        items.add(new UmengShareItem(R.drawable.share_item_moments, "朋友圈"));
        items.add(new UmengShareItem(R.drawable.share_item_qq, "QQ"));
        items.add(new UmengShareItem(R.drawable.share_item_sms, "短信"));
        items.add(new UmengShareItem(R.drawable.share_item_copy, "复制链接"));
        return items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UmengShareItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Joins title and link with a space, leaving out whichever is empty. Title "A" and url "u"
        // give "A u", no title gives "u", and neither gives "".
        String text = (TextUtils.isEmpty(shareTitle) ? "" : shareTitle + " ")
                + (TextUtils.isEmpty(shareUrl) ? "" : shareUrl);
        int iconResId = item.getShareIconResId();
        if (iconResId == R.drawable.share_item_sms) {
            ShareUtils.sendSms(text);
        } else if (iconResId == R.drawable.share_item_copy) {
            // The copy branch passes shareTitle and shareUrl separately; the joined text above is
            // not used here.
            AppUtils.copyToClipboard(this, shareTitle, shareUrl);
            AppUtils.showToast("链接已复制");
        } else {
            // Only the QQ icon goes to PKG_QQ; the WeChat and moments items both go to PKG_WECHAT
            // with the same text.
            shareToApp(iconResId == R.drawable.share_item_qq ? PKG_QQ : PKG_WECHAT, text);
        }
    }

    /**
     * 以文本分享给指定app，未安装时提示
     */
    private void shareToApp(String packageName, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(ShareUtils.MIME_TEXT_PLAIN);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Restricting the intent to one package skips the system chooser. If that app is not
        // installed, startActivity throws ActivityNotFoundException, which is caught below.
        intent.setPackage(packageName);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast("未安装该应用");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            finish();
        }
    }

    /**
     * 确认后把文章分享到聊天室，成功后回调 {@link #onChatRoomShared()}
     */
    protected void showChatRoomShareDialog(final String newsId, String message) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        CommonDialog dialog = CommonDialog.create(this);
        dialog.setMessage(message);
        dialog.setNegativeButton(R.string.share_not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.share_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The request runs only from the positive button; the negative button just closes
                // the dialog.
                shareToChatRoom(newsId);
            }
        });
        dialog.show();
    }

    private void shareToChatRoom(String newsId) {
        // The public params plus the article id under "id".
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("id", newsId);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, ApiUrls.CHAT_SHARE_NEWS_API});
        // Loading is shown in onBeforeRequest and hidden in onFinish, so the indicator is tied to
        // the request's start and end rather than to its outcome.
        new HttpRequest(url, pageName, params, new BaseEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                BaseEntity result = (BaseEntity) entity;
                if (result == null) {
                    return;
                }
                // errno 0 counts as success. Any other code shows a toast built from errmsg with
                // request_error as the resource fallback, and a null result shows nothing.
                if (result.getErrno() == 0) {
                    onChatRoomShared();
                } else {
                    AppUtils.showToastWithResFallback(result.getErrmsg(), R.string.request_error);
                }
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int requestCode) {
                AppUtils.showToastRes(R.string.request_error);
            }
        });
    }

    /**
     * 分享到聊天室成功
     */
    public void onChatRoomShared() {
        // The default only shows share_success; subclasses override this to react to a completed
        // share.
        AppUtils.showToastRes(R.string.share_success);
    }
}
