/*
 * Lists match dates as rows labeled with a title and a match count, highlighting each row whose
 * item has selected equal to 1. selectPosition moves the highlight by rewriting every item's
 * selected flag and refreshing the list. Row clicks go to the callback passed to
 * setOnItemClickListener, which this class overrides to keep in its own field. Items are
 * Parcelable so a list of them can travel in a Bundle or Intent.
 */
package com.pelnetro.jihaipro.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

/**
 * 场次赛事下拉列表 适配器(赛事日期集合)
 * 
 */
public class MatchFollowHistoryDateAdapter extends BaseListAdapter<MatchFollowHistoryDateAdapter.MatchFollowHistoryItem> {
    /**
     * Set by the overridden setOnItemClickListener; the base class's itemClickListener is left
     * unchanged by that call.
     */
    private PositionClickListener.PositionClickCallback<MatchFollowHistoryItem> itemClickListener2;
    /**
     * Index last passed to selectPosition, starting at 0; changing selected flags any other way
     * does not update it.
     */
    private int selectedPosition2 = 0;
	public MatchFollowHistoryDateAdapter(List<MatchFollowHistoryItem> data) {
		super(data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.match_follow_history_item, null);
		}
		
		MatchFollowHistoryItem data = getItem(position);
		if (data != null) {
			TextView date = (TextView) ViewHelper.findView(convertView, R.id.date);
			// A selected value of 1 gets the outlined background and blue text; any other value
			// gets the normal background and the text color state list.
			if (data.selected == 1) {
				convertView.setBackgroundResource(R.drawable.corner5_brown_line_white_stroke);
				date.setTextColor(AppUtils.getColorRes(R.color.main_blue_color));
			} else {
                convertView.setBackgroundResource(R.drawable.btn_follow_league_match);
                date.setTextColor(AppUtils.getColorStateListRes(R.color.text_black_brown));
			}
			convertView.setOnClickListener(new PositionClickListener<MatchFollowHistoryDateAdapter.MatchFollowHistoryItem>(position, data, itemClickListener));
			// The label joins title and count, so a title "A" with a count of "5" shows as "A
			// (5场)".
			date.setText(data.title + " (" + data.matchCount + "场)");
		}
        // When set, this listener replaces the one attached just above, so itemClickListener2
        // receives the click; without it the row keeps the base-class listener.
        if (null != itemClickListener2) {
            convertView.setOnClickListener(new PositionClickListener<MatchFollowHistoryDateAdapter.MatchFollowHistoryItem>(position, data, itemClickListener2));
        }
		return convertView;
	}

    public void selectPosition(int position) {
        // Calling with the index already stored does nothing, even if flags were changed
        // elsewhere; since the index starts at 0, a first call with 0 changes nothing, so item 0
        // must already carry selected 1 to appear highlighted.
        if (position != selectedPosition2) {
            int count = getCount();
            // Every item is visited and only the target is set to 1, so a position outside the
            // list clears the highlight from all rows.
            for (int i = 0; i < count; ++i) {
                MatchFollowHistoryItem data = getItem(i);
                if (i == position) {
                    data.selected = 1;
                } else {
                    data.selected = 0;
                }
            }
            selectedPosition2 = position;
            notifyDataSetChanged();
        }
    }
    @Override
    public void setOnItemClickListener(PositionClickListener.PositionClickCallback<MatchFollowHistoryItem> listener) {
        this.itemClickListener2 = listener;
    }

    public static class MatchFollowHistoryItem implements Parcelable {

        public int selected;
        public String title;
        public String matchCount;

        public MatchFollowHistoryItem() {

        }

        /**
         * Fields are read in the order title, selected, matchCount, which must match the write
         * order in writeToParcel.
         */
        public MatchFollowHistoryItem(Parcel in) {
            this.title = in.readString();
            this.selected = in.readInt();
            this.matchCount = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeInt(selected);
            dest.writeString(matchCount);
        }

        public static final Creator<MatchFollowHistoryItem> CREATOR = new Creator<MatchFollowHistoryItem>() {
            @Override
            public MatchFollowHistoryItem createFromParcel(Parcel in) {
                return new MatchFollowHistoryItem(in);
            }

            @Override
            public MatchFollowHistoryItem[] newArray(int size) {
                return new MatchFollowHistoryItem[size];
            }
        };

    }
}
