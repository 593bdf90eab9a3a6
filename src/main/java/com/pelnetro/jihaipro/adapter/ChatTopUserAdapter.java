/*
 * Shows a row of top-ranked chat room users as avatars sized by the constructor's avatarSize,
 * grayed when a user is not online, with an optional rank badge when showLevel is set. A custom
 * touch listener splits touches on an avatar into click and long press and passes them to a
 * TopUserClickListener. The listener must be registered with setOnItemClickListener before views
 * are bound: getView attaches the touch handler only while one is set, so views bound earlier get
 * no handler until they are bound again.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.ChatTopUserEntity;
import com.pelnetro.jihaipro.utils.BitmapUtils;

import java.util.List;

/**
 * 聊天室榜单的顶部用户适配器
 */
public class ChatTopUserAdapter extends BaseListAdapter<ChatTopUserEntity.ChatTopUser> {

    /**
     * Width and height in pixels given to every avatar, applied again on each bind.
     */
    private int avatarSize;
    /**
     * When false the rank badge is hidden for every user, whatever their rank.
     */
    private boolean showLevel;

    public interface TopUserClickListener {
        /**
         * 长按头像回调；
         * @param user
         * @param position
         */
        void onUserLongPress(ChatTopUserEntity.ChatTopUser user, int position);

        /**
         * 点击头像回调；
         * @param user
         * @param position
         */
        void onUserClick(ChatTopUserEntity.ChatTopUser user, int position);
    }

    /**
     * Null until setOnItemClickListener is called; getView reads it at bind time.
     */
    private TopUserClickListener listener;

    public ChatTopUserAdapter(List<ChatTopUserEntity.ChatTopUser> data, boolean showLevel, int avatarSize) {
        super(data);
        this.showLevel = showLevel;
        this.avatarSize = avatarSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatTopUserEntity.ChatTopUser topUser = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_top_user, parent, false);
        }
        if (topUser != null) {
            ImageView avatar = (ImageView) ViewHelper.findView(convertView, R.id.iv_avatar);
            // The layout params are overwritten on every bind so each avatar takes avatarSize
            // whatever size the layout declares.
            ViewGroup.LayoutParams layoutParams = avatar.getLayoutParams();
            layoutParams.width = avatarSize;
            layoutParams.height = avatarSize;
            avatar.setLayoutParams(layoutParams);
            if (listener != null) {
                avatar.setOnTouchListener(new View.OnTouchListener() {
                    // Each bound avatar gets its own copy of this state: the press time of the
                    // current touch and whether a long press was already reported, both reset on
                    // each ACTION_DOWN.
                    private long currentTime;
                    private boolean longPressed;
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A long press fires once per touch, on the first move event later than
                        // 500 ms after the press, or on release if no such move occurred. A
                        // release within 500 ms counts as a click.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            currentTime = event.getDownTime();
                            longPressed = false;
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE){
                            // For a press at time 1000, a move at 1400 does nothing and a move at
                            // 1501 reports the long press; later moves skip it because the flag is
                            // set.
                            if (!longPressed && event.getEventTime() - currentTime > 500) {
                                longPressed = true;
                                listener.onUserLongPress(topUser, position);
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP){
                            if (event.getEventTime() - currentTime <= 500) {
                                listener.onUserClick(topUser, position);
                            } else if (!longPressed) {
                                longPressed = true;
                                listener.onUserLongPress(topUser, position);
                            }
                        }
                        // Returning true consumes every event, so the framework's own click and
                        // long-click handling never runs on the avatar; only this listener reports
                        // them.
                        return true;
                    }
                });
            }
            // An online value of 1 clears any color filter a recycled view kept from an offline
            // user; any other value hands the avatar to BitmapUtils for gray display.
            if (topUser.getOnline() == 1) {
                avatar.setColorFilter(null);
            } else {
                BitmapUtils.applyGrayscale(avatar);
            }
            ViewHelper.setImageUrlWithTheme(convertView, R.id.iv_avatar, topUser.getAvatar(), R.drawable.default_avatar, false);
            ImageView levelImageView = (ImageView) ViewHelper.findView(convertView, R.id.jihaihao_level);
            // The badge view is checked for null, so a layout without it simply skips the badge.
            if (levelImageView != null) {
                if (showLevel) {
                    levelImageView.setVisibility(View.VISIBLE);
                    int level = topUser.getMp_rank();
                    // Ranks 1, 2 and 3 pick the primary, middle and high badges; -1 or any other
                    // value hides the badge that was made visible just above.
                    if (level != -1) {
                        switch (level) {
                            case 1:
                                levelImageView.setImageResource(R.drawable.level_primary);
                                break;
                            case 2:
                                levelImageView.setImageResource(R.drawable.level_middle);
                                break;
                            case 3:
                                levelImageView.setImageResource(R.drawable.level_high);
                                break;

                            default:
                                levelImageView.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        levelImageView.setVisibility(View.GONE);
                    }
                } else {
                    levelImageView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Despite its name, this registers the TopUserClickListener that receives avatar clicks and
     * long presses.
     */
    public void setOnItemClickListener(TopUserClickListener listener) {
        this.listener = listener;
    }
}
