/*
 * A Parcelable odds-company entry with a company id, name, odds id and a selection flag. Plain
 * getters and setters expose each field. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them: three strings, then the flag as one byte.
 */
package com.pelnetro.jihaipro.entity.match;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 赔率公司实体
 */
public class MatchOddsCompany implements Parcelable {

    /**
     * 公司ID
     */
    private String id;
    /**
     * 公司名称
     */
    private String name;
    /**
     * 赔率ID
     */
    private String oddsId;
    /**
     * 条目是否被选中
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOddsId() {
        return oddsId;
    }

    public void setOddsId(String oddsId) {
        this.oddsId = oddsId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only changes the flag held on this object. Nothing here clears the flag on other entries.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * All fields start null, and isSelected starts false.
     */
    public MatchOddsCompany() {
    }

    /**
     * Only a byte equal to 1 reads as selected; any other value gives false.
     */
    public MatchOddsCompany(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.oddsId = in.readString();
        this.isSelected = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor: id, name, oddsId, then the flag.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.oddsId);
        // Writes the flag as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
    }

    /**
     * Android finds this static field by name to rebuild entries from a Parcel.
     */
    public static final Creator<MatchOddsCompany> CREATOR = new Creator<MatchOddsCompany>() {
        @Override
        public MatchOddsCompany createFromParcel(Parcel source) {
            return new MatchOddsCompany(source);
        }

        @Override
        public MatchOddsCompany[] newArray(int size) {
            return new MatchOddsCompany[size];
        }
    };
}
