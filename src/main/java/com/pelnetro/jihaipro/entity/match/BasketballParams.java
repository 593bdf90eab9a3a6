/*
 * Launch parameters for the basketball match detail screen, sent as a Parcelable. Callers set the
 * public fields directly, then the object is written and read field by field. The read order in
 * the Parcel constructor and the write order in writeToParcel must stay identical: one byte for
 * the boolean, strings in declaration order, and eventStatus as an int between awayNameShort and
 * homeId.
 */
package com.pelnetro.jihaipro.entity.match;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 篮球比赛详情页的启动参数，经Intent以Parcelable传递
 */
public class BasketballParams implements Parcelable {
    /**
     * Public and mutable with no validation, so each caller fills only the fields it has. Unset
     * strings are parcelled as null and read back as null.
     */
    public boolean isForcedShowFollow;
    public String eventId;
    public String matchTime;
    public String homeName;
    public String awayName;
    public String leagueName;
    public String jcId;
    public String homeLogo;
    public String awayLogo;
    public String leagueId;
    public String homeNameShort;
    public String awayNameShort;
    public int eventStatus;
    public String homeId;
    public String awayId;

    public BasketballParams() {
    }

    /**
     * Reads in declaration order. Reordering fields in the class without updating both this
     * constructor and writeToParcel shifts the values into the wrong fields.
     */
    protected BasketballParams(Parcel in) {
        isForcedShowFollow = in.readByte() != 0;
        eventId = in.readString();
        matchTime = in.readString();
        homeName = in.readString();
        awayName = in.readString();
        leagueName = in.readString();
        jcId = in.readString();
        homeLogo = in.readString();
        awayLogo = in.readString();
        leagueId = in.readString();
        homeNameShort = in.readString();
        awayNameShort = in.readString();
        // The only int among the strings. Moving it out of step with writeToParcel would misalign
        // every later read.
        eventStatus = in.readInt();
        homeId = in.readString();
        awayId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor above. Any field added to the class must be added at the same
        // position in both places.
        dest.writeByte((byte) (isForcedShowFollow ? 1 : 0));
        dest.writeString(eventId);
        dest.writeString(matchTime);
        dest.writeString(homeName);
        dest.writeString(awayName);
        dest.writeString(leagueName);
        dest.writeString(jcId);
        dest.writeString(homeLogo);
        dest.writeString(awayLogo);
        dest.writeString(leagueId);
        dest.writeString(homeNameShort);
        dest.writeString(awayNameShort);
        dest.writeInt(eventStatus);
        dest.writeString(homeId);
        dest.writeString(awayId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static field, named CREATOR, to rebuild the params from a Parcel.
     */
    public static final Creator<BasketballParams> CREATOR = new Creator<BasketballParams>() {
        @Override
        public BasketballParams createFromParcel(Parcel in) {
            return new BasketballParams(in);
        }

        @Override
        public BasketballParams[] newArray(int size) {
            return new BasketballParams[size];
        }
    };
}
