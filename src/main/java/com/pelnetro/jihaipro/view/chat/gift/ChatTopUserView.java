/*
 * Shows the chat room's top authors and top users as two single-row grids with member counts, and
 * keeps them current by polling the server. loadTopUsers fetches the list and passes a successful
 * payload to setData. The bindData override casts the incoming object and renders it in
 * showTopUsers, which caps each grid at five entries and hides the whole view when both lists are
 * empty. startRefresh drives loadTopUsers from a long-running CountDownTimer, and stopRefresh or
 * reset cancel it. initViews creates the adapters and count views that showTopUsers writes to, so
 * it must have run before any data is rendered.
 */
package com.pelnetro.jihaipro.view.chat.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.chatroom.ChatUserListPagingActivity;
import com.pelnetro.jihaipro.activity.chatroom.UserCardPopupActivity;
import com.pelnetro.jihaipro.adapter.ChatTopUserAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ChatTopUserEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.recommend.BaseBannerView;

import java.util.List;

/**
 * 聊天室顶部作者和用户列表
 */
public class ChatTopUserView extends BaseBannerView {
    /**
     * Both adapters share one click listener and one item width, but they are filled separately so
     * each list is capped at five on its own.
     */
    private ChatTopUserAdapter userAdapter;
    private ChatTopUserAdapter authorAdapter;
    private TextView authorCountView;
    private TextView userCountView;
    /**
     * Created on the first startRefresh and kept after stopRefresh, so a later start reuses the
     * same instance.
     */
    private CountDownTimer refreshTimer;
    private static final int REFRESH_INTERVAL_MILLIS = 3000;
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_user;
    }

    @Override
    protected void bindData(Object data) {
        showTopUsers((ChatTopUserEntity.ChatTopUsers) data);
    }

    public ChatTopUserView(Activity act, ViewGroup contentView) {
        super(act, contentView);
    }

    @Override
    protected void initViews(View view) {
        authorCountView = (TextView) view.findViewById(R.id.author_count);
        userCountView = (TextView) view.findViewById(R.id.user_count);
        // Item width is 55/750 of the screen's short side; a 1080 px short side gives 1080*55/750
        // = 79.2, truncated to 79 px.
        int width = (int) (DisplayUtils.getScreenShortSide()*55/750f);
        int itemSpace = DisplayUtils.dpToPx(3f);
        ChatTopUserAdapter.TopUserClickListener listen = new ChatTopUserAdapter.TopUserClickListener() {
            @Override
            public void onUserClick(ChatTopUserEntity.ChatTopUser user, int position) {
                if(user != null){
                    UserCardPopupActivity.start(getActivity(), user.getUid());
                }
            }

            @Override
            public void onUserLongPress(ChatTopUserEntity.ChatTopUser user, int position) {

            }
        };
        GridView authorGrid = (GridView) view.findViewById(R.id.author_grid);
        // The chained assignment sets the author grid's height to one item plus 3dp of spacing and
        // keeps that value so the user grid gets the same height.
        int gridHeight = authorGrid.getLayoutParams().height = itemSpace + width;
        this.authorAdapter = new ChatTopUserAdapter(null, true, width);
        this.authorAdapter.setOnItemClickListener(listen);
        authorGrid.setAdapter(this.authorAdapter);
        GridView userGrid = (GridView) view.findViewById(R.id.user_grid);
        userGrid.getLayoutParams().height = gridHeight;
        userAdapter = new ChatTopUserAdapter(null, false, width);
        userAdapter.setOnItemClickListener(listen);
        userGrid.setAdapter(userAdapter);

        view.findViewById(R.id.ly_more_author).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUserListPagingActivity.launch(getActivity(), true);
            }
        });

        view.findViewById(R.id.ly_more_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUserListPagingActivity.launch(getActivity(), false);
            }
        });
        // Hidden until showTopUsers finds at least one non-empty list.
        setVisibility(View.GONE);
    }

    /**
     * Sends the request under requestTag with no parameters. Only a response with errno 0 reaches
     * setData; failures and error codes leave the current display as it is.
     */
    public void loadTopUsers() {
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/chat/getTopList"});
        new HttpRequest(url,
                requestTag,
                null,
                new ChatTopUserEntity(),
                0)
                .build()
                .execute(new EntityResponseHandler() {
                    @Override
                    public void onSuccess(IEntity response, int msgType) {
                        ChatTopUserEntity topUserEntity = (ChatTopUserEntity)response;
                        if (topUserEntity != null && topUserEntity.getErrno() == 0) {
                            setData(topUserEntity.getData());
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call request, Exception ex, int msgType) {
                    }
                });
    }

    protected void showTopUsers(ChatTopUserEntity.ChatTopUsers datas) {
        // The counts are written on every call, even when both lists turn out empty and the view
        // is hidden.
        authorCountView.setText(buildCountText(true, datas.getAuthor_num()));
        userCountView.setText(buildCountText(false, datas.getUser_num()));
        List<ChatTopUserEntity.ChatTopUser> author_list = datas.getAuthor_list();
        List<ChatTopUserEntity.ChatTopUser> user_list = datas.getUser_list();
        boolean isShowTopUsers = false;
        // A null or empty list never calls replaceAll, so that adapter keeps whatever it showed
        // before.
        if(author_list != null && author_list.size() > 0){
            // Only the first five entries are shown; a list of 8 authors shows items 0 to 4.
            // subList is a view backed by the response list, not a copy.
            if(author_list.size() > 5){
                authorAdapter.replaceAll(author_list.subList(0,5));
            } else {
                authorAdapter.replaceAll(author_list);
            }
            isShowTopUsers = true;
        }
        if(user_list != null && user_list.size() > 0){
            if(user_list.size() > 5){
                userAdapter.replaceAll(user_list.subList(0,5));
            } else {
                userAdapter.replaceAll(user_list);
            }
            isShowTopUsers = true;
        }
        if(isShowTopUsers){
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Only cancels polling; the timer instance is kept for the next startRefresh.
     */
    public void reset() {
        stopRefresh();
    }

    private String buildCountText(boolean isAuthor, int count){
        String countText = "";
        // Counts of 10000 or more are divided by 10000 and put into the ten-thousand format
        // string; 12345 is passed on as 1.2345 to StringUtils.formatDouble. Smaller counts are
        // shown as plain integers.
        if (count >= 10000) {
            countText = AppUtils.getFormattedString(R.string.format_ten_thousand, new Object[]{StringUtils.formatDouble(count / 10000f)});
        } else {
            countText = count + "";
        }
        // The number, formatted either way, is then wrapped in the author or the user label.
        if (isAuthor) {
            countText = AppUtils.getFormattedString(R.string.chat_top_author, new Object[]{countText});
        } else {
            countText = AppUtils.getFormattedString(R.string.chat_top_user, new Object[]{countText});
        }
        return countText;
    }

    public void startRefresh() {
        if (refreshTimer == null) {
            // One day is passed as the total and three seconds as the interval; each onTick calls
            // loadTopUsers, and onFinish does nothing.
            refreshTimer = new CountDownTimer(ONE_DAY_MILLIS, REFRESH_INTERVAL_MILLIS) {

                @Override
                public void onTick(long millisUntilFinished) {
                    loadTopUsers();
                }

                @Override
                public void onFinish() {

                }
            };
        }
        // The single timer is cancelled before it starts, so a repeated startRefresh restarts it
        // instead of layering another run.
        refreshTimer.cancel();
        refreshTimer.start();
    }

    public void stopRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }
}
