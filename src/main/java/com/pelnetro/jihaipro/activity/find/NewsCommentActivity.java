/*
 * Collects a comment or reply from an input box, posts it to the comment service and hands the
 * outcome back to the caller through setResult. Callers launch it with startForResult, which packs
 * board, topic, topic uid, reply id and reply name into extras; initViews copies them into fields,
 * and initData binds the input, send and cancel views. The send button is enabled only while the
 * input holds text, and onClick trims and checks that text before submitComment builds parameters
 * from CommentsEntity and sends them through HttpRequest. On success the activity finishes with
 * RESULT_OK, carrying the server's JSON text when present; on failure it stays open and shows a
 * toast.
 */
package com.pelnetro.jihaipro.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.CommentsEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.ClearableEditText;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 资讯评论.
 */
public class NewsCommentActivity extends BaseFragmentActivity {

    /**
     * 主题分类.
     */
    public static final String EXTRA_BOARD = "board";

    /**
     * 主题Id.
     */
    public static final String EXTRA_TOPIC = "topic";
    /**
     * 回复Id.
     */
    public static final String EXTRA_REPLY_ID = "reply_id";

    /**
     * 回复姓名.
     */
    public static final String EXTRA_REPLY_NAME = "reply_name";

    /**
     * Extra key for the topic uid; startForResult writes it and initViews reads it under this same
     * key, so both sides change together.
     */
    public static final String EXTRA_TOPIC_UID = "mTopicUid";

    /**
     * 回复成功后的回调结果.
     */
    public static final String EXTRA_COMMENT_RESULT = "comment_result";

    /**
     * 主题分类.
     */
    private String board;
    /**
     * 主题ID.
     */
    private String topic;
    /**
     * 回复ID.
     */
    private String replyId;
    /**
     * 回复姓名.
     */
    private String replyName;
    /**
     * Topic uid passed on unchanged to getParamMap; it is null when the launching intent carries
     * no such extra.
     */
    private String topicUid;

    /**
     * 评论输入框.
     */
    private EditText commentInput;


    /**
     * 发表按钮.
     */
    private Button sendButton;


    @Override
    protected void initViews() {
        Intent intent = getIntent();
        board = intent.getStringExtra(EXTRA_BOARD);
        topic = intent.getStringExtra(EXTRA_TOPIC);
        replyId = intent.getStringExtra(EXTRA_REPLY_ID);
        replyName = intent.getStringExtra(EXTRA_REPLY_NAME);
        topicUid = intent.getStringExtra(EXTRA_TOPIC_UID);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.news_comments);
        // The layout's comment view is a ClearableEditText, but only EditText methods are used on
        // it here.
        commentInput = (ClearableEditText) findViewById(R.id.comment);
        commentInput.addTextChangedListener(new CommentTextWatcher());
        // When replying to someone their name goes into the hint; an empty name leaves the
        // layout's own hint in place.
        if (!TextUtils.isEmpty(replyName)) {
            commentInput.setHint("回复" + replyName);
        }
        sendButton = (Button) findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel:
                finish();
                break;

            case R.id.send:
                // Trimming catches input the watcher lets through: typing two spaces enables the
                // send button (length 2), but trim gives an empty string, so a toast is shown and
                // nothing is sent.
                String comment = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    AppUtils.showToast("评论内容不能为空");
                } else {
                    submitComment(board, comment);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交评论
     *
     * @param comment 评论正文
     */
    private void submitComment(String board, final String comment) {
        // Returns silently, with no toast, when board or topic is missing; replyId and topicUid
        // are not checked here and may be null.
        if (TextUtils.isEmpty(board) || TextUtils.isEmpty(topic) || TextUtils.isEmpty(comment)) {
            return;
        }
        CommentsEntity commentsEntity = new CommentsEntity();
        HashMap params = commentsEntity.getParamMap(board, topic, comment, replyId, topicUid);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/comments/add"});
        (new HttpRequest(url, pageName, params, commentsEntity, 0)).build().execute(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response response, int accessTimeNode) {
                // The loading indicator shown here is hidden again in onFinish.
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int accessTimeNode) {
                // Covers request failures; a server-side rejection instead arrives in onSuccess
                // with a nonzero errno.
                AppUtils.showToast("评论失败");
            }

            @Override
            public void onSuccess(IEntity entity, int accessTimeNode) {
                CommentsEntity commentsEntity = (CommentsEntity) entity;
                String errMsg = commentsEntity.getErrmsg();
                // Errno 0 means the comment was accepted; in both branches a non-empty errmsg from
                // the server is shown in place of the default toast.
                if (commentsEntity.getErrno() == 0) {
                    if (!TextUtils.isEmpty(errMsg)) {
                        AppUtils.showToast(errMsg);
                    } else {
                        AppUtils.showToast("评论成功");
                    }
                    // With no JSON text the caller gets RESULT_OK and no data; otherwise the JSON
                    // string goes under EXTRA_COMMENT_RESULT for the caller's onActivityResult to
                    // read.
                    if (TextUtils.isEmpty(commentsEntity.getJsonStr())) {
                        setResult(Activity.RESULT_OK);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_COMMENT_RESULT, commentsEntity.getJsonStr());
                        setResult(Activity.RESULT_OK, intent);
                    }
                    // Finishing only on success keeps the typed text in place when the server
                    // rejects it, so the user can resend.
                    finish();
                } else {
                    if (!TextUtils.isEmpty(errMsg)) {
                        AppUtils.showToast(errMsg);
                    } else {
                        AppUtils.showToast("评论失败");
                    }
                }
            }

            @Override
            public void onFinish(int accessTimeNode) {
                hideLoading();
            }
        });
    }

    /**
     * 评论编辑监听.
     */
    private class CommentTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the untrimmed length, so any character including whitespace enables sending;
            // clearing the box back to length 0 disables it again.
            int commentNum = commentInput.getText().toString().length();
            if (commentNum >= 1) {
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * 打开新闻评论.
     *
     * @param context   Context
     * @param board     主题分类
     * @param topic     主题Id
     * @param replyId   回复Id
     * @param replyName 回复的姓名
     */
    public static void startForResult(android.app.Activity context, String board, String topic,
                                      String replyId, String replyName, String topicUid, int requestCode) {
        // A null activity returns without starting anything.
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, NewsCommentActivity.class);
        intent.putExtra(EXTRA_BOARD, board);
        intent.putExtra(EXTRA_TOPIC, topic);
        intent.putExtra(EXTRA_TOPIC_UID, topicUid);
        intent.putExtra(EXTRA_REPLY_ID, replyId);
        intent.putExtra(EXTRA_REPLY_NAME, replyName);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task rather than stacking
        // another comment screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开新闻评论.
     *
     * @param fragment  Fragment
     * @param board     主题分类
     * @param topic     主题Id
     * @param replyId   回复Id
     * @param replyName 回复的姓名
     */
    public static void startForResult(Fragment fragment, String board, String topic,
                                      String replyId, String replyName, String topicUid, int requestCode) {
        if (null == fragment) {
            return;
        }
        // Same extras as the Activity overload; the intent's context is the fragment's host
        // activity.
        Intent intent = new Intent(fragment.getActivity(), NewsCommentActivity.class);
        intent.putExtra(EXTRA_BOARD, board);
        intent.putExtra(EXTRA_TOPIC, topic);
        intent.putExtra(EXTRA_TOPIC_UID, topicUid);
        intent.putExtra(EXTRA_REPLY_ID, replyId);
        intent.putExtra(EXTRA_REPLY_NAME, replyName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Launching through the fragment routes the result to the fragment's onActivityResult
        // rather than only to the host activity's.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void loadData() {

    }
}
