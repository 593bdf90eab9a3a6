/*
 * Collects static helpers for the chat screen: formatting times, counts and gift amounts; building
 * property animators that callers start and stop themselves; mapping indices and codes to
 * drawables, MIME types and file extensions; merging an incoming message into the last one shown;
 * sizing image bubbles; and opening a multi-image preview. The image size bounds are computed once
 * in the static initializer and read only by fitImageViewSize. The static lastResId is shared by
 * every call to startBounceAnimation. The frame-animation helpers all go through
 * getAnimationDrawable, openImagePreview converts messages with toImageExtra, and getMimeTypeCode,
 * getImageMimeType and getImageExtension share the same 1 to 4 image format codes.
 */
package com.pelnetro.jihaipro.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.chatroom.MultiImagePreviewActivity;
import com.pelnetro.jihaipro.entity.chatroom.ChatCustomMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatCustomMessageEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatImageExtra;
import com.pelnetro.jihaipro.entity.chatroom.ChatImageMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatMoreMenuItem;
import com.pelnetro.jihaipro.entity.chatroom.ChatSystemMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatSystemMessageEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ChatUtils {

    /**
     * 显示模式
     */
    public interface ShowMode {
        /** 显示模式1 */
        int FIRST = 1;
        /** 显示模式2 */
        int SECOND = 2;
    }

    /**
     * 聊天菜单编码
     */
    public interface ChatMenuCode {
        /** 文本 0 */
        int TEXT = 0;
        /** 图片 1 */
        int PICTURE = 1;
        /** 红包 2 */
        int RED_PACKET = 2;
        /** 分享 3 */
        int SHARE = 3;
        /** 客服 4 */
        int CUSTOMER_SERVICE = 4;
        /** 广播直播 5 */
        int RADIO_LIVE = 5;
        /** 黑名单 6 */
        int BLACK_NAME_LIST = 6;
        /** 系统消息 7 */
        int SYSTEM = 7;
        /** 礼物 8 */
        int GIFT = 8;
        /** 自定义消息 9 */
        int CUSTOM = 9;
        /** 订单消息 10 */
        int ORDER = 10;
        /** 拓展消息 11 */
        int EXTRA = 11;
        /** 角标 12 */
        int LIMIT = 12;
    }

    /**
     * 聊天礼物图片索引
     */
    public static final int[] chatGiftIcons = {
            R.drawable.chat_gift_0,
            R.drawable.chat_gift_1,
            R.drawable.chat_gift_2,
            R.drawable.chat_gift_3,
            R.drawable.chat_gift_4,
            R.drawable.chat_gift_5,
            R.drawable.chat_gift_6,
            R.drawable.chat_gift_7,
            R.drawable.chat_gift_8,
            R.drawable.chat_gift_9,
            R.drawable.chat_gift_10,
            R.drawable.chat_gift_11,
            R.drawable.chat_gift_12
    };

    /**
     * 礼物数量图片
     */
    public static final int[] giftNumIcons = {
            R.drawable.gift_num_0,
            R.drawable.gift_num_1,
            R.drawable.gift_num_2,
            R.drawable.gift_num_3,
            R.drawable.gift_num_4,
            R.drawable.gift_num_5,
            R.drawable.gift_num_6,
            R.drawable.gift_num_7,
            R.drawable.gift_num_8,
            R.drawable.gift_num_9
    };

    /**
     * 等级编码
     */
    public interface LevelCode {
        /** 未知 -1 */
        int UNKNOWN = -1;
        /** 初级 1 */
        int PRIMARY = 1;
        /** 中级 2 */
        int MIDDLE = 2;
        /** 高级 3 */
        int HIGH = 3;
    }

    /**
     * 聊天表情标签
     */
    public static final String[] emojiLabels = {
            "[足球]", "[篮球]", "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[大哭]", "[害羞]",
            "[闭嘴]", "[睡]", "[流泪]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]",
            "[囧]", "[抓狂]", "[吐]", "[偷笑]", "[愉快]", "[白眼]", "[傲慢]", "[困]", "[惊恐]",
            "[流汗]", "[憨笑]", "[悠闲]", "[奋斗]", "[咒骂]", "[疑问]", "[嘘]", "[晕]", "[衰]",
            "[骷髅]", "[敲打]", "[再见]", "[擦汗]", "[抠鼻]", "[鼓掌]", "[坏笑]", "[左哼哼]",
            "[右哼哼]", "[哈欠]", "[鄙视]", "[委屈]", "[快哭了]", "[阴险]", "[亲亲]", "[可怜]",
            "[菜刀]", "[西瓜]", "[啤酒]", "[咖啡]", "[猪头]", "[玫瑰]", "[凋谢]", "[红唇]", "[爱心]",
            "[心碎]", "[蛋糕]", "[炸弹]", "[便便]", "[月亮]", "[太阳]", "[拥抱]", "[强]", "[弱]",
            "[握手]", "[胜利]", "[抱拳]", "[勾引]", "[拳头]", "[OK]", "[跳跳]", "[发抖]", "[怄火]",
            "[转圈]", "[闪电]", "[乒乓]", "[吃饭]", "[吃药]", "[礼物]", "[庆祝]", "[鞭炮]", "[囍]",
            "[發]", "[钞票]"
    };

    /** 聊天图片最小宽度 */
    private static final int imageMinWidth;

    /** 聊天图片最大宽度 */
    private static final int imageMaxWidth;

    /** 聊天图片最大高度 */
    private static final int imageMaxHeight;

    /** 聊天图片最小高度 */
    private static final int imageMinHeight;

    static {
        // Runs when the class is first loaded, so the application context must already be
        // available. The other three bounds are derived from the minimum width by bit shifts: for
        // example, a minimum width of 230 px gives a maximum height of 920 px (230 << 2) and a
        // minimum height of 115 px (230 >> 1).
        imageMinWidth = AppUtils.dpToPx(MainApplication.getAppContext(), 76.8f);
        imageMaxWidth = AppUtils.dpToPx(MainApplication.getAppContext(), 134.4f);
        imageMaxHeight = imageMinWidth << 2;
        imageMinHeight = imageMinWidth >> 1;
    }

    /**
     * 格式化聊天时间
     * @param time 时间(单位:秒)
     * @return cell显示的时间样式
     */
    public static String formatChatTime(long time) {
        // Zero or negative timestamps format as an empty string.
        if (time <= 0) {
            return "";
        }
        Calendar chatCalendar = Calendar.getInstance();
        // The input is in seconds, so it is scaled to milliseconds for Calendar.
        chatCalendar.setTimeInMillis(time * 1000);
        Date date = chatCalendar.getTime();
        String ampm;
        // The 上午/下午 label comes from the message's own half of the day and is put in front of a
        // 24-hour HH:mm time, so an afternoon message reads like 下午14:05.
        if (chatCalendar.get(Calendar.AM_PM) == Calendar.AM) {
            ampm = "上午";
        } else {
            ampm = "下午";
        }
        Calendar todayCalendar = Calendar.getInstance();
        // Truncates today's calendar to local midnight. Only times strictly after it use the today
        // form, so a message exactly at midnight falls through to the yesterday check.
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);
        if (todayCalendar.before(chatCalendar)) {
            return ampm + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        // Steps back to yesterday's midnight, so any time between then and today's midnight gets
        // the 昨日 prefix.
        todayCalendar.add(Calendar.DATE, -1);
        if (todayCalendar.before(chatCalendar)) {
            return "昨日" + ampm + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        todayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        todayCalendar.set(Calendar.MONTH, 0);
        // Every older time, from any year, shows the full year-month-day date followed by the
        // half-day label and the time.
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return yearFormat.format(date) + ampm + timeFormat.format(date);
    }

    /**
     * 创建一个翻转的动画特效
     * @param view 要翻转的视图
     * @return 如果要停止动画,需要使用{@link Animator#cancel()}或者{@link Animator#end()}
     */
    public static Animator createFlipAnimator(View view) {
        // Rotates from 0 to 180 degrees about the Y axis in 300 ms with linear timing and repeats
        // forever. With the default restart mode each repeat jumps back to 0, so the caller must
        // cancel or end it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationY",
                0, 180);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        return animator;
    }

    /**
     * 创建来回摇摆的动画特效(水平运动)
     * @param view 要移动的视图
     * @return 如果要停止动画,需要使用{@link Animator#cancel()}或者{@link Animator#end()}
     */
    public static Animator createSwayAnimator(View view) {
        // Moves horizontally from one screen short side right of the view's laid-out position to
        // the same distance left of it. It runs once, over 7 seconds, at constant speed.
        int screenWidth = DisplayUtils.getScreenShortSide();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                screenWidth, - screenWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(7000);
        return animator;
    }

    /**
     * 创建一个飞到指定View的动画特效
     * @param objectView 要移动的View(中心点移动)
     * @param targetView 要移到的View
     * @return 执行该动画的时候,需要确保{@link View#getWidth()}和{@link View#getHeight()}能获取到值
     * 如果要停止动画,需要使用{@link Animator#cancel()}或者{@link Animator#end()}
     */
    public static Animator createFlyToViewAnimator(View objectView, View targetView) {
        // Sizes and screen positions are read once here, so both views must already be laid out.
        // The animator does not follow later layout changes.
        int objectWidth = objectView.getWidth();
        int objectHeight = objectView.getHeight();
        int targetWidth = targetView.getWidth();
        int targetHeight = targetView.getHeight();
        int[] objectLocation = new int[2];
        objectView.getLocationOnScreen(objectLocation);
        int[] targetLocation = new int[2];
        targetView.getLocationOnScreen(targetLocation);
        // Offsets the object so that its center lands on the target's center; this works because
        // scaling pivots on the view center by default. For example, an object at x=100 with width
        // 200 and a target at x=500 with width 50 give 500 - 100 - 75 = 325. That moves the center
        // from 200 to 525, the target's center, while scaleX shrinks to 50/200 = 0.25.
        float translateX = (targetLocation[0] - objectLocation[0] - (objectWidth - targetWidth) / 2f);
        float translateY = (targetLocation[1] - objectLocation[1] - (objectHeight - targetHeight) / 2f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(objectView,
                PropertyValuesHolder.ofFloat("translationX", 0, translateX),
                PropertyValuesHolder.ofFloat("translationY", 0, translateY),
                PropertyValuesHolder.ofFloat("scaleX", 1f, targetWidth * 1.0f / objectWidth),
                PropertyValuesHolder.ofFloat("scaleY", 1f, targetHeight * 1.0f / objectHeight),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.2f)
        );
        // The flight runs for 600 ms after a 300 ms delay and fades only to 0.2 alpha, so the view
        // stays faintly visible at the target unless the caller hides it.
        animator.setDuration(600);
        animator.setStartDelay(300);    // 延迟300毫秒
        return animator;
    }

    /**
     * 创建一个滑入、停留、再向右滑出的动画
     * @param objectView 动画View
     * @param left 为true时从原位置开始,否则从左侧滑入(滑入时间固定为1000毫秒)
     * @param duration 动画时间
     * @param alphaDuration 停留时间
     * @param animatorListenerAdapter 动画监听器
     * @return 动画
     */
    public static Animator createSlideInAnimator(View objectView, boolean left, long duration,
                                                 long alphaDuration,
                                                 AnimatorListenerAdapter animatorListenerAdapter) {
        int objectWidth = objectView.getWidth();
        int screenWidth = DisplayUtils.getScreenShortSide();
        float beginTranslationX = 0;
        // With left true, the first phase starts at the current position and lasts the caller's
        // duration. Otherwise it starts one view width to the left, and the duration argument is
        // replaced by 1000 ms.
        if (left) {
            beginTranslationX = 0;
        } else {
            beginTranslationX = -objectWidth;
            duration = 1000;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(objectView, "translationX",
                beginTranslationX, 0);
        animator.setDuration(duration);
        // The listener is attached to the first phase only, so its callbacks report the slide-in,
        // not the hold or the slide-out.
        animator.addListener(animatorListenerAdapter);
        // Animating alpha from 1 to 1 changes nothing visible; it only holds the view in place for
        // alphaDuration between the two moves.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(objectView, "alpha", 1f, 1f);
        animator2.setDuration(alphaDuration);
        // The exit moves right by the screen's short side over a fixed 1000 ms.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(objectView, "translationX", 0, screenWidth);
        animator3.setDuration(1000);
        // 动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        // The phases run one after another: for example, left false with alphaDuration 2000 gives
        // 1000 + 2000 + 1000 = 4000 ms in total.
        animatorSet.playSequentially(animator, animator2, animator3);
        return animatorSet;
    }

    /**
     * 创建一个脉冲动画
     * @param objectView 动画View
     * @param duration 动画时间
     * @return 动画
     */
    public static Animator createPulseAnimator(View objectView, long duration) {
        // Scales both axes from 0.8 to 1 once; no repeat is set here.
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(objectView,
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f)
        );
        animator.setDuration(duration);
        return animator;
    }

    /**
     * 格式化个数
     * @param count 个数
     * @return 格式化后的个数
     */
    public static String formatCount(int count) {
        String countStr;
        // Counts above 99 collapse to 99+个. Zero and negative values pass through unchanged, for
        // example -3 gives -3个.
        if (count > 99) {
            countStr = "99+个";
        } else {
            countStr = count + "个";
        }
        return countStr;
    }

    /**
     * 格式化消息时间
     * @param timeStr 时间(yyyy-MM-dd HH:mm:ss)
     * @return 时间格式化之后的字符串
     */
    public static String formatMessageTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        String format = "";
        try {
            // The full string is parsed in the device's default time zone. compare is how many
            // milliseconds the server clock is past the message time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = dateFormat.parse(timeStr);
            long timeMillis = date.getTime();
            long serverTimeMillis = DateUtils.getServerTimeMillis();
            long compare = serverTimeMillis - timeMillis;
            // 消息时间在当天已经过去的毫秒数
            SimpleDateFormat dayTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            dayTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Parsing only the HH:mm:ss part in UTC yields the milliseconds since midnight, for
            // example 10:00:00 gives 36,000,000.
            long dayPassed = dayTimeFormat.parse(timeStr.substring("yyyy-MM-dd ".length())).getTime();
            // 86,400,000 - dayPassed is the time left from the message until its next midnight, so
            // a smaller gap means the same day. For example, a 10:00:00 message seen 20 hours
            // later has compare 72,000,000, which fails the 50,400,000 today limit but passes the
            // 136,800,000 yesterday limit. A message time ahead of the server time gives a
            // negative gap and also reads as today.
            if (compare < 86400000L - dayPassed) {
                // 显示什么时间
                format = "今天 " + DateUtils.formatWithPattern(timeMillis, "HH:mm:ss");
            } else if (compare < 172800000L - dayPassed) {
                // 显示时间
                format = "昨天 " + DateUtils.formatWithPattern(timeMillis, "HH:mm:ss");
            } else {
                // 显示完整日期
                format = DateUtils.formatWithPattern(timeMillis, "MM-dd HH:mm:ss");
            }
        } catch (Exception e) {
            // Any parse failure, including a string shorter than the date prefix, leaves the
            // result as the empty string.
            e.printStackTrace();
        }
        return format;
    }

    /**
     * 获取礼物图标
     * @param iconIndex 图标索引
     * @return 礼物图标(若没有,返回-1)
     */
    public static int getGiftIconRes(int iconIndex) {
        // Valid indices are 0 to 12 for the 13 gift drawables. Anything else returns -1, the value
        // that isGiftIconInvalid, playFrameAnimation and setAnimatedImage treat as no image.
        if (iconIndex >= 0 && iconIndex < chatGiftIcons.length) {
            return chatGiftIcons[iconIndex];
        } else {
            return -1;
        }
    }

    /**
     * 礼物图标索引是否无效
     * @param iconIndex 图标索引
     * @return 图标索引是否无效
     */
    public static boolean isGiftIconInvalid(int iconIndex) {
        return getGiftIconRes(iconIndex) == -1;
    }

    /**
     * 是否是最后一个礼物
     * @param iconIndex 图标索引
     * @return 是否是最后一个礼物
     */
    public static boolean isLastGiftIndex(int iconIndex) {
        // True only for index 12, the final entry of chatGiftIcons.
        return iconIndex == (chatGiftIcons.length - 1);
    }

    /**
     * 获取礼物数量图标
     * @param numIndex 礼物数量索引
     * @return 礼物数量图标
     */
    public static int getGiftNumIconRes(int numIndex) {
        // Valid indices are 0 to 9 for the ten drawables in giftNumIcons; anything else yields -1.
        if (numIndex >= 0 && numIndex < giftNumIcons.length) {
            return giftNumIcons[numIndex];
        }
        return -1;
    }

    /**
     * 格式化礼物金额
     * @param amount 礼物金额(分)
     * @return 格式化后的礼物金额
     */
    public static String formatGiftAmount(int amount) {
        // The amount in 分 is divided by 100. Multiples of 10 need only one decimal place, so 1230
        // gives 12.3, while 1234 keeps two places as 12.34.
        if (amount % 10 == 0) {
            return StringUtils.formatDouble(amount * 0.01, 1, true);
        } else {
            return StringUtils.formatDouble(amount * 0.01, 2, true);
        }
    }

    /**
     * 构建更多菜单项
     * @param picture 图片
     * @param redPacket 红包
     * @param share 分享
     * @param customerService 客服
     * @param radioLive 广播直播
     * @return 更多菜单项
     */
    public static List<ChatMoreMenuItem> buildMoreMenuItems(boolean picture, boolean redPacket,
                                                            boolean share, boolean customerService,
                                                            boolean radioLive) {
        List<ChatMoreMenuItem> menuItems = new ArrayList<>();
        // Items appear in a fixed order whatever the argument order: red packet before picture,
        // then share, customer service and radio live.
        if (redPacket) {
            menuItems.add(new ChatMoreMenuItem(ChatMenuCode.RED_PACKET,
                    R.drawable.ic_more_red_packet, AppUtils.getString(R.string.chat_more_red_packet)));
        }
        if (picture) {
            menuItems.add(new ChatMoreMenuItem(ChatMenuCode.PICTURE,
                    R.drawable.ic_more_picture, AppUtils.getString(R.string.chat_more_picture)));
        }
        if (share) {
            menuItems.add(new ChatMoreMenuItem(ChatMenuCode.SHARE,
                    R.drawable.ic_more_share, AppUtils.getString(R.string.chat_more_share)));
        }
        if (customerService) {
            menuItems.add(new ChatMoreMenuItem(ChatMenuCode.CUSTOMER_SERVICE,
                    R.drawable.ic_more_customer_service, AppUtils.getString(R.string.chat_more_customer_service)));
        }
        if (radioLive) {
            menuItems.add(new ChatMoreMenuItem(ChatMenuCode.RADIO_LIVE,
                    R.drawable.ic_more_radio_live, AppUtils.getString(R.string.chat_more_radio_live)));
        }
        // The blacklist entry is always appended last, so even with every flag false the list
        // holds one item.
        menuItems.add(new ChatMoreMenuItem(ChatMenuCode.BLACK_NAME_LIST,
                R.drawable.ic_more_black_name_list, AppUtils.getString(R.string.chat_more_black_name_list)));
        return menuItems;
    }

    /**
     * 播放帧动画
     * @param imageView 图片View
     * @param imageResId 图片资源id
     */
    public static void playFrameAnimation(ImageView imageView, int imageResId) {
        if (imageView == null) {
            return;
        }
        AnimationDrawable drawable = getAnimationDrawable(imageView);
        // If the view already shows a running frame animation, the call returns without switching
        // images, so repeated calls do not restart it.
        if(drawable != null && drawable.isRunning()) {
            return;
        }
        // -1 is the not-found value from the icon lookups and leaves the view untouched.
        if (imageResId == -1) {
            return;
        }
        imageView.setImageResource(imageResId);
        // The cast is unchecked, so imageResId must name an animation-list drawable; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * 停止帧动画并设置图片
     * @param imageView 图片View
     * @param imageResId 图片资源id
     */
    public static void setAnimatedImage(ImageView imageView, int imageResId) {
        if (imageView == null) {
            return;
        }
        // Any running frame animation is stopped before the image is replaced. With -1 the view
        // keeps its current, now stopped, image.
        stopFrameAnimation(imageView);
        if (imageResId != -1) {
            imageView.setImageResource(imageResId);
        }
    }

    /**
     * 结束帧动画
     * @param imageView 图片View
     */
    public static void stopFrameAnimation(ImageView imageView) {
        // Does nothing for a null view or for a drawable that is not an AnimationDrawable.
        AnimationDrawable animationDrawable = getAnimationDrawable(imageView);
        if(animationDrawable == null) {
            return;
        }
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * 获取帧动画驱动器
     * @param imageView 图片View
     * @return 帧动画驱动器
     */
    private static AnimationDrawable getAnimationDrawable(ImageView imageView) {
        if(imageView == null) {
            return null;
        }
        Drawable drawable = imageView.getDrawable();
        // Also returns null for a view with no drawable, since instanceof is false for null.
        if(drawable instanceof AnimationDrawable) {
            return (AnimationDrawable)drawable;
        }
        return null;
    }

    /** 上一次跳动的资源id */
    private static int lastResId;

    /**
     * 设置图片并播放上下跳动的动画(与上一次资源相同时不处理)
     * @param imageView 图片View
     * @param resID 图片资源id
     */
    public static void startBounceAnimation(ImageView imageView, int resID) {
        // lastResId is one static value shared by every ImageView, so a call with the same
        // resource as the previous call is ignored, even on another view. Because the value starts
        // at 0, a first call with resID 0 is ignored too.
        if(lastResId == resID) {
            return;
        }
        lastResId = resID;
        // Clears any earlier bounce before starting the new one; the view itself must be non-null.
        imageView.clearAnimation();
        imageView.setImageResource(resID);
        int topOffset = AppUtils.getDimensionPixelSize(R.dimen.ui_3px);
        // Moves vertically from topOffset below to topOffset above the resting position over 500
        // ms, reversing and repeating until the animation is cleared.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f,
                topOffset, -topOffset);
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(translateAnimation);
    }

    /**
     * 打开聊天图片预览界面
     * @param activity Activity用来打开图片预览
     * @param messages 消息面板
     * @param image 打开的图片
     */
    public static void openImagePreview(Activity activity, List<ChatMessage> messages, ChatImageExtra image) {
        // 只留下图片消息
        ArrayList<ChatImageExtra> imageExtras = new ArrayList<>();
        // Keeps only image messages, in list order, each converted with toImageExtra. With none,
        // the method returns without opening anything.
        for (int i = 0; i < messages.size(); ++i) {
            ChatMessage chatMessage = messages.get(i);
            if (!(chatMessage instanceof ChatImageMessage)) {
                continue;
            }
            imageExtras.add(toImageExtra((ChatImageMessage) chatMessage));
        }
        if (imageExtras.isEmpty()) {
            return;
        }
        int index = 0;
        String url = image.getUrl();
        String filePath = image.getFilePath();
        // Searches from the end, so when the same url or file path appears more than once, the
        // latest occurrence is selected. A match needs a non-empty url or file path on the clicked
        // image, which must be non-null; with no match the preview opens at index 0.
        for (int i = imageExtras.size() - 1; i >= 0; --i) {
            ChatImageExtra temp = imageExtras.get(i);
            if ((!TextUtils.isEmpty(url) && TextUtils.equals(url, temp.getUrl())) ||
                    (!TextUtils.isEmpty(filePath) && TextUtils.equals(filePath, temp.getFilePath()))) {
                index = i;
                break;
            }
        }
        MultiImagePreviewActivity.start(activity, imageExtras, index);
    }

    /**
     * 从聊天消息的图片对象中转换出图像数据
     * @param imageMessage 聊天消息的图片对象
     * @return 图像数据
     */
    public static ChatImageExtra toImageExtra(ChatImageMessage imageMessage) {
        ChatImageExtra imageExtra = new ChatImageExtra();
        // File path and format are always copied. Thumbnail and original fields are copied only
        // when those parts exist, so a message without an original image leaves url, size, width
        // and height unset.
        imageExtra.setFilePath(imageMessage.getFilePath());
        imageExtra.setImageFormat(imageMessage.getImageFormat());
        ChatImageMessage.ChatImage thumbImage = imageMessage.getThumbImage();
        if (thumbImage != null) {
            imageExtra.setThumbUrl(thumbImage.getUrl());
        }
        ChatImageMessage.ChatImage originalImage = imageMessage.getOriginalImage();
        if (originalImage != null) {
            imageExtra.setUrl(originalImage.getUrl());
            imageExtra.setSize(originalImage.getSize());
            imageExtra.setHeight(originalImage.getHeight());
            imageExtra.setWidth(originalImage.getWidth());
        }
        return imageExtra;
    }

    /**
     * 获取图片类型对应的编码
     * @param imageMimeType 图片类型
     * @return 图片类型对应的编码(1:bmp 2:jpg 3:gif 4:png)
     */
    public static int getMimeTypeCode(String imageMimeType) {
        // The comparison is case-insensitive. Null or unrecognised types, including image/jpg,
        // fall back to 2; the codes match those read by getImageMimeType and getImageExtension.
        int mimeTypeCode = 2;     // 默认为JPG
        if ("image/bmp".equalsIgnoreCase(imageMimeType)) {
            mimeTypeCode = 1;
        } else if ("image/jpeg".equalsIgnoreCase(imageMimeType)) {
            mimeTypeCode = 2;
        } else if ("image/gif".equalsIgnoreCase(imageMimeType)) {
            mimeTypeCode = 3;
        } else if ("image/png".equalsIgnoreCase(imageMimeType)) {
            mimeTypeCode = 4;
        }
        return mimeTypeCode;
    }

    /**
     * 融合相同消息
     * @param lastMessage 最后一条消息
     * @param newMessage 新增的一条消息
     * @return 是否融合成功
     */
    public static boolean mergeSameMessage(ChatMessage lastMessage, ChatMessage newMessage) {
        boolean success = false;
        // Both messages must be non-null and of the same type; types other than 1, 4 and 5 never
        // merge.
        if (lastMessage.getMessageType() == newMessage.getMessageType()) {
            switch (lastMessage.getMessageType()) {
                case 1: {
                    // 只有双方同为普通用户,或同为非高级专家的时候才会融合
                    ChatUser lastUser = lastMessage.getChatUser();
                    ChatUser newUser = newMessage.getChatUser();
                    if (lastUser != null && newUser != null) {
                        // If both senders are authors, they merge unless either is a senior
                        // author. Otherwise they merge only when neither is an author, so an
                        // author and a non-author never merge. A missing user on either side
                        // leaves success false.
                        if ((lastUser.isAuthor() && newUser.isAuthor()) ?
                                (!(lastUser.isSeniorAuthor() || newUser.isSeniorAuthor())) :
                                 (!(lastUser.isAuthor() || newUser.isAuthor()))) {
                            success = true;
                        } else {
                            success = false;
                        }
                    }
                }
                break;
                case 4: {
                    // 融合系统消息中的红包
                    if (lastMessage instanceof ChatSystemMessage && newMessage instanceof ChatSystemMessage) {
                        ChatSystemMessage systemMessage = (ChatSystemMessage) lastMessage;
                        ChatSystemMessage otherSystemMessage = (ChatSystemMessage) newMessage;
                        ChatSystemMessageEntity systemMessageEntity = systemMessage.getMessageEntity();
                        ChatSystemMessageEntity otherSystemMessageEntity = otherSystemMessage.getMessageEntity();
                        if (systemMessageEntity != null && otherSystemMessageEntity != null) {
                            ChatSystemMessageEntity.RedPacketGetDetailItem detailItem = systemMessageEntity.getRedPacketGetDetailItem();
                            ChatSystemMessageEntity.RedPacketGetDetailItem otherDetailItem = otherSystemMessageEntity.getRedPacketGetDetailItem();
                            // Merging mutates lastMessage: when both entries share the same rp_id,
                            // its red-packet detail takes the newer uid, nickname and money.
                            if (detailItem != null && otherDetailItem != null && TextUtils.equals(detailItem.getRp_id(), otherDetailItem.getRp_id())) {
                                detailItem.setUid(otherDetailItem.getUid());
                                detailItem.setNickname(otherDetailItem.getNickname());
                                detailItem.setMoney(otherDetailItem.getMoney());
                                success = true;
                            }
                        }
                    }
                }
                break;
                case 5: {
                    // 合并相同的礼物
                    if (lastMessage instanceof ChatCustomMessage && newMessage instanceof ChatCustomMessage) {
                        ChatCustomMessage lastCustomMessage = (ChatCustomMessage) lastMessage;
                        ChatCustomMessage newCustomMessage = (ChatCustomMessage) newMessage;
                        ChatCustomMessageEntity lastCustomMessageEntity = lastCustomMessage.getMessageEntity();
                        ChatCustomMessageEntity newCustomMessageEntity = newCustomMessage.getMessageEntity();
                        if (lastCustomMessageEntity != null && newCustomMessageEntity != null) {
                            ChatCustomMessageEntity.ChatGiftAppearItem lastGiftAppearItem = lastCustomMessageEntity.getGiftAppearItem();
                            ChatCustomMessageEntity.ChatGiftAppearItem newGiftAppearItem = newCustomMessageEntity.getGiftAppearItem();
                            // Gifts with equal ids merge without copying any data from the new
                            // message.
                            if (lastGiftAppearItem != null && newGiftAppearItem != null &&
                                    (lastGiftAppearItem.getId() == newGiftAppearItem.getId()))
                            success = true;
                        }
                    }
                }
                break;
                default:break;
            }
        }
        // A merged message keeps the time row if either message asked for one.
        if (success && newMessage.isShowTime()) {
            lastMessage.setShowTime(true);
        }
        return success;
    }

    /**
     * 适配聊天图片
     * @param imageView 图片View
     * @param width 图片宽度
     * @param height 图片高度
     */
    public static void fitImageViewSize(ImageView imageView, long width, long height) {
        if (imageView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Non-positive dimensions fall back to a 96 dp square; the view must already have layout
        // params.
        if (width <= 0 || height <= 0) {
            // 设置默认样式
            layoutParams.width = AppUtils.dpToPx(MainApplication.getAppContext(), 96);
            layoutParams.height = AppUtils.dpToPx(MainApplication.getAppContext(), 96);
            imageView.setLayoutParams(layoutParams);
            return;
        }
        // 适配照片大小
        try {
            int showWidth = (int) width;
            int showHeight = (int) height;

            // Width is clamped into the min/max width range, with height scaled by the same ratio;
            // height is then clamped on its own, which can change the aspect ratio. For example,
            // with a 230 px minimum and 403 px maximum width, 1000×500 becomes 403×201. A 100×1000
            // image becomes 230×2300, and its height is then capped at 920 (230 << 2).
            if (showWidth < imageMinWidth) {
                float radio = 1.0f * imageMinWidth / showWidth;
                showWidth = imageMinWidth;
                showHeight = (int) (radio * showHeight);
            } else if (showWidth > imageMaxWidth) {
                float radio = 1.0f * imageMaxWidth / showWidth;
                showWidth = imageMaxWidth;
                showHeight = (int) (radio * showHeight);
            }
            if (showHeight > imageMaxHeight) {
                showHeight = imageMaxHeight;
            } else if (showHeight < imageMinHeight) {
                showHeight = imageMinHeight;
            }
            layoutParams.width = showWidth;
            layoutParams.height = showHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 获取等级图标
     * @param levelCode 等级编码
     * @return 等级图标
     */
    public static int getLevelIconRes(int levelCode) {
        // Any code other than PRIMARY, MIDDLE or HIGH, including UNKNOWN, returns -1.
        int iconRes = -1;
        switch (levelCode) {
            case LevelCode.PRIMARY: {
                iconRes = R.drawable.level_primary;
            }
            break;
            case LevelCode.MIDDLE: {
                iconRes = R.drawable.level_middle;
            }
            break;
            case LevelCode.HIGH: {
                iconRes = R.drawable.level_high;
            }
            break;
            default:break;
        }
        return iconRes;
    }

    /**
     * 获取图片类型
     * @param imageFormat 图片类型编码(1:bmp 2:jpg 3:gif 4:png)
     * @return 图片类型
     */
    public static String getImageMimeType(int imageFormat) {
        String imageMimeType;
        // Codes outside 1 to 4 map to image/jpeg, the same default as getMimeTypeCode.
        switch (imageFormat) {
            case 1: {
                imageMimeType = "image/bmp";
            }
            break;
            case 2: {
                imageMimeType = "image/jpeg";
            }
            break;
            case 3: {
                imageMimeType = "image/gif";
            }
            break;
            case 4: {
                imageMimeType = "image/png";
            }
            break;
            default:imageMimeType = "image/jpeg";break;
        }
        return imageMimeType;
    }

    /**
     * 获取图片扩展名
     * @param imageFormat 图片类型编码(1:bmp 2:jpg 3:gif 4:png)
     * @return 扩展名
     */
    public static String getImageExtension(int imageFormat) {
        String extension;
        // Codes outside 1 to 4 map to .jpg.
        switch (imageFormat) {
            case 1: {
                extension = ".bmp";
            }
            break;
            case 2: {
                extension = ".jpg";
            }
            break;
            case 3: {
                extension = ".gif";
            }
            break;
            case 4: {
                extension = ".png";
            }
            break;
            default:extension = ".jpg";
        }
        return extension;
    }
}
