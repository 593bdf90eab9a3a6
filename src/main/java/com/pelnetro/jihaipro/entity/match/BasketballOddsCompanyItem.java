/*
 * A basketball odds company as a selectable item, carrying a selected flag, a name and an id, and
 * passed between screens as a Parcelable. The Parcel constructor must read fields in the same
 * order writeToParcel writes them.
 */
package com.pelnetro.jihaipro.entity.match;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 篮球指数公司，经Intent以Parcelable传递
 */
public class BasketballOddsCompanyItem implements Parcelable {
    /**
     * Mutable state that is included in the Parcel, so a selection made before passing the item
     * survives the transfer.
     */
    private boolean selected;
    private String name;
    private String oddsId;

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getOddsId() {
        return oddsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOddsId(String oddsId) {
        this.oddsId = oddsId;
    }

    public BasketballOddsCompanyItem() {
    }

    protected BasketballOddsCompanyItem(Parcel in) {
        // The boolean travels as one byte: 1 for true, 0 for false. Any non-zero byte reads back
        // as true.
        selected = in.readByte() != 0;
        name = in.readString();
        oddsId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the protected constructor's read order: the byte, then the name,
        // then the id.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(name);
        dest.writeString(oddsId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when rebuilding items from a Parcel.
     */
    public static final Creator<BasketballOddsCompanyItem> CREATOR = new Creator<BasketballOddsCompanyItem>() {
        @Override
        public BasketballOddsCompanyItem createFromParcel(Parcel in) {
            return new BasketballOddsCompanyItem(in);
        }

        @Override
        public BasketballOddsCompanyItem[] newArray(int size) {
            return new BasketballOddsCompanyItem[size];
        }
    };
}
