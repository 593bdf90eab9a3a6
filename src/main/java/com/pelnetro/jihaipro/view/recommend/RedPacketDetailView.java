/*
 * Shows the header for an opened red packet: the sender, author tags, the viewer's own take, how
 * the packet was grabbed and a linked article. refresh() requests the packet whose id was given at
 * construction, and a reply with errno 0 goes to setData. bindData casts the data to
 * RedPacketInfoData and hands it to showRedPacket, which fills every section. The view stays GONE
 * from initViews until showRedPacket finds both user info and packet info. An optional
 * RedPacketListener hears when the request starts and finishes and when data is about to be drawn.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatUserInfo;
import com.pelnetro.jihaipro.entity.chatroom.RedPacketInfoEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.ChatRoomManager;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 开启的红包详情视图
 */

public class RedPacketDetailView extends BaseBannerView {

    /**
     * Callbacks in the order the code fires them: onRequestStarted from onBeforeRequest,
     * onRedPacketLoaded from showRedPacket before any view is filled, and onRequestFinished from
     * onFinish.
     */
    public interface RedPacketListener {
        void onRequestFinished();
        void onRequestStarted();
        void onRedPacketLoaded(RedPacketInfoEntity.RedPacketInfoData red_packet_info_data);
    }

    /**
     * Created on the first help-icon tap and reused after that, so its title, button and message
     * are set again on every show.
     */
    private CommonDialog dialog;
    private String redPacketId;
    /**
     * May stay null; each call on it is guarded by a null check.
     */
    private RedPacketListener listener;

    public RedPacketDetailView(Activity activity, ViewGroup container, String redPacketId) {
        super(activity, container);
        this.redPacketId = redPacketId;
    }

    @Override
    protected void initViews(View view) {
        // Hidden until showRedPacket has data worth showing, so an empty header never appears
        // while the request is in flight.
        setVisibility(View.GONE);
    }

    @Override
    protected void bindData(Object object) {
        // The object must be a RedPacketInfoData; any other type throws ClassCastException here.
        showRedPacket((RedPacketInfoEntity.RedPacketInfoData) object);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_red_packet_detail_header;
    }

    protected void showRedPacket(final RedPacketInfoEntity.RedPacketInfoData entity) {
        // 头像，rank等级，名字
        ChatUserInfo chatUserInfo = entity.getUser_info();
        // Missing user info or packet info returns before the listener is told and before the view
        // is made visible, so the view keeps its earlier visibility.
        if (chatUserInfo == null) {
            return;
        }
        RedPacketInfoEntity.RedPacketInfoItem packetInfoItem = entity.getRed_packet_info();
        if (packetInfoItem == null) {
            return;
        }
        // The listener hears about the data before the views are filled, so it sees the same
        // entity that is about to be drawn.
        if (listener != null) {
            listener.onRedPacketLoaded(entity);
        }
        setVisibility(View.VISIBLE);
        View rootView = getContentView();
        ViewHelper.setImageUrlWithSizesAndFlag(rootView, R.id.iv_avatar, chatUserInfo.getAvatar(),
                R.drawable.default_avatar, AppUtils.getColorRes(R.color.white), -1, false);
        int rankResId = ChatUtils.getLevelIconRes(chatUserInfo.getMp_rank());
        // A result of -1 means no icon for this rank, and the rank image is hidden then.
        if (rankResId != -1) {
            ViewHelper.setImageResource(rootView, R.id.iv_mp_rank, rankResId);
            ViewHelper.setViewVisibility(rootView, R.id.iv_mp_rank, View.VISIBLE);
        } else {
            ViewHelper.setViewVisibility(rootView, R.id.iv_mp_rank, View.GONE);
        }
        ViewHelper.setText(rootView, R.id.tv_name, chatUserInfo.getNickname() + "的红包");
        // The label icon is looked up by label id in the chat room manager; an empty result hides
        // the image.
        String labelIcon = ChatRoomManager.getInstance().getLabelIcon(chatUserInfo.getLabel_id());
        if (!TextUtils.isEmpty(labelIcon)) {
            ViewHelper.setViewVisibility(rootView, R.id.iv_label_icon, View.VISIBLE);
            ViewHelper.setImageUrlWithScale(rootView, R.id.iv_label_icon, labelIcon, -1, ImageView.ScaleType.FIT_CENTER, false);
        } else {
            ViewHelper.setViewVisibility(rootView, R.id.iv_label_icon, View.GONE);
        }
        // 作者标签
        LinearLayout linearAuthorTag = (LinearLayout) rootView.findViewById(R.id.linear_author_tag);
        RedPacketInfoEntity.AuthorTagItem authorTagItem = entity.getAuthor_tag();
        if (authorTagItem != null) {
            linearAuthorTag.setVisibility(View.VISIBLE);
            TextView tvFirstTag = (TextView) rootView.findViewById(R.id.tv_first_tag);
            TextView tvSecondTag = (TextView) rootView.findViewById(R.id.tv_second_tag);
            TextView tvThirdTag = (TextView) rootView.findViewById(R.id.tv_third_tag);
            TextView tvFourTag = (TextView) rootView.findViewById(R.id.tv_four_tag);
            String serialWin = authorTagItem.getSeveral_win();
            String seriesWin = authorTagItem.getSeries_win();
            String seriesMiss = authorTagItem.getSeries_miss();
            String weekRate = authorTagItem.getWeek_return_rate();
            String lucky = authorTagItem.getWin_summary();
            // Each tag slot is set visible or GONE on every bind, so a rebind never leaves an old
            // tag on screen.
            if (!TextUtils.isEmpty(serialWin)) {
                tvFirstTag.setText(serialWin);
                tvFirstTag.setTextColor(AppUtils.getColorRes(R.color.news_tag_record_color));
                tvFirstTag.setBackgroundResource(R.drawable.news_tag_record_bg);
                tvFirstTag.setVisibility(View.VISIBLE);
            } else {
                tvFirstTag.setVisibility(View.GONE);
            }
            // The second slot shows the win streak if there is one, otherwise the miss streak in
            // the miss colour and outlined background, otherwise nothing.
            if(!TextUtils.isEmpty(seriesWin)){
                tvSecondTag.setText(seriesWin);
                tvSecondTag.setTextColor(AppUtils.getColorRes(R.color.news_tag_record_color));
                tvSecondTag.setBackgroundResource(R.drawable.news_tag_record_bg);
                tvSecondTag.setVisibility(View.VISIBLE);
            } else if(!TextUtils.isEmpty(seriesMiss)){
                tvSecondTag.setText(seriesMiss);
                tvSecondTag.setTextColor(AppUtils.getColorRes(R.color.news_flag_miss_color));
                tvSecondTag.setBackgroundResource(R.drawable.corner4_black_stroke_white_solid);
                tvSecondTag.setVisibility(View.VISIBLE);
            } else {
                tvSecondTag.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(weekRate)){
                tvThirdTag.setText(weekRate);
                tvThirdTag.setTextColor(AppUtils.getColorRes(R.color.news_tag_record_color));
                tvThirdTag.setBackgroundResource(R.drawable.news_tag_record_bg);
                tvThirdTag.setVisibility(View.VISIBLE);
            } else {
                tvThirdTag.setVisibility(View.GONE);
            }
            // The fourth slot shows win_summary only when one of the first three slots is empty.
            // For example, with several_win "3" and week_return_rate set but both streaks empty,
            // the second slot is hidden and win_summary can take the fourth.
            if(!TextUtils.isEmpty(serialWin) && (!TextUtils.isEmpty(seriesWin) || !TextUtils
                    .isEmpty(seriesMiss)) && !TextUtils.isEmpty(weekRate)) {
                tvFourTag.setVisibility(View.GONE);
            } else {
                if(!TextUtils.isEmpty(lucky)){
                    tvFourTag.setText(lucky);
                    tvFourTag.setTextColor(AppUtils.getColorRes(R.color.news_tag_record_color));
                    tvFourTag.setBackgroundResource(R.drawable.news_tag_record_bg);
                    tvFourTag.setVisibility(View.VISIBLE);
                } else {
                    tvFourTag.setVisibility(View.GONE);
                }
            }
        } else {
            linearAuthorTag.setVisibility(View.GONE);
        }
        // 自己领取的金额
        RelativeLayout rlAmount = (RelativeLayout) rootView.findViewById(R.id.relative_self_money);
        RedPacketInfoEntity.SelfGetInfo selfGetInfo = entity.getGet_info();
        if (selfGetInfo != null) {
            double selfAmount = selfGetInfo.getMoney();
            // Money is stored in hundredths, so it is divided by 100 and formatted to two
            // decimals. A value of zero or less hides the amount row.
            if (selfAmount > 0) {
                rlAmount.setVisibility(View.VISIBLE);
                String amountText = StringUtils.formatDouble(selfAmount / 100D, 2);
                String nextText = amountText + " 嗨币";
                SpannableStringBuilder ssb = new SpannableStringBuilder(nextText);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // With amountText "12.34" (length 5), the number 0..5 is bold and the " 嗨币" suffix
                // 5..end is drawn at 40% size.
                ssb.setSpan(boldSpan, 0, amountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.4f);
                ssb.setSpan(sizeSpan, amountText.length(), nextText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView tv = (TextView) ViewHelper.findView(rootView, R.id.tv_self_money);
                tv.setText(ssb);
                // The hint is captured in a final local for the click listener. showExplainDialog
                // ignores an empty hint, so the help icon then does nothing.
                final String helpMgs = selfGetInfo.getRed_hint();
                View helpView = rootView.findViewById(R.id.icon_text_help);
                helpView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExplainDialog(helpMgs);
                    }
                });
            } else {
                rlAmount.setVisibility(View.GONE);
            }
        } else {
            rlAmount.setVisibility(View.GONE);
        }
        // 红包的领取状态
        String totalMoney = StringUtils.formatDouble(StringUtils.parseDoubleOrDefault(packetInfoItem.getTotal_money(), 0) / 100D, 2);
        // This is the default line, "claimed get/total", and it stays for every status except 2.
        String tips = "已领取 " + packetInfoItem.getGet_num() + "/" + packetInfoItem.getTotal_num() + " 个红包";
        switch (packetInfoItem.getStatus()) {
            case 2: // 已被抢光
                String totalText = packetInfoItem.getTotal_num() + " 个红包 共" + totalMoney + "嗨币";
                // Both times use the "yyyy-MM-dd HH:mm:ss" pattern. Their difference in
                // milliseconds is divided down to whole seconds before it is split up.
                long startTime = DateUtils.parseMillis(packetInfoItem.getBegin_time(), "yyyy-MM-dd HH:mm:ss");
                long endTime = DateUtils.parseMillis(packetInfoItem.getLast_get_time(), "yyyy-MM-dd HH:mm:ss");
                long diff = endTime - startTime;
                diff /= 1000;
                // A difference of 3725 s gives hour 1, min 2, sec 5, which reads "1小时2分钟5秒". A
                // difference of 65 s gives "1分5秒". A difference of 3600 s gives just "1小时",
                // because zero parts are left out.
                if (diff > 0) {
                    long sec = diff % 60;
                    long min = (diff / 60) % 60;
                    long hour = diff / 3600;
                    String detailTips = "";
                    // Minutes take the longer "分钟" suffix only after an hour part, and the bare
                    // "分" otherwise.
                    if (hour > 0) {
                        detailTips += (hour + "小时");
                        if (min > 0) {
                            detailTips += (min + "分钟");
                        }
                    } else {
                        if (min > 0) {
                            detailTips += (min + "分");
                        }
                    }
                    if (sec > 0) {
                        detailTips += (sec + "秒");
                    }
                    tips = totalText + " " + detailTips + "被抢光";
                } else {
                    // A zero or negative difference, for example both times in the same second, is
                    // shown as grabbed in 1 second.
                    tips = totalText + " 1秒被抢光";
                }
                break;
        }
        ViewHelper.setText(rootView, R.id.tv_detail, tips);
        // 相关图文
        LinearLayout linearAuthorNews = (LinearLayout) ViewHelper.findView(rootView, R.id.linear_author_news);
        RedPacketInfoEntity.NewsInfoItem news_info = entity.getNews_info();
        // The article row needs both news_info and its match_info; if either is missing the row is
        // hidden.
        if (news_info != null) {
            RedPacketInfoEntity.NewsMatchInfo matchInfo = news_info.getMatch_info();
            if (matchInfo != null) {
                linearAuthorNews.setVisibility(View.VISIBLE);
                // The url is captured once at bind time. A tap opens it in BrowserActivity and
                // logs the "chat_red_packet_detail_article" analytics event.
                final String url = news_info.getUrl();
                linearAuthorNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.launch(getActivity(), url);
                        MobclickAgent.onEvent(getActivity(), "chat_red_packet_detail_article");
                    }
                });
                ViewHelper.setText(rootView, R.id.tv_news_title, matchInfo.getLeagueNameJ() + "  " + matchInfo.getMatchTime());
                ViewHelper.setText(rootView, R.id.tv_news_intro, matchInfo.getHomeNameJ() + "  VS  " + matchInfo.getAwayNameJ());
                String lookTips = "";
                // A free value of 2 shows a price built from the fee, with an unparsable fee taken
                // as zero. Any other value shows the free label.
                if (news_info.getFree() == 2) {
                    lookTips = ChatUtils.formatGiftAmount(StringUtils.parseIntOrZero(news_info.getFee())) + "嗨币查看";
                } else {
                    lookTips = "免费查看";
                }
                ViewHelper.setText(rootView, R.id.tv_look, lookTips);
            } else {
                linearAuthorNews.setVisibility(View.GONE);
            }
        } else {
            linearAuthorNews.setVisibility(View.GONE);
        }
    }

    /**
     * 显示提示
     */
    private void showExplainDialog(String hintInfo) {
        // An empty hint, no host activity, or a dialog already showing all return early, so
        // repeated taps never stack dialogs.
        if (TextUtils.isEmpty(hintInfo)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        boolean showing = dialog != null && dialog.isShowing();
        if (showing) {
            return;
        }
        if (dialog == null) {
            dialog = CommonDialog.create(getActivity());
        }
        dialog.setTitle(R.string.explain);
        dialog.setPositiveButton(R.string.has_known_tips, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setOneButtonStyle();
        dialog.setMessageWithLineSpacing(hintInfo, DisplayUtils.dpToPx(4f));
        dialog.show();
    }

    /**
     * 刷新
     */
    @Override
    public void refresh(){
        // Each refresh sends a new request for the same id fixed at construction.
        requestRedPacket(redPacketId);
    }

    private void requestRedPacket(String redPacketId) {
        // The shared public parameters are extended with rp_id, and the request is sent to the
        // passport host's /RedPacket/info path. requestTag comes from the base view.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("rp_id", redPacketId);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/RedPacket/info"});
        HttpRequest request = new HttpRequest(url, requestTag, params, new RedPacketInfoEntity(), 0);
        request.build().execute(new EntityResponseHandler() {

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
            }

            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {
                if (listener != null) {
                    listener.onRequestStarted();
                }
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                RedPacketInfoEntity detailData = (RedPacketInfoEntity) entity;
                // A null entity returns without drawing anything or showing a message.
                if (detailData == null) {
                    return;
                }
                // Only errno 0 reaches setData. Any other code passes errmsg, with the
                // request_error string as the fallback, to a toast helper, and the current content
                // stays as it is.
                if (detailData.getErrno() == 0) {
                    setData(detailData.getData());
                } else {
                    AppUtils.showToastWithResFallback(detailData.getErrmsg(), R.string.request_error);
                }
            }

            @Override
            public void onFinish(int id) {
                if (listener != null) {
                    listener.onRequestFinished();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null turns the callbacks off, since every call site
     * checks for null.
     */
    public void setListener(RedPacketListener listener) {
        this.listener = listener;
    }
}
