/*
 * Parses the list of live stream addresses for a match and builds the request parameters for it.
 * Each MatchLiveAddress is Parcelable, so the list can travel through an Android Intent or Bundle.
 * getParamMap adds the match id to the common parameters, and parse returns a new entity whose
 * data is an ArrayList.
 */
package com.pelnetro.jihaipro.entity.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 比赛直播地址
 */
public class MatchLiveAddressEntity extends BaseEntity {
    private ArrayList<MatchLiveAddress> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MatchLiveAddressEntity.class);
    }

    /** 比赛id放在match_id里, 调用方再放入type */
    @Override
    public HashMap<String, String> getParamMap(String matchId) {
        // Unlike the static builders in the neighbouring entity classes, this overrides an
        // instance method, so it is called on an entity object.
        HashMap<String, String> params = createPublicParams();
        params.put("match_id", matchId);
        return params;
    }

    public static class MatchLiveAddress implements Parcelable {
        private String memo;
        private String url;
        private int jumptype;

        public String getMemo() {
            return memo;
        }

        public String getUrl() {
            return url;
        }

        public int getJumptype() {
            return jumptype;
        }

        public MatchLiveAddress() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: memo, url, then jumptype. Changing one
         * side without the other corrupts every field after the change.
         */
        protected MatchLiveAddress(Parcel in) {
            memo = in.readString();
            url = in.readString();
            jumptype = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(memo);
            dest.writeString(url);
            dest.writeInt(jumptype);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the object holds no file descriptors.
            return 0;
        }

        public static final Creator<MatchLiveAddress> CREATOR = new Creator<MatchLiveAddress>() {
            @Override
            public MatchLiveAddress createFromParcel(Parcel in) {
                return new MatchLiveAddress(in);
            }

            @Override
            public MatchLiveAddress[] newArray(int size) {
                return new MatchLiveAddress[size];
            }
        };
    }

    public ArrayList<MatchLiveAddress> getData() {
        return data;
    }
}
