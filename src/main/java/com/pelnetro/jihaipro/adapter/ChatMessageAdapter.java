/*
 * Turns a list of ChatMessage objects into chat room rows, choosing one of four layouts from each
 * message's type code. getView inflates a layout or reuses the recycled one, then always binds the
 * time and hands off to a binder for that type. Text and image rows go through bindBaseViews,
 * setBubbleStyle and bindMessageContent. One-line notices go through bindSystemMessage, and the
 * two share cards and the notice card are bound inline. Rows are recycled, so each binder resets
 * the visibility of the views it touches. Clicks and long clicks reach the inherited
 * itemClickListener and itemSelectListener through PositionClickListener and
 * PositionLongClickListener.
 */
package com.pelnetro.jihaipro.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.chatroom.ChatCustomMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatCustomMessageEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatImageMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatSystemMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatSystemMessageEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatTextMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatUser;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.image.ImageOptions;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.listener.PositionLongClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.ChatRoomManager;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseDataAdapter<ChatMessage> {

    /**
     * Resolved once in the constructor and passed to setAvatarUrl for every avatar bound in
     * bindUserInfo.
     */
    private final int whiteColor;

    /**
     * Hands the list to BaseDataAdapter, which exposes it as the inherited data field used by
     * getItemViewType and getView.
     */
    public ChatMessageAdapter(List<ChatMessage> data) {
        super(data);
        whiteColor = AppUtils.getColorRes(R.color.white);
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to be at least zero and below this
        // count. The type codes switched on in getView run from 0 to 11, so twelve slots cover
        // them.
        return 12;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The type code is the view type, so ListView only offers a convertView that was built for
        // the same code. A null list or an out-of-range position falls back to 0, the text-row
        // type.
        return data != null && position >= 0 && position < data.size() ? data.get(position).getMessageType()
                : 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Unlike getItemViewType, this lookup has no bounds or null guard, so position must be
        // valid for data.
        final ChatMessage chatMessage = data.get(position);
        View convertMessageView;
        // The switch uses the same value that ListView used to pick convertView. Each case can
        // therefore treat a non-null convertView as already inflated from its own layout.
        switch (getItemViewType(position)) {
            case 0: //文本消息
            case 6: { //图片消息
                convertMessageView = convertView == null ? inflater.inflate(R.layout.item_chat_messge_layout, null)
                        : convertView;
                bindBaseViews(convertMessageView, chatMessage);
                // The bubble background must be set before bindMessageContent, because image rows
                // replace layout_message's background there. Swapping these calls would put the
                // text bubble behind images.
                setBubbleStyle(convertMessageView, chatMessage.isSelf());
                bindMessageContent(position, convertMessageView, chatMessage);
            }
            break;
            case 1: //系统消息
            case 2: //出现红包
            case 3: //红包已被领完
            case 4: //领取红包详情
            case 5: //礼物登场
            case 9: //用户被禁言
            case 11: //用户分享聊天室
            {
                // Seven type codes share this one-line layout. bindSystemMessage picks the
                // wording, and no user info is shown for any of them.
                convertMessageView = convertView == null ? inflater.inflate(R.layout.item_chat_messge_system, null)
                        : convertView;
                bindTime(convertMessageView, chatMessage);
                bindSystemMessage(position, convertMessageView, chatMessage);
            }
            break;
            case 7: { //新闻分享
                convertMessageView = convertView == null ? inflater.inflate(R.layout.item_chat_messge_share_news, null)
                        : convertView;
                bindTime(convertMessageView, chatMessage);
                bindUserInfo(position, convertMessageView, chatMessage, true);
                // The card starts hidden so that each early break below leaves an empty row
                // instead of data left over from a recycled row.
                ViewHelper.setViewVisibility(convertMessageView, R.id.layout_message, View.GONE);
                if (!(chatMessage instanceof ChatCustomMessage)) {
                    logInvalidMessage(chatMessage);
                    // This break leaves the outer switch, so getView returns the row with only the
                    // time and user info bound.
                    break;
                }
                ChatCustomMessageEntity customMessageEntity = ((ChatCustomMessage) chatMessage)
                        .getMessageEntity();
                if (customMessageEntity == null) {
                    break;
                }
                ChatCustomMessageEntity.ShareNewsItem shareNewsItem = customMessageEntity.getShareNewsItem();
                if (shareNewsItem == null) {
                    break;
                }
                ViewHelper.setViewVisibility(convertMessageView, R.id.layout_message, View.VISIBLE);
                ChatUser chatUser = chatMessage.getChatUser();
                // An absent sender yields "", so an empty author id always takes the attribution
                // branch below.
                String senderUid = chatUser != null ? chatUser.getUid() : "";
                String authorId = shareNewsItem.getAuthorid();
                // The attribution line appears when the author id is empty or belongs to someone
                // other than the sender. It is hidden only when the sender shares their own item.
                if (TextUtils.isEmpty(authorId) || !TextUtils.equals(authorId, senderUid)) {
                    ViewHelper.setViewVisibility(convertMessageView, R.id.linear_author_src, View.VISIBLE);
                    String authorName = shareNewsItem.getAuthor_name();
                    // Names longer than eight characters keep their first seven plus "...". For
                    // example, "ABCDEFGHIJ" becomes "ABCDEFG...". An eight-character name is kept
                    // whole.
                    if (!TextUtils.isEmpty(authorName) && authorName.length() > 8) {
                        authorName = authorName.substring(0, 7) + "...";
                    }
                    ViewHelper.setText(convertMessageView, R.id.tv_author_src,
                            "分享" + authorName + "的推荐");
                } else {
                    ViewHelper.setViewVisibility(convertMessageView, R.id.linear_author_src, View.GONE);
                }
                // Types 2, 9, 11 and 12 carry match data and never show the image. Every other
                // type shows the title, the intro (made invisible rather than gone when empty) and
                // a picture.
                switch (shareNewsItem.getType()) {
                    case 2:
                    case 9:
                    case 11:
                    case 12: { //带赛事信息的分享
                        ChatCustomMessageEntity.NewsMatchInfo newsMatchInfo = shareNewsItem.getMatch_info();
                        if (newsMatchInfo != null) {
                            // Built as league, two spaces, match time, one space, home, "  VS  ",
                            // away. For example, league L, time T, home H and away A give "L  T H
                            // VS  A".
                            String content = newsMatchInfo.getLeagueNameJ() + "  " + newsMatchInfo.getMatchTime() + " "
                                    + newsMatchInfo.getHomeNameJ() + "  VS  " + newsMatchInfo.getAwayNameJ();
                            ViewHelper.setTextOrHide(convertMessageView, R.id.tv_title, content);
                            ViewHelper.setViewVisibility(convertMessageView, R.id.tv_intro, View.GONE);
                        } else {
                            // Without match info these types fall back to the plain title and
                            // intro, but the image still stays hidden.
                            ViewHelper.setTextOrHide(convertMessageView, R.id.tv_title, shareNewsItem.getTitle());
                            ViewHelper.setTextOrHide(convertMessageView, R.id.tv_intro, shareNewsItem.getIntro());
                        }
                        ViewHelper.setViewVisibility(convertMessageView, R.id.iv_image, View.GONE);
                    }
                    break;
                    default: {
                        ViewHelper.setTextOrHide(convertMessageView, R.id.tv_title, shareNewsItem.getTitle());
                        ViewHelper.setTextOrInvisible(convertMessageView, R.id.tv_intro, shareNewsItem.getIntro());
                        ViewHelper.setViewVisibility(convertMessageView, R.id.iv_image, View.VISIBLE);
                        // While the picture loads, default_img is the placeholder. With no URL the
                        // app icon is shown instead.
                        String imageUrl = shareNewsItem.getPicture_1();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            ViewHelper.setImageUrlWithStyle(convertMessageView, R.id.iv_image, imageUrl,
                                    R.drawable.default_img, false);
                        } else {
                            ViewHelper.setImageResource(convertMessageView, R.id.iv_image, R.drawable.jihai_icon);
                        }
                    }
                    break;
                }
                // The "look" label is shown first. The switch below swaps it for the result flag
                // when the item carries a known is_win value.
                ViewHelper.setViewVisibility(convertMessageView, R.id.tv_look, View.VISIBLE);
                ImageView ivMatchFlag = (ImageView) ViewHelper.findView(convertMessageView, R.id.iv_match_flag);
                switch (shareNewsItem.getType()) {
                    // Types 9 and 11 use a two-state flag: is_win 1 or 3 shows red and 2 shows
                    // black. Any other value hides the flag and brings back the label.
                    case 9:
                    case 11: { //红黑标记
                        ivMatchFlag.setVisibility(View.VISIBLE);
                        ViewHelper.setViewVisibility(convertMessageView, R.id.tv_look, View.GONE);
                        if (shareNewsItem.getIs_win() == 1
                                || shareNewsItem.getIs_win() == 3) {
                            ivMatchFlag.setImageResource(R.drawable.news_match_state_red);
                        } else if (shareNewsItem.getIs_win() == 2) {
                            ivMatchFlag.setImageResource(R.drawable.news_match_state_black);
                        } else {
                            ivMatchFlag.setVisibility(View.GONE);
                            ViewHelper.setViewVisibility(convertMessageView, R.id.tv_look, View.VISIBLE);
                        }
                    }
                    break;
                    // Types 2 and 12 use three states: is_win 1 is win, 2 is lose and 3 is go. Any
                    // other value hides the flag and brings back the label.
                    case 2:
                    case 12: { //赢、输、走标记
                        ivMatchFlag.setVisibility(View.VISIBLE);
                        ViewHelper.setViewVisibility(convertMessageView, R.id.tv_look, View.GONE);
                        if (shareNewsItem.getIs_win() == 1) {
                            ivMatchFlag.setImageResource(R.drawable.news_match_state_win);
                        } else if (shareNewsItem.getIs_win() == 2) {
                            ivMatchFlag.setImageResource(R.drawable.news_match_state_lose);
                        } else if (shareNewsItem.getIs_win() == 3) {
                            ivMatchFlag.setImageResource(R.drawable.news_match_state_go);
                        } else {
                            ivMatchFlag.setVisibility(View.GONE);
                            ViewHelper.setViewVisibility(convertMessageView, R.id.tv_look, View.VISIBLE);
                        }
                    }
                    break;
                    default: {
                        ivMatchFlag.setVisibility(View.GONE);
                        ViewHelper.setViewVisibility(convertMessageView, R.id.tv_look, View.VISIBLE);
                    }
                    break;
                }
                // free == 2 marks paid content. The fee string is parsed with parseIntOrZero and
                // formatted by formatGiftAmount before "嗨币查看" is appended. Any other free value
                // reads "免费查看". The text is set even when the label is hidden.
                ViewHelper.setText(convertMessageView, R.id.tv_look, shareNewsItem.getFree() == 2 ?
                        ChatUtils.formatGiftAmount(StringUtils.parseIntOrZero(shareNewsItem.getFee())) + "嗨币查看" : "免费查看");
                // The source line for news shares always shows the app icon and the app name.
                ViewHelper.setViewVisibility(convertMessageView, R.id.iv_source, View.VISIBLE);
                ViewHelper.setImageResource(convertMessageView, R.id.iv_source, R.drawable.jihai_icon);
                ViewHelper.setTextResourceVisible(convertMessageView, R.id.tv_source, R.string.app_name);
                // A tap on the card reports this row's position and message to itemClickListener.
                ViewHelper.findView(convertMessageView, R.id.layout_message).setOnClickListener(
                        new PositionClickListener<>(position, chatMessage, itemClickListener));
            }
            break;
            // Uses the news-share layout but fills it from a ShareItem. The author attribution and
            // the result-flag views are left untouched, except that the attribution row is hidden.
            case 8:    { //通用分享
                convertMessageView = convertView == null ? inflater.inflate(R.layout.item_chat_messge_share_news, null)
                        : convertView;
                bindTime(convertMessageView, chatMessage);
                bindUserInfo(position, convertMessageView, chatMessage, true);
                ViewHelper.setViewVisibility(convertMessageView, R.id.layout_message, View.GONE);
                if (!(chatMessage instanceof ChatCustomMessage)) {
                    logInvalidMessage(chatMessage);
                    break;
                }
                ChatCustomMessageEntity customMessageEntity = ((ChatCustomMessage) chatMessage)
                        .getMessageEntity();
                if (customMessageEntity == null) {
                    break;
                }
                ChatCustomMessageEntity.ShareItem shareItem = customMessageEntity.getShareItem();
                if (shareItem == null) {
                    break;
                }
                // Both visibility changes are needed because a recycled row may come from a news
                // share that showed attribution.
                ViewHelper.setViewVisibility(convertMessageView, R.id.layout_message,  View.VISIBLE);
                ViewHelper.setViewVisibility(convertMessageView, R.id.linear_author_src,  View.GONE);
                ViewHelper.setText(convertMessageView, R.id.tv_title, shareItem.getTitle());
                ViewHelper.setTextOrInvisible(convertMessageView, R.id.tv_intro, shareItem.getContent());
                ViewHelper.setViewVisibility(convertMessageView, R.id.iv_image, View.VISIBLE);
                // ic_source_game serves as the placeholder while loading, as the image when no URL
                // is given, and as the source icon below.
                String imageUrl = shareItem.getImage_url();
                if (!TextUtils.isEmpty(imageUrl)) {
                    ViewHelper.setImageUrlWithStyle(convertMessageView, R.id.iv_image, imageUrl,
                            R.drawable.ic_source_game, false);
                } else {
                    ViewHelper.setImageResource(convertMessageView, R.id.iv_image, R.drawable.ic_source_game);
                }
                ViewHelper.setViewVisibility(convertMessageView, R.id.iv_source, View.VISIBLE);
                ViewHelper.setImageResource(convertMessageView, R.id.iv_source, R.drawable.ic_source_game);
                ViewHelper.setTextOrInvisible(convertMessageView, R.id.tv_source, shareItem.getSource());
                // As with news shares, only the card area is clickable, and it reports position
                // and message to itemClickListener.
                ViewHelper.findView(convertMessageView, R.id.layout_message).setOnClickListener(new PositionClickListener<>(position, chatMessage,
                        itemClickListener));
            }
            break;
            // Renders a title followed directly by the content in one TextView, with the title
            // coloured. A message that is not a ChatSystemMessage keeps whatever text the recycled
            // row already had.
            case 10: { //系统通知
                convertMessageView = convertView == null
                        ? inflater.inflate(R.layout.item_chat_messge_system_notice, null) : convertView;
                bindTime(convertMessageView, chatMessage);
                if (chatMessage instanceof ChatSystemMessage) {
                    ChatSystemMessageEntity messageEntity = ((ChatSystemMessage) chatMessage)
                            .getMessageEntity();
                    String boldContent = "";
                    String normalContent = "";
                    if (messageEntity != null) {
                        ChatSystemMessageEntity.SystemNoticeItem systemNoticeItem = messageEntity.getSystemNoticeItem();
                        if (systemNoticeItem != null) {
                            boldContent = systemNoticeItem.getTitle();
                            normalContent = systemNoticeItem.getContent();
                        }
                    }
                    // Null parts become "", so the span length below always matches what was
                    // appended.
                    boldContent = TextUtils.isEmpty(boldContent) ? "" : boldContent;
                    normalContent = TextUtils.isEmpty(normalContent) ? "" : normalContent;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(boldContent);
                    spannableStringBuilder.append(normalContent);
                    // The span covers only the title. For example, title "公告" and content "abc"
                    // give "公告abc" with characters 0 to 2 coloured. Exclusive flags keep text
                    // inserted at either edge uncoloured.
                    if (!TextUtils.isEmpty(boldContent)) { //标题是蓝色
                        final int blueColor = AppUtils.getColorRes(R.color.main_blue_color);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(blueColor), 0, boldContent.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ViewHelper.setSpannableText(convertMessageView, R.id.tv_content,
                            SpannableString.valueOf(spannableStringBuilder));
                } else {
                    logInvalidMessage(chatMessage);
                }
            }
            break;
            // Unknown type codes reuse the text-row layout and show a fixed "unsupported" text in
            // the sender's bubble with the sender's info.
            default: //不支持的消息类型
                convertMessageView = convertView == null ? inflater.inflate(R.layout.item_chat_messge_layout, null)
                        : convertView;
                // bindBaseViews clears tv_text and hides the image and status views before the
                // placeholder text is set.
                bindBaseViews(convertMessageView, chatMessage);
                ViewHelper.setText(convertMessageView, R.id.tv_text, "不支持的消息格式");
                setBubbleStyle(convertMessageView, chatMessage.isSelf());
                bindUserInfo(position, convertMessageView, chatMessage, true);
                break;
        }
        return convertMessageView;
    }

    /**
     * 绑定消息视图公用的基础 View
     */
    private void bindBaseViews(View convertMessageView, ChatMessage chatMessage) {
        // Resets every optional part of a text or image row to plain-text defaults: text visible,
        // image, upload layer, progress, spinner, error icon and retry hidden. A row recycled from
        // a failed or uploading message therefore starts clean, and bindMessageContent re-shows
        // only what the current message needs.
        bindTime(convertMessageView, chatMessage);
        TextView tvText = (TextView) ViewHelper.findView(convertMessageView, R.id.tv_text);
        if (tvText != null) {
            tvText.setText("");
            // Clears any compound drawables the previous occupant may have set on the text view.
            tvText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        ViewHelper.setViewVisibility(convertMessageView, R.id.tv_system_message, View.GONE);
        ViewHelper.setViewVisibility(convertMessageView, R.id.layout_message, View.VISIBLE);
        ViewHelper.setViewVisibility(convertMessageView, R.id.tv_text, View.VISIBLE);
        ViewHelper.setViewVisibility(convertMessageView, R.id.iv_image, View.GONE);
        ViewHelper.setViewVisibility(convertMessageView, R.id.view_layer, View.GONE);
        ViewHelper.setViewVisibility(convertMessageView, R.id.tv_progress, View.GONE);
        ViewHelper.setViewVisibility(convertMessageView, R.id.pb_loading, View.GONE);
        ViewHelper.setViewVisibility(convertMessageView, R.id.icon_text_status, View.GONE);
        ViewHelper.setViewVisibility(convertMessageView, R.id.tv_send_again, View.GONE);
    }

    /**
     * 绑定时间
     */
    private void bindTime(View convertMessageView, ChatMessage chatMessage) {
        // When isShowTime is false the time view is hidden explicitly, so a recycled row never
        // shows another message's time.
        boolean isShowTime = chatMessage.isShowTime();
        if (isShowTime) {
            ViewHelper.setTextOrHide(convertMessageView, R.id.tv_time,
                    ChatUtils.formatChatTime(chatMessage.timestamp()));
        } else {
            ViewHelper.setViewVisibility(convertMessageView, R.id.tv_time, View.GONE);
        }
    }

    /**
     * 绑定消息内容
     */
    private void bindMessageContent(final int position, View convertMessageView, final ChatMessage
            chatMessage) {
        // Handles only types 0 and 6. Other codes do nothing here, because getView sends them to
        // other binders.
        switch (chatMessage.getMessageType()) {
            case 0: { //文本消息
                bindUserInfo(position, convertMessageView, chatMessage, true);
                if (chatMessage instanceof ChatTextMessage) {
                    ChatTextMessage chatTextMessage = (ChatTextMessage) chatMessage;
                    boolean hasText = false;
                    // Copies every element of the underlying message into a list for
                    // getSpannableString, and notes whether any element is of type Text.
                    List<TIMElem> elems = new ArrayList<>();
                    TIMMessage timMessage = chatMessage.getMessage();
                    for (int i = 0; i < timMessage.getElementCount(); ++i) {
                        TIMElem element = timMessage.getElement(i);
                        elems.add(element);
                        if (element.getType() == TIMElemType.Text) {
                            hasText = true;
                        }
                    }
                    TextView tvText = (TextView) ViewHelper.findView(convertMessageView, R.id.tv_text);
                    Context context = convertMessageView.getContext();
                    SpannableStringBuilder spannableStringBuilder = chatTextMessage.getSpannableString(context, elems);
                    if (!hasText) {
                        spannableStringBuilder.insert(0, "");
                    }
                    tvText.setText(spannableStringBuilder);
                    // Send status 1 shows the spinner. Status 2 shows the error icon, plus a retry
                    // button when isSendAgainEnabled allows it. Any other status hides all three
                    // indicators.
                    switch (chatMessage.getSendStatus()) { //发送状态
                        case 1: { //正在发送
                            ViewHelper.setViewVisibility(convertMessageView, R.id.pb_loading, View.VISIBLE);
                            ViewHelper.setViewVisibility(convertMessageView, R.id.icon_text_status, View.GONE);
                            ViewHelper.setViewVisibility(convertMessageView, R.id.tv_send_again, View.GONE);
                        }
                        break;
                        case 2: { //发送失败
                            ViewHelper.setViewVisibility(convertMessageView, R.id.pb_loading, View.GONE);
                            ViewHelper.setViewVisibility(convertMessageView, R.id.icon_text_status, View.VISIBLE);
                            if (chatMessage.isSendAgainEnabled()) {
                                ViewHelper.setViewVisibility(convertMessageView, R.id.tv_send_again, View.VISIBLE);
                                // The retry tap goes to itemClickListener with this position. The
                                // listener has to tell it apart from the avatar tap, which uses
                                // the same listener.
                                ViewHelper.findView(convertMessageView, R.id.tv_send_again).setOnClickListener(
                                        new PositionClickListener<>(position, chatMessage, itemClickListener));
                            } else {
                                ViewHelper.setViewVisibility(convertMessageView, R.id.tv_send_again, View.GONE);
                            }
                        }
                        break;
                        default: { //默认
                            ViewHelper.setViewVisibility(convertMessageView, R.id.pb_loading, View.GONE);
                            ViewHelper.setViewVisibility(convertMessageView, R.id.icon_text_status, View.GONE);
                            ViewHelper.setViewVisibility(convertMessageView, R.id.tv_send_again, View.GONE);
                        }
                        break;
                    }
                } else {
                    logInvalidMessage(chatMessage);
                }
            }
            break;
            case 6: { //图片消息
                bindUserInfo(position, convertMessageView, chatMessage, true);
                if (chatMessage instanceof ChatImageMessage) {
                    // An image row hides the text and swaps the bubble background that
                    // setBubbleStyle set for the image frame background.
                    ViewHelper.setViewVisibility(convertMessageView, R.id.tv_text, View.GONE);
                    ViewHelper.setViewVisibility(convertMessageView, R.id.iv_image, View.VISIBLE);
                    ViewHelper.setBackgroundResource(convertMessageView, R.id.layout_message,
                            R.drawable.bg_chat_message_image);
                    ChatImageMessage imageMessage = (ChatImageMessage) chatMessage;
                    ChatImageMessage.ChatImage imageEntity = imageMessage.getOriginalImage();
                    // Sizing order is original image dimensions, then thumbnail dimensions, then
                    // the width and height recorded for the upload. For example, a message with
                    // only a thumbnail is sized from the thumbnail.
                    if (imageEntity == null) { //回显时以原图为参考 没有原图以缩略图为参考 最后 发送图片以上传图为参考
                        imageEntity = imageMessage.getThumbImage();
                    }
                    ImageView ivImage = (ImageView) ViewHelper.findView(convertMessageView, R.id.iv_image);
                    if (imageEntity != null) {
                        ChatUtils.fitImageViewSize(ivImage, imageEntity.getWidth(), imageEntity.getHeight());
                    } else {
                        ChatUtils.fitImageViewSize(ivImage, imageMessage.getUploadImageWidth(),
                                imageMessage.getUploadImageHeight());
                    }
                    ChatImageMessage.ChatImage thumbImage = imageMessage.getThumbImage();
                    if (thumbImage != null) {
                        loadImage(convertMessageView, thumbImage.getUrl(), imageMessage.isGif());
                    } else {
                        loadImage(convertMessageView, "file://" + imageMessage.getFilePath(), imageMessage.isGif());
                        // Upload status 1 shows the layer at "0%". Status 2 shows the progress,
                        // for example 45 as "45%", and hides the layer once progress reaches 100
                        // or more. Any other status hides the layer.
                        switch (imageMessage.getUploadStatus()) { //上传状态
                            case 1: { //开始上传
                                // The layer takes the image view's current laid-out size. That
                                // size is 0 for a view that has not yet been through layout.
                                adjustLayerSize(convertMessageView, ivImage);
                                ViewHelper.setViewVisibility(convertMessageView, R.id.view_layer, View.VISIBLE);
                                ViewHelper.setViewVisibility(convertMessageView, R.id.tv_progress, View.VISIBLE);
                                ViewHelper.setText(convertMessageView, R.id.tv_progress, "0%");
                            }
                            break;
                            case 2: { //上传中
                                adjustLayerSize(convertMessageView, ivImage);
                                int progress = imageMessage.getUploadProgress();
                                if (progress >= 100) {
                                    ViewHelper.setViewVisibility(convertMessageView, R.id.view_layer, View.GONE);
                                    ViewHelper.setViewVisibility(convertMessageView, R.id.tv_progress, View.GONE);
                                } else {
                                    ViewHelper.setViewVisibility(convertMessageView, R.id.view_layer, View.VISIBLE);
                                    ViewHelper.setViewVisibility(convertMessageView, R.id.tv_progress, View.VISIBLE);
                                    ViewHelper.setText(convertMessageView, R.id.tv_progress, progress + "%");
                                }
                            }
                            break;
                            default: { //默认
                                ViewHelper.setViewVisibility(convertMessageView, R.id.view_layer, View.GONE);
                                ViewHelper.setViewVisibility(convertMessageView, R.id.tv_progress, View.GONE);
                            }
                            break;
                        }
                        // Same three states as text messages, except that a failed image send
                        // always offers retry without checking isSendAgainEnabled.
                        switch (imageMessage.getSendStatus()) { //发送状态
                            case 1: { //正在发送
                                ViewHelper.setViewVisibility(convertMessageView, R.id.pb_loading, View.VISIBLE);
                                ViewHelper.setViewVisibility(convertMessageView, R.id.icon_text_status, View.GONE);
                                ViewHelper.setViewVisibility(convertMessageView, R.id.tv_send_again, View.GONE);
                            }
                            break;
                            case 2: { //发送失败
                                ViewHelper.setViewVisibility(convertMessageView, R.id.pb_loading, View.GONE);
                                ViewHelper.setViewVisibility(convertMessageView, R.id.icon_text_status, View.VISIBLE);
                                ViewHelper.setViewVisibility(convertMessageView, R.id.tv_send_again, View.VISIBLE);
                                ViewHelper.findView(convertMessageView, R.id.tv_send_again).setOnClickListener(
                                        new PositionClickListener<>(position, chatMessage, itemClickListener));
                            }
                            break;
                            default: { //默认
                                ViewHelper.setViewVisibility(convertMessageView, R.id.pb_loading, View.GONE);
                                ViewHelper.setViewVisibility(convertMessageView, R.id.icon_text_status, View.GONE);
                                ViewHelper.setViewVisibility(convertMessageView, R.id.tv_send_again, View.GONE);
                            }
                            break;
                        }
                    }
                    // A tap on the image reports to itemClickListener, and a long press reports to
                    // itemSelectListener, both with the image message and its position.
                    ViewHelper.findView(convertMessageView, R.id.iv_image).setOnClickListener(
                            new PositionClickListener<>(position, imageMessage, itemClickListener));
                    ViewHelper.findView(convertMessageView, R.id.iv_image).setOnLongClickListener(
                            new PositionLongClickListener<>(position, imageMessage, itemSelectListener));
                } else {
                    // A type-6 message of the wrong class gets no picture, so the image view is
                    // hidden and the row keeps only the cleared text.
                    ViewHelper.setViewVisibility(convertMessageView, R.id.iv_image, View.GONE);
                    logInvalidMessage(chatMessage);
                }
            }
            break;
        }
    }

    /**
     * 绑定系统消息
     */
    private void bindSystemMessage(final int position, View convertMessageView, final ChatMessage chatMessage) {
        // Each case hides the user block and writes one sentence to tv_system_message. The
        // sentence stays empty when the payload item is missing, and that empty text goes to
        // setTextOrHide.
        switch (chatMessage.getMessageType()) {
            case 1: { //系统消息
                bindUserInfo(position, convertMessageView, chatMessage, false);
                if (chatMessage instanceof ChatSystemMessage) {
                    ChatSystemMessageEntity messageEntity = ((ChatSystemMessage) chatMessage)
                            .getMessageEntity();
                    ChatUser chatUser = messageEntity.getChatUser();
                    String message = "";
                    if (chatUser != null) {
                        String rankString = "";
                        // Author ranks 1 to 3 add a label before the nickname, and other ranks add
                        // none. For example, rank 2 and nickname A give "欢迎 中级作者 A 入场！".
                        switch (chatUser.getMp_rank()) {
                            case 1: {
                                rankString = "初级作者 ";
                            }
                            break;
                            case 2: {
                                rankString = "中级作者 ";
                            }
                            break;
                            case 3: {
                                rankString = "高级作者 ";
                            }
                            break;
                        }
                        message = "欢迎 " + rankString + chatUser.getNickname() + " 入场！";
                    }
                    ViewHelper.setTextOrHide(convertMessageView, R.id.tv_system_message, message);
                } else {
                    logInvalidMessage(chatMessage);
                }
            }
            break;
            case 2: { //出现红包
                bindUserInfo(position, convertMessageView, chatMessage, false);
                if (chatMessage instanceof ChatSystemMessage) {
                    ChatSystemMessageEntity messageEntity = ((ChatSystemMessage) chatMessage)
                            .getMessageEntity();
                    ChatSystemMessageEntity.RedPacketAppearItem redPacketAppearItem = messageEntity.getRedPacketAppearItem();
                    String message = "";
                    if (redPacketAppearItem != null) {
                        message = redPacketAppearItem.getNickname() + " 发了一个红包，快去领取吧";
                    }
                    ViewHelper.setTextOrHide(convertMessageView, R.id.tv_system_message, message);
                } else {
                    logInvalidMessage(chatMessage);
                }
            }
            break;
            case 3: { //红包已被领完
                bindUserInfo(position, convertMessageView, chatMessage, false);
                if (chatMessage instanceof ChatSystemMessage) {
                    ChatSystemMessageEntity messageEntity = ((ChatSystemMessage) chatMessage)
                            .getMessageEntity();
                    ChatSystemMessageEntity.RedPacketGetEmptyItem redPacketGetEmptyItem =
                            messageEntity.getRedPacketGetEmptyItem();
                    String message = "";
                    if (redPacketGetEmptyItem != null) {
                        String rpUid = redPacketGetEmptyItem.getRp_uid();
                        // Shows "你" when the packet owner's uid matches the logged-in uid from
                        // UserSession. Otherwise the owner's name is used.
                        message = (TextUtils.equals(UserSession.getUid(), rpUid) ? "你"
                                : redPacketGetEmptyItem.getRp_name())
                                + "的红包已被领取完";
                    }
                    ViewHelper.setTextOrHide(convertMessageView, R.id.tv_system_message, message);
                } else {
                    logInvalidMessage(chatMessage);
                }
            }
            break;
            case 4: { //领取红包详情
                bindUserInfo(position, convertMessageView, chatMessage, false);
                if (chatMessage instanceof ChatSystemMessage) {
                    ChatSystemMessageEntity messageEntity = ((ChatSystemMessage) chatMessage)
                            .getMessageEntity();
                    ChatSystemMessageEntity.RedPacketGetDetailItem redPacketGetDetailItem =
                            messageEntity.getRedPacketGetDetailItem();
                    String message = "";
                    if (redPacketGetDetailItem != null) {
                        String uid = UserSession.getUid();
                        String name;
                        String rpName;
                        // When the logged-in user is the receiver, the receiver is "你" and the
                        // owner is "自己" or the owner's name. Otherwise the receiver is their
                        // nickname and the owner is "你" when the logged-in user owns the packet.
                        // For example, B taking my packet reads "B领取了你的红包".
                        if (TextUtils.equals(redPacketGetDetailItem.getUid(), uid)) {
                            name = "你";
                            rpName = TextUtils.equals(redPacketGetDetailItem.getRp_uid(), uid) ? "自己"
                                    : redPacketGetDetailItem.getRp_name();
                        } else {
                            name = redPacketGetDetailItem.getNickname();
                            rpName = TextUtils.equals(redPacketGetDetailItem.getRp_uid(), uid) ? "你" :
                                    redPacketGetDetailItem.getRp_name();
                        }
                        int count = redPacketGetDetailItem.getGet_num();
                        // A count above 1 inserts the chat_message_user_count string formatted
                        // with that count between the receiver and "领取了". A count of 1 or less
                        // inserts nothing.
                        message = name + (count > 1 ? AppUtils.getFormattedString(R.string.chat_message_user_count,
                                    count) : "")  + "领取了" + rpName + "的红包";
                    }
                    ViewHelper.setTextOrHide(convertMessageView, R.id.tv_system_message, message);
                } else {
                    logInvalidMessage(chatMessage);
                }
            }
            break;
            case 5: { //礼物出现
                bindUserInfo(position, convertMessageView, chatMessage, false);
                // Gift notices arrive as custom messages, so the sender's name comes from the
                // message's own ChatUser, not from the payload. For example, "A 发送了礼物 G x3" uses
                // getEnd_num for the count.
                if (chatMessage instanceof ChatCustomMessage) {
                    ChatCustomMessageEntity messageEntity =
                            ((ChatCustomMessage) chatMessage)
                                    .getMessageEntity();
                    ChatCustomMessageEntity.ChatGiftAppearItem chatGiftAppearItem = messageEntity
                            .getGiftAppearItem();
                    String name = "";
                    ChatUser chatUser = chatMessage.getChatUser();
                    if (chatUser != null) {
                        name = chatUser.getNickname();
                    }
                    String message = chatGiftAppearItem != null ?
                            name + " 发送了礼物 " + chatGiftAppearItem.getName() + " x" +
                                    chatGiftAppearItem.getEnd_num() : "";
                    ViewHelper.setTextOrHide(convertMessageView, R.id.tv_system_message, message);
                } else {
                    logInvalidMessage(chatMessage);
                }
            }
            break;
            case 11://分享聊天室
            {
                bindUserInfo(position, convertMessageView, chatMessage, false);
                if (chatMessage instanceof ChatSystemMessage) {
                    ChatSystemMessageEntity messageEntity = ((ChatSystemMessage) chatMessage)
                            .getMessageEntity();
                    ChatUser chatUser = messageEntity.getChatUser();
                    String message = "";
                    if (chatUser != null) {
                        String nickName = chatUser.getNickname();
                        // A null or empty nickname becomes "" before it is formatted into the
                        // share-room string resource.
                        nickName = TextUtils.isEmpty(nickName) ? "" : nickName;
                        message = AppUtils.getFormattedString(R.string.chat_user_share_chat_room_str, nickName);
                    }
                    ViewHelper.setTextOrHide(convertMessageView, R.id.tv_system_message, message);
                } else {
                    logInvalidMessage(chatMessage);
                }
            }
            break;
            case 9: { //用户被禁言
                bindUserInfo(position, convertMessageView, chatMessage, false);
                if (chatMessage instanceof ChatSystemMessage) {
                    ChatSystemMessageEntity messageEntity = ((ChatSystemMessage) chatMessage)
                            .getMessageEntity();
                    ChatSystemMessageEntity.SilenceUserItem silenceUserItem = messageEntity.getSilenceUserItem();
                    String message = "";
                    if (silenceUserItem != null) {
                        String uid = UserSession.getUid();
                        // The logged-in user sees "你已被禁言". Everyone else is named by nickname.
                        message = TextUtils.equals(silenceUserItem.getUid(), uid) ? "你已被禁言" :
                                silenceUserItem.getNickname() + " 已被禁言";
                    }
                    ViewHelper.setTextOrHide(convertMessageView, R.id.tv_system_message, message);
                } else {
                    logInvalidMessage(chatMessage);
                }
            }
            break;
        }
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo(final int position, View convertMessageView, final ChatMessage chatMessage,
            boolean haveFlag) {
        // User info appears only when haveFlag is set and the message has a ChatUser. Otherwise
        // the whole linear_content block is hidden, which also clears it on recycled rows.
        if (haveFlag) {
            ChatUser chatUser = chatMessage.getChatUser();
            if (chatUser != null) {
                ViewHelper.setViewVisibility(convertMessageView, R.id.linear_content, View.VISIBLE);
                int mpRank = chatUser.getMp_rank();
                ViewHelper.setText(convertMessageView, R.id.tv_name, chatUser.getNickname());
                // The small author flag depends only on mp_rank being positive. The larger rank
                // icon below depends on getLevelIconRes.
                ViewHelper.setViewVisibility(convertMessageView, R.id.iv_author_flag, mpRank > 0 ? View.VISIBLE :
                        View.GONE);
                ViewHelper.setAvatarUrl(convertMessageView, R.id.iv_avatar, chatUser.getAvatar(), whiteColor);
                // An author-rank icon wins over the experience-level badge. When getLevelIconRes
                // returns -1, the badge is drawn from exp_level by setUserLevel.
                final int mpRankIcon = ChatUtils.getLevelIconRes(mpRank); //优先显示作者等级标签
                if (mpRankIcon != -1) {
                    ViewHelper.setImageResource(convertMessageView, R.id.iv_mp_rank, mpRankIcon);
                    ViewHelper.setViewVisibility(convertMessageView, R.id.iv_mp_rank, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertMessageView, R.id.linear_user_level_flag, View.GONE);
                } else {
                    ViewHelper.setViewVisibility(convertMessageView, R.id.iv_mp_rank, View.GONE);
                    ViewHelper.setViewVisibility(convertMessageView, R.id.linear_user_level_flag, View.VISIBLE);
                    setUserLevel(ViewHelper.findView(convertMessageView, R.id.linear_user_level_flag ),
                            (TextView) ViewHelper.findView(convertMessageView, R.id.tv_user_level_flag ),
                            chatUser.getExp_level());
                }
                // The label icon URL is looked up by label id in the ChatRoomManager singleton.
                // The icon is hidden when no URL comes back.
                String iconUrl = ChatRoomManager.getInstance().getLabelIcon(chatUser.getLabel_id());
                if (!TextUtils.isEmpty(iconUrl)) {
                    ViewHelper.setViewVisibility(convertMessageView, R.id.iv_label_icon, View.VISIBLE);
                    ViewHelper.setImageUrlWithScale(convertMessageView, R.id.iv_label_icon, iconUrl, -1,
                            ImageView.ScaleType.FIT_CENTER, false);
                } else {
                    ViewHelper.setViewVisibility(convertMessageView, R.id.iv_label_icon, View.GONE);
                }
                // For the logged-in user's own messages, the listening marker follows
                // ChatRoomManager's current state. For others it comes from the listen_flag sent
                // with their user info.
                boolean isListening = chatUser.isSelf() ? ChatRoomManager.getInstance().isListening() :
                        chatUser.getListen_flag() == 1;
                ViewHelper.setViewVisibility(convertMessageView, R.id.linear_radio_listen, isListening ?
                        View.VISIBLE : View.GONE);
                // Only the avatar frame is clickable here. It reports this position and message to
                // the shared itemClickListener.
                ViewHelper.findView(convertMessageView, R.id.frame_avatar).setOnClickListener(
                        new PositionClickListener<>(position, chatMessage, itemClickListener));
            } else {
                ViewHelper.setViewVisibility(convertMessageView, R.id.linear_content, View.GONE);
            }
        } else {
            ViewHelper.setViewVisibility(convertMessageView, R.id.linear_content, View.GONE);
        }
    }

    /**
     * 设置气泡样式
     */
    private void setBubbleStyle(View convertMessageView, boolean isSelf) {
        // Own messages get the self bubble with white text, and others get the default bubble with
        // black text. tv_text must exist in the layout, since it is used without a null check.
        TextView tvText = (TextView) ViewHelper.findView(convertMessageView, R.id.tv_text);
        if (isSelf) {
            ViewHelper.setBackgroundResource(convertMessageView, R.id.layout_message, R.drawable.ic_chat_bg_self);
            tvText.setTextColor(AppUtils.getColorRes(R.color.text_white_color));
        } else {
            ViewHelper.setBackgroundResource(convertMessageView, R.id.layout_message, R.drawable.ic_chat_bg);
            tvText.setTextColor(AppUtils.getColorRes(R.color.text_black_color));
        }
    }

    /**
     * 加载聊天图片
     */
    private void loadImage(final View convertMessageView, final String url, boolean gif) {
        // GIFs go through ImageLoader with the chat placeholder, one retry and a cross-fade. Still
        // images go through ViewHelper with a placeholder and a mask drawable.
        if (gif) {
            ImageLoader.loadImage((ImageView) ViewHelper.findView(convertMessageView, R.id.iv_image), url,
                    ImageOptions.withPlaceholder(R.drawable.chat_message_image_src).
                            setRetryCount(1).
                            setCrossFade(true).build(), null, false);
        } else {
            ViewHelper.setImageUrlWithSizesAndCallback(convertMessageView, R.id.iv_image, url,
                    R.drawable.chat_message_image_src, R.drawable.chat_message_image_mask,
                    0, null, false);
            // The same still-image request is repeated from a Runnable posted to the view, so it
            // runs on the UI thread after getView has returned.
            convertMessageView.post(new Runnable() {
                @Override
                public void run() {
                    ViewHelper.setImageUrlWithSizesAndCallback(convertMessageView, R.id.iv_image, url,
                            R.drawable.chat_message_image_src, R.drawable.chat_message_image_mask,
                            0, null, false);
                }
            });
        }
    }

    /**
     * 调整layer的尺寸
     */
    private void adjustLayerSize(View convertMessageView, ImageView ivImage) {
        View view = ViewHelper.findView(convertMessageView, R.id.view_layer);
        // Returns without change when the image or layer is missing, or when the layer's parent is
        // not a FrameLayout, because only FrameLayout.LayoutParams is resized.
        if (ivImage == null || view == null || !(view.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Copies the image's current pixel size so the progress layer covers exactly the image.
        layoutParams.width = ivImage.getWidth();
        layoutParams.height = ivImage.getHeight();
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置用户等级
     */
    private void setUserLevel(View linearLevel, TextView tvLevel, int level) {
        if (linearLevel == null || tvLevel == null) {
            return;
        }
        int levelFlagResId = R.drawable.bg_user_level_1;
        // Level bands: up to 5 uses badge 1, 6 to 10 badge 2, 11 to 15 badge 3, and above 15 badge
        // 4. For example, level 12 gets bg_user_level_3. Zero and negative levels fall to badge 1.
        if (level > 15) {
            levelFlagResId = R.drawable.bg_user_level_4;
        } else if (level > 10) {
            levelFlagResId = R.drawable.bg_user_level_3;
        } else if (level > 5) {
            levelFlagResId = R.drawable.bg_user_level_2;
        } else {
            levelFlagResId = R.drawable.bg_user_level_1;
        }
        linearLevel.setBackgroundResource(levelFlagResId);
        tvLevel.setText(String.valueOf(level));
    }

    private void logInvalidMessage(ChatMessage chatTextMessage) {
        // Logs the whole message's toString under the tag "ImSdkHelper" whenever a message's class
        // does not match its type code.
        LogUtil.logError("ImSdkHelper", "chatMessage invalid:" + chatTextMessage.toString());
    }
}
