/*
 * Binds a flat list of DataLetBallItem entries into a one-team-per-row layout, copying each item's
 * values into text views and loading the team icon with a default placeholder. When the adapter
 * has an itemClickListener, tapping the team area reports the row's position and item through
 * PositionClickListener.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataLetBallEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;

import java.util.List;

/**
 * 资料的让球榜列表适配器。
 */
public class LetBallAdapter extends BaseDataAdapter<DataLetBallEntity.DataLetBallItem> {

    public LetBallAdapter(List<DataLetBallEntity.DataLetBallItem> datas) {
        super(datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_ranking_list_let_ball, null);
        }

        DataLetBallEntity.DataLetBallItem rankItem = data.get(position);
        if (rankItem != null) {
            ViewHelper.setImageUrlWithScale(convertView, R.id.iv_team_logo, rankItem.getTeam_icon(), R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, rankItem.getTeam_name());
            ViewHelper.setText(convertView, R.id.tv_match_total, rankItem.getTotal());
            ViewHelper.setText(convertView, R.id.tv_up, rankItem.getS());
            ViewHelper.setText(convertView, R.id.tv_flat, rankItem.getP());
            ViewHelper.setText(convertView, R.id.tv_down, rankItem.getX());
            ViewHelper.setText(convertView, R.id.tv_win, rankItem.getYp());
            ViewHelper.setText(convertView, R.id.tv_go, rankItem.getZp());
            ViewHelper.setText(convertView, R.id.tv_lose, rankItem.getSp());
            ViewHelper.setText(convertView, R.id.tv_only_win, rankItem.getZs());

            // A new listener is created on each bind, so a recycled view reports its current
            // position and item rather than those it was first bound to.
            if (itemClickListener != null) {
                ViewHelper.findView(convertView, R.id.linear_team).setOnClickListener(new PositionClickListener<>(position, rankItem, itemClickListener));
            }
        }
        return convertView;
    }
}
