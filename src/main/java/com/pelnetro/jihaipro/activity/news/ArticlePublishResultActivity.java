/*
 * Shows the outcome of a successful article publish: a status line naming the article category,
 * the title, the author's article and fan counts, and share targets. start packs the counts,
 * article id and share fields into the intent, and initViews reads them back. initData builds the
 * card, loads the avatar and posts an event-bus message. loadData then fills the texts and the
 * share grid. The back key is consumed, so the screen closes through the close icon or the
 * enter-chat-room button; each sets RESULT_OK before finishing.
 */
package com.pelnetro.jihaipro.activity.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.chatroom.ChatRoomActivity;
import com.pelnetro.jihaipro.activity.share.UmengShareActivity;
import com.pelnetro.jihaipro.adapter.ShareListAdapter;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 文章发布结果页
 */
public class ArticlePublishResultActivity extends UmengShareActivity {
    /**
     * Extra keys shared by start, which writes them, and initViews, which reads them.
     */
    private static final String VIEW_TYPE_KEY = "view_type";
    private static final String ARTICLE_COUNT_KEY = "article_count";
    private static final String FANS_COUNT_KEY = "fans_count";
    private static final String NEWS_ID_KEY = "news_id";

    private int viewType;
    private int articleCount;
    private int fansCount;
    private String newsId;
    private String articleTitle;
    private TextView statusText, titleView, descView;
    private ImageView iconView;

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // Missing numeric extras default to 0, and newsId is null if start was given null.
        viewType = intent.getIntExtra(VIEW_TYPE_KEY, 0);
        // The title comes from the inherited shareTitle rather than its own extra; start passes it
        // only as "share_title".
        articleTitle = shareTitle;
        articleCount = intent.getIntExtra(ARTICLE_COUNT_KEY, 0);
        fansCount = intent.getIntExtra(FANS_COUNT_KEY, 0);
        newsId = intent.getStringExtra(NEWS_ID_KEY);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_article_publish_result);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_content);
        ImageView userAvatarView = (ImageView) findViewById(R.id.iv_author_avatar);
        iconView = (ImageView) findViewById(R.id.iv_article_icon);
        statusText = (TextView) findViewById(R.id.tv_publish_tips);
        titleView = (TextView) findViewById(R.id.tv_article_title);
        descView = (TextView) findViewById(R.id.tv_publish_desc);
        shareGrid = (GridView) findViewById(R.id.share_grid);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // The card is 80% of the screen's short side wide, for example 864 px on a 1080 px short
        // side.
        layoutParams.width = (int) (DisplayUtils.getScreenShortSide() * 0.8);
        relativeLayout.setLayoutParams(layoutParams);
        Button shareToChatRoomBtn = (Button) findViewById(R.id.btn_share_chat_room);
        // The chat-room share button is shown only when MatchListConfig.isHaiba() is true.
        if (MatchListConfig.isHaiba()) {
            shareToChatRoomBtn.setVisibility(View.VISIBLE);
        } else {
            shareToChatRoomBtn.setVisibility(View.GONE);
        }
        shareGrid.setOnItemClickListener(this);
        findViewById(R.id.icon_text_close).setOnClickListener(this);
        shareToChatRoomBtn.setOnClickListener(this);
        User user = UserSession.getInstance().getUser();
        // The avatar is loaded only for a session user with a non-empty avatar URL; otherwise the
        // layout's own image stays.
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader.loadThumbnailWithBorder(userAvatarView
                , user.getAvatar()
                , R.drawable.default_avatar, ResUtils.getColorRes(R.color.white), 4f, false);
        }
        // Posts an event-bus message with code 4164 each time this page builds its views.
        EventBusUtil.post(new Message2(4164));
    }

    @Override
    protected void loadData() {
        String title = "本文已发布到即嗨号";
        int defaultImageRes = R.drawable.share_article_publish_default;
        // viewType picks the status suffix and fallback image. Types 2 and 9 keep the article
        // image, and 11 and 12 use the basketball image. Any other type gets no suffix and
        // default_img.
        switch (viewType) {
            case 2:
                title += "[足球推荐]";
                break;
            case 9:
                title += "[竞足分析]";
                break;
            case 11:
                title += "[竞篮分析]";
                defaultImageRes = R.drawable.item_basketball_detail;
                break;
            case 12:
                title += "[篮球推荐]";
                defaultImageRes = R.drawable.item_basketball_detail;
                break;
            default:
                defaultImageRes = R.drawable.default_img;
                break;
        }
        statusText.setText(title);
        titleView.setText(articleTitle);
        iconView.setImageResource(defaultImageRes);
        String count = String.valueOf(fansCount);
        String desc = "这是您发布的第" + articleCount + "篇文章，已推送给" + count + "位粉丝，分享该内容可增加文章曝光度";
        // lastIndexOf finds the fan count, not the article count. If both are 5, the red span
        // covers the second "5", which is the fan number.
        int start = desc.lastIndexOf(count);
        descView.setText(StringUtils.colorRange(desc, start, start + count.length()
            , ResUtils.getColorRes(R.color.text_red_color)));

        adapter = new ShareListAdapter(getShareItems());
        shareGrid.setAdapter(adapter);
        // There are as many columns as share items, so all targets fit on one row.
        shareGrid.setNumColumns(adapter.getCount());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_share_chat_room:
                // Shares the article by newsId, which may be null when start received none.
                showChatRoomShareDialog(newsId, ResUtils.getStringRes(R.string.is_share_the_publish_article));
                MobclickAgent.onEvent(this, "article_publish_to_hi_ba");
                break;
            case R.id.icon_text_close:
                // The close icon reuses the finishing method, so closing also reports RESULT_OK.
                onChatRoomShareClick();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onChatRoomShared() {
        // The share callback can arrive after the screen started finishing, and then no dialog is
        // shown.
        if (isFinishing()) {
            return;
        }
        CommonDialog dialog = CommonDialog.create(this);
        dialog.setTitle(R.string.share_success);
        dialog.setMessage("是否进入嗨吧");
        dialog.setNegativeButton("暂不进入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("立即进入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ChatRoomActivity.start(ArticlePublishResultActivity.this);
                // Opens the chat room, then finishes with RESULT_OK, which also closes the preview
                // screen.
                onChatRoomShareClick();
            }
        });
        dialog.show();
    }

    private void onChatRoomShareClick() {
        // RESULT_OK reaches ArticlePreviewActivity.onActivityResult under code 135, which makes
        // that screen finish as well.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    public static void start(Activity context, int requestCode, int viewType, String newsId, String title
        , int articleCount, int fansCount) {
        // A null activity makes this a no-op.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ArticlePublishResultActivity.class);
        intent.putExtra(VIEW_TYPE_KEY, viewType);
        intent.putExtra(ARTICLE_COUNT_KEY, articleCount);
        intent.putExtra(FANS_COUNT_KEY, fansCount);
        intent.putExtra(NEWS_ID_KEY, newsId);
        intent.putExtra("share_title", title);
        intent.putExtra("share_content", ResUtils.getStringRes(R.string.article_share_desc_default));
        intent.putExtra("share_image_res_id", R.drawable.jihai_icon);
        // The share link is built from newsId.
        intent.putExtra("share_jump_url", ApiUrls.getInfoPageUrl(newsId));
        // SINGLE_TOP reuses an instance already on top of the stack instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }
}
