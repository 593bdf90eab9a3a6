/*
 * Renders a ranked list of fans who paid support. Each row shows the avatar, level badge,
 * nickname, paid amount and the date and time of the last payment. The rank comes only from the
 * list position. The first three positions get a medal image and a red amount, and every later
 * position shows its 1-based number in a black amount.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.FansSupportListEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;

/**
 * 粉丝支持列表适配器.
 */
public class FansSupportAdapter extends BaseListAdapter<FansSupportListEntity.FansSupportEntity> {
    /**
     * The three colours are resolved once per adapter, so binding a row does no resource lookup.
     */
    private final int avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);
    private final int textBlackColor = AppUtils.getColorRes(R.color.text_black_color);
    private final int textRedColor = AppUtils.getColorRes(R.color.text_red_color);

    public FansSupportAdapter(List<FansSupportListEntity.FansSupportEntity> data) {
        super(data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.fans_support_item_layout, parent, false);
        }

        FansSupportListEntity.FansSupportEntity item = getItem(position);

        if (item != null) {
            ViewHelper.setImageUrlWithSizesAndFlag(view, R.id.iv_avatar, item.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);//设置用户头像
            User.setJiHaiHaoLevel((ImageView) ViewHelper.findView(view, R.id.jihaihao_level), item.getMp(), item.getMp_rank());//设置等级标识
            ImageView ivRanking = (ImageView) ViewHelper.findView(view, R.id.iv_ranking);
            TextView tvRanking = (TextView) ViewHelper.findView(view, R.id.tv_ranking);

            // The amount is black by default and switches to red only inside the top-three branch.
            int moneyColor = textBlackColor;
            // Positions 0, 1 and 2 swap the text rank for a medal. Both views are toggled in each
            // branch because a recycled row may come from the other kind of rank.
            if(position < 3) {
                ivRanking.setVisibility(View.VISIBLE);
                tvRanking.setVisibility(View.GONE);
                moneyColor = textRedColor;

                if(position == 0) {
                    ivRanking.setImageResource(R.drawable.team_recommend_medal);
                } else if(position == 1) {
                    ivRanking.setImageResource(R.drawable.team_recommend_medal_2);
                } else {
                    ivRanking.setImageResource(R.drawable.team_recommend_medal_3);
                }
            } else {
                ivRanking.setVisibility(View.GONE);
                tvRanking.setVisibility(View.VISIBLE);
                // This branch is reached only from position 3, which shows "4". The label is
                // always position + 1, whatever order the data arrives in.
                tvRanking.setText("" + (position + 1));
            }

            ViewHelper.setText(view, R.id.tv_nickname, item.getNickname());//设置用户昵称
            // The paid amount is divided by 100 before formatting, so a value of 1250 is passed on
            // as 12.5.
            ViewHelper.setTextColor(view, R.id.tv_money, StringUtils.formatFloat(item.getPay_money() / 100f), moneyColor);//设置用户支持的赏金
            String lastTime = item.getLast_time();
            // The same timestamp string is split by DateUtils into a date part and a time part,
            // which go to separate text views.
            ViewHelper.setText(view, R.id.tv_last_date, DateUtils.extractDate(lastTime));//设置最后一次赏金支持的时间
            ViewHelper.setText(view, R.id.tv_last_time, DateUtils.extractTimePart(lastTime));
        }

        return view;
    }
}
