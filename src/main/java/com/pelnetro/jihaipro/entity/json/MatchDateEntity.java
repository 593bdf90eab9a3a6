/*
 * Models a list of match dates read from JSON. Each entry is a MatchDate that can also be passed
 * between Android components as a Parcelable. parse yields a new instance; no request parameters
 * are built here.
 */
package com.pelnetro.jihaipro.entity.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 赛事日期.
 */
public class MatchDateEntity extends BaseEntity {

	private ArrayList<MatchDate> data;

	@Override
	public IEntity parse(String result) {
		return GsonFactory.getGson().fromJson(result, MatchDateEntity.class);
	}

	public ArrayList<MatchDate> getData() {
		return data;
	}

	public void setData(ArrayList<MatchDate> data) {
		this.data = data;
	}

	public static class MatchDate implements Parcelable {
		private String day;
		private String num;
		/**
		 * Public and not set through accessors. It is written to the parcel alongside week, so a
		 * checked state survives being passed on.
		 */
		public int     isChecked;
		public String  week;

		public MatchDate() {
		}

		public String getDay() {
			return day;
		}

		public void setDay(String day) {
			this.day = day;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The order is day, num, week, isChecked, and it must stay identical to the Parcel
			// constructor below.
			dest.writeString(day);
			dest.writeString(num);
			dest.writeString(week);
			dest.writeInt(isChecked);
		}

		/**
		 * Used only by CREATOR to rebuild a date from a parcel.
		 */
		private MatchDate(Parcel in) {
			day = in.readString();
			num = in.readString();
			week = in.readString();
			isChecked = in.readInt();
		}

		public static final Parcelable.Creator<MatchDate>	CREATOR = new
                Parcelable.Creator<MatchDate>() {
			@Override
			public MatchDate createFromParcel(Parcel source) {
				return new MatchDate(source);
			}

			@Override
			public MatchDate[] newArray(int size) {
				return new MatchDate[size];
			}
		};
	}

}
