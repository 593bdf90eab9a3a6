/*
 * Renders an audio playlist where at most one row, playingIndex, is marked as playing. That row
 * shows a check, a highlighted name, an optional loop mark and its play and total times.
 * setPlayingState changes the playing row and loop flag and redraws the whole list.
 * updateTimeDisplay patches the time text in a single existing row view without a full redraw and
 * without writing the times back into the item.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.List;

/**
 * 音频播放列表的适配器
 */
public class MusicListAdapter extends BaseListAdapter<MusicListAdapter.MusicItem> {

    /**
     * -1 matches no position, so no row is highlighted until setPlayingState is called.
     */
    private int playingIndex = -1;
    /**
     * Only read for the playing row, where it decides whether the loop mark is shown.
     */
    private boolean loopEnabled = true;
    private int highlightColor;
    private int normalColor;

    public static class MusicItem {

        public String singer;
        public String musicName;
        public String subtitle;
        public long totalTime;
        public long endTime;
        public long playTime = 0;
    }

    public MusicListAdapter(List<MusicItem> data, boolean loopEnabled) {
        super(data);
        this.loopEnabled = loopEnabled;
        highlightColor = AppUtils.getColorRes(R.color.green);
        normalColor = AppUtils.getColorRes(R.color.text_black_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_music, parent, false);
        }

        MusicItem item = getItem(position);
        if (item != null) {
            View view_check = ViewHelper.findView(convertView, R.id.music_check);
            View view_loop = ViewHelper.findView(convertView, R.id.loop);
            ViewHelper.setTextOrHide(convertView, R.id.singer, item.singer);
            TextView tvMusicName = (TextView) ViewHelper.findView(convertView, R.id.music_name);
            tvMusicName.setText(item.musicName);
            View lyTime = ViewHelper.findView(convertView, R.id.ly_time);

            //正在播放对勾、循环标记、时间
            if (playingIndex == position) {
                view_check.setVisibility(View.VISIBLE);
                tvMusicName.setTextColor(highlightColor);
                view_loop.setVisibility(loopEnabled ? View.VISIBLE : View.GONE);

                lyTime.setVisibility(View.VISIBLE);
                // A full redraw shows the item's stored playTime, not the latest value passed to
                // updateTimeDisplay.
                ViewHelper.setText(convertView, R.id.play_time, DateUtils.formatMinuteSecondUtc(item.playTime));
                ViewHelper.setText(convertView, R.id.total_time, DateUtils.formatMinuteSecondUtc(item.totalTime));
            }else {
                // The check and loop marks are hidden with INVISIBLE so they keep their space,
                // while the time block uses GONE and collapses.
                view_check.setVisibility(View.INVISIBLE);
                tvMusicName.setTextColor(normalColor);
                view_loop.setVisibility(View.INVISIBLE);

                lyTime.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * 更新当前正在播放条目的时间
     * @param listView
     * @param index
     * @param playTime
     * @param totalTime
     */
    public void updateTimeDisplay(ListView listView, int index, long playTime, long totalTime) {

        View convertView = getViewAt(index, listView);
        // There is nothing to update when getViewAt returns null, and a total of zero or less
        // would leave no valid range to show.
        if (convertView == null || totalTime <= 0) {

            return;
        }

        // The shown play time is capped at the total, e.g. 185000 against 180000 shows 180000 for
        // both.
        if (playTime > totalTime) {

            playTime = totalTime;
        }

        View lyTime = ViewHelper.findView(convertView, R.id.ly_time);
        if (lyTime != null) {

            lyTime.setVisibility(View.VISIBLE);
            ViewHelper.setText(convertView, R.id.play_time, DateUtils.formatMinuteSecondUtc(playTime));
            ViewHelper.setText(convertView, R.id.total_time, DateUtils.formatMinuteSecondUtc(totalTime));
        }
    }

    public void setPlayingState(int index, boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
        playingIndex = index;
        // A full refresh is needed because both the old and the new playing rows must change their
        // look.
        notifyDataSetChanged();
    }
}
