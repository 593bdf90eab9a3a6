/*
 * Shows a team's three top recommending experts in a header card, with a remark icon that opens an
 * explanation dialog. loadTeamNews fetches the data from the news host, and on errno 0 passes it
 * through bindData to showAuthors. Both containers start hidden and become visible together only
 * when the response holds at least three author records. Each of the three rows opens that
 * author's personal page when tapped.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.TeamNewsHeaderEntity;
import com.pelnetro.jihaipro.entity.json.UserInfoItem;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;

public class TeamNewsHeaderView extends BaseBannerView {
    /**
     * Both containers start GONE in initViews and are shown together by showAuthors.
     */
    private View remarkContainer;
    private View authorContainer;

    // 概括
    private View remarkIcon;
    // 第一名推荐专家
    private View firstAuthorLayout;
    private ImageView firstAvatar;
    private TextView firstAuthorName, firstRecommendCount, firstReturnRate;
    // 第二名推荐专家
    private View secondAuthorLayout;
    private ImageView secondAvatar;
    private TextView secondAuthorName, secondRecommendCount, secondReturnRate;
    // 第三名推荐专家
    private View thirdAuthorLayout;
    private ImageView thirdAvatar;
    private TextView thirdAuthorName, thirdRecommendCount, thirdReturnRate;

    /**
     * Created on the first remark tap and reused after that.
     */
    private CommonDialog explainDialog;

    public TeamNewsHeaderView(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    protected void bindData(Object data) {
        // The cast expects team news header data, which is what loadTeamNews passes.
        showAuthors((TeamNewsHeaderEntity.TeamNewsHeaderData) data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_team_news_header;
    }

    @Override
    protected void initViews(View root) {
        remarkContainer = root.findViewById(R.id.linear_recommend_remark);
        authorContainer = root.findViewById(R.id.linear_author);

        remarkIcon = root.findViewById(R.id.icon_text_remark);

        firstAuthorLayout = root.findViewById(R.id.relative_first_author);
        firstAvatar = (ImageView) root.findViewById(R.id.iv_first_avatar);
        firstAuthorName = (TextView) root.findViewById(R.id.tv_first_author_name);
        firstRecommendCount = (TextView) root.findViewById(R.id.tv_first_recommend_count);
        firstReturnRate = (TextView) root.findViewById(R.id.tv_first_return_rate);

        secondAuthorLayout = root.findViewById(R.id.relative_second_author);
        secondAvatar = (ImageView) root.findViewById(R.id.iv_second_avatar);
        secondAuthorName = (TextView) root.findViewById(R.id.tv_second_author_name);
        secondRecommendCount = (TextView) root.findViewById(R.id.tv_second_recommend_count);
        secondReturnRate = (TextView) root.findViewById(R.id.tv_second_return_rate);

        thirdAuthorLayout = root.findViewById(R.id.relative_third_author);
        thirdAvatar = (ImageView) root.findViewById(R.id.iv_third_avatar);
        thirdAuthorName = (TextView) root.findViewById(R.id.tv_third_author_name);
        thirdRecommendCount = (TextView) root.findViewById(R.id.tv_third_recommend_count);
        thirdReturnRate = (TextView) root.findViewById(R.id.tv_third_return_rate);

        // Hidden until showAuthors receives three authors, so a failed or short response leaves
        // the card empty.
        authorContainer.setVisibility(View.GONE);
        remarkContainer.setVisibility(View.GONE);
    }

    /**
     * Returns early if initViews has not run. Fewer than three records, e.g. two, keep the card
     * hidden, and records beyond the third are ignored.
     */
    protected void showAuthors(TeamNewsHeaderEntity.TeamNewsHeaderData data) {
        if (authorContainer == null) {
            return;
        }

        List<TeamNewsHeaderEntity.TeamNewsAuthorItem> authors = data.getRecord();
        if (authors == null || authors.size() < 3) {
            return;
        }

        authorContainer.setVisibility(View.VISIBLE);
        remarkContainer.setVisibility(View.VISIBLE);

        final String desc = data.getDesc();
        // With an empty description the icon gets no new listener, and a listener set by an
        // earlier call stays in place.
        if (!TextUtils.isEmpty(desc)) {
            remarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExplain(desc);
                }
            });
        }

        final TeamNewsHeaderEntity.TeamNewsAuthorItem firstItem = authors.get(0);
        UserInfoItem firstAuthor = firstItem.getAuthor_info();
        // Avatar and nickname are set only when author info is present; otherwise the row keeps
        // what it showed before.
        if (firstAuthor != null) {
            ImageLoader.loadCircleImage(firstAvatar, firstAuthor.getAvatar(), R.drawable.default_avatar, false);
            firstAuthorName.setText(firstAuthor.getNickname());
        }

        // Count and rate are always set, e.g. totalCount 15 and returnRate "120%" show "推荐15场" and
        // "回报率120%".
        firstRecommendCount.setText("推荐" + firstItem.getTotalCount() + "场");
        firstReturnRate.setText("回报率"
                + "" + firstItem.getReturnRate());
        // The listener captures this item, so a tap opens the personal page for its authorid.
        firstAuthorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.start(getActivity(), firstItem.getAuthorid());
            }
        });

        // Same handling as the first row, applied to the second record.
        final TeamNewsHeaderEntity.TeamNewsAuthorItem secondItem = authors.get(1);
        UserInfoItem secondAuthor = secondItem.getAuthor_info();
        if (secondAuthor != null) {
            ImageLoader.loadCircleImage(secondAvatar, secondAuthor.getAvatar(), R.drawable.default_avatar, false);
            secondAuthorName.setText(secondAuthor.getNickname());
        }

        secondRecommendCount.setText("推荐" + secondItem.getTotalCount() + "场");
        secondReturnRate.setText("回报率"
                + "" + secondItem.getReturnRate());
        secondAuthorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.start(getActivity(), secondItem.getAuthorid());
            }
        });

        // Same handling as the first row, applied to the third record.
        final TeamNewsHeaderEntity.TeamNewsAuthorItem thirdItem = authors.get(2);
        UserInfoItem thirdAuthor = thirdItem.getAuthor_info();
        if (thirdAuthor != null) {
            ImageLoader.loadCircleImage(thirdAvatar, thirdAuthor.getAvatar(), R.drawable.default_avatar, false);
            thirdAuthorName.setText(thirdAuthor.getNickname());
        }

        thirdRecommendCount.setText("推荐" + thirdItem.getTotalCount() + "场");
        thirdReturnRate.setText("回报率"
                + "" + thirdItem.getReturnRate());
        thirdAuthorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.start(getActivity(), thirdItem.getAuthorid());
            }
        });
    }

    /**
     * The button and the one-button style are set only on creation; the title and message are
     * reset on every show, with 4dp of extra line spacing.
     */
    private void showExplain(String desc) {
        if (explainDialog == null) {
            explainDialog = CommonDialog.create(getActivity());
            explainDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            explainDialog.setOneButtonStyle();
        }

        explainDialog.setTitle(R.string.explain);
        explainDialog.setMessageWithLineSpacing(desc, DisplayUtils.dpToPx(4.0F));
        explainDialog.show();
    }

    /**
     * 获取球队资讯权威专家信息
     */
    public void loadTeamNews(String teamId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", teamId);
        String commonUrl = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news/team-news-tag");
        TeamNewsHeaderEntity entity = new TeamNewsHeaderEntity();
        // Uses requestTag from BaseBannerView, as the other requests in these views do.
        HttpRequest request = new HttpRequest(commonUrl, requestTag, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int method) {
                TeamNewsHeaderEntity baseEntity = (TeamNewsHeaderEntity) entity;
                if (baseEntity != null) {
                    // A nonzero errno shows the server message or the generic error text, and the
                    // card stays as it was.
                    if (baseEntity.getErrno() == 0) {
                        bindData(baseEntity.getData());
                    } else {
                        AppUtils.showToastWithResFallback(baseEntity.getErrmsg(),
                                R.string.request_error);
                    }
                }
            }

            // Failures are ignored, and the card keeps its current state.
            @Override
            public void onFailure(okhttp3.Call request, Exception exception, int method) {
            }
        });
    }
}
