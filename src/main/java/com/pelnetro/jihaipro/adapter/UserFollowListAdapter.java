/*
 * Binds followed-user rows with avatar, nickname, optional intro, JiHaiHao state and level, and a
 * follow toggle icon. The layout's fans label and count are always hidden in this list. Taps on
 * the follow icon go to the inherited itemClickListener with the row's position and UserItem, and
 * the icon is made invisible on the signed-in user's own row.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.entity.json.UserListEntity.UserItem;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

public class UserFollowListAdapter extends BaseListAdapter<UserItem>
{
    /**
     * White is the avatar ring color in this list, unlike the ring color resource used by the news
     * author rows.
     */
    private final int whiteColor = AppUtils.getColorRes(R.color.white);
    public UserFollowListAdapter(List<UserItem> userItems){
        super(userItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.item_follow_user_list, parent, false);
        } else
        {
            view = convertView;
        }

        UserItem item = getItem(position);

        if (item != null)
        {
            ViewHelper.setImageUrlWithSizesAndFlag(view, R.id.iv_view_avatar, item.getAvatar(), R.drawable.default_avatar, whiteColor, 1, false);
            ViewHelper.setText(view, R.id.nickname, item.getNickname());
            ViewHelper.setTextOrHide(view, R.id.intro, item.getIntro());
            View levelFlagView = ViewHelper.findView(view, R.id.level_flag);
            ImageView levelImageView = (ImageView) ViewHelper.findView(view, R.id.jihaihao_level);
            View jihaihao = ViewHelper.findView(view, R.id.ji_hai_hao);
            TextView ji_hai_hao_name = (TextView) ViewHelper.findView(view, R.id.jihaihao_state);
            User.setJiHaiHaoAndLevel(jihaihao, levelImageView, levelFlagView, item.getMp(), item.getMp_rank(),item.getIsv(),ji_hai_hao_name);
            // The fans views exist in the layout but this list never shows them, so they are
            // hidden again on each bind of a recycled row.
            ViewHelper.setViewVisibility(view, R.id.fans_text, View.GONE);
            ViewHelper.setViewVisibility(view,R.id.fans,View.GONE);
            // A null uid counts as another user, so the icon shows; INVISIBLE keeps the icon's
            // space so names line up across rows.
            if(item.getUid()!=null&&item.getUid().equals(UserSession.getUid())){
                ViewHelper.setViewVisibility(view,R.id.follow,View.INVISIBLE);
            }else{
                ViewHelper.setViewVisibility(view,R.id.follow,View.VISIBLE);
                // 1 shows the already-followed icon, and any other value shows the add icon.
                if (item.getIsFollowed()==1)
                {
                    ViewHelper.setIconResource(view, R.id.follow, R.string.ic_has_follow_new);
                }
                else
                {
                    ViewHelper.setIconResource(view, R.id.follow, R.string.ic_add_follow_new);
                }
            }

            // 设置点击事件
            if (itemClickListener != null)
            {
                // The null check lets a layout without a follow view skip the listener; otherwise
                // each bind replaces it with one holding the current position and item.
                View iconView = ViewHelper.findView(view, R.id.follow);
                if(iconView!=null){
                    iconView.setOnClickListener(new PositionClickListener<UserItem>(position, item, itemClickListener));
                }
            }
        }
        return view;
    }
}
