/*
 * Holds the reply to a JiHaiHao account query. parse decodes it with the shared Gson into a
 * GetJiHaiHaoInfoEntity whose data field is a JiHaiHaoInfo. JiHaiHaoInfo carries real-name
 * details, profile fields, review state and ranking. It implements Parcelable so it can be placed
 * in an Intent or Bundle and rebuilt through CREATOR. writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order. The constants name some close_type
 * values and three string codes.
 */
package com.pelnetro.jihaipro.entity.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 功能描述:获取机海号信息实体
 */
public class GetJiHaiHaoInfoEntity extends BaseEntity {
    /**
     * Null when the reply has no data key, so getData callers must check before reading.
     */
    private JiHaiHaoInfo data;
    @Override
    public IEntity parse(String jsonStr) {
        Gson gson = GsonFactory.getGson();
        return gson.fromJson(jsonStr, GetJiHaiHaoInfoEntity.class);
    }

    public JiHaiHaoInfo getData() {
        return data;
    }

    public void setData(JiHaiHaoInfo data) {
        this.data = data;
    }

    public static class JiHaiHaoInfo implements Parcelable {
        /**
         * Values for close_type. They do not follow the declaration order: CLOSURE is 1 and AUDIT
         * is 2, so always use the names rather than assuming a sequence.
         */
        public static final int CLOSE_TYPE_NORMAL = 0;
        public static final int CLOSE_TYPE_AUDIT = 2;
        public static final int CLOSE_TYPE_CLOSURE = 1;
        /**
         * String codes compared as text, not ints. Only "0", "2" and "3" are named here.
         */
        public static final String ADDIT_WAIT_CHECK = "0";
        public static final String ADDIT_REJECT = "2";
        public static final String ADDIT_CANCEL = "3";
        //申请日期
        private String apply_time;
        //姓名
        private String real_name;
        // 用户身份证号
        private String real_id;
        //用户手机号码
        private String real_phone;
        private String check_phone;
        // 实名图片url
        private String real_img_url;
        //　图片命名Id
        private String real_img_name;
        //　昵称
        private String nickname;
        //　头像
        private String avatar;
        //　简介
        private String intro;
        private String status;
        private String audit;
        private String modify;
        // 错误原因
        private String err_msg;
        //　排位
        private int mp_rank;
        //　积分
        private int mp_points;
        //　关闭时间
        private String close_time;
        //　关闭类型
        private int close_type;

        /**
         * The explicit no-arg constructor is needed because declaring the Parcel constructor
         * removes the implicit one, and callers and Gson can use this one to create empty
         * instances.
         */
        public JiHaiHaoInfo() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: fourteen strings, two ints, one string,
         * one int. Adding or moving a field in only one of the two methods shifts every later read
         * and yields a corrupted object.
         */
        private JiHaiHaoInfo(Parcel in) {
            apply_time = in.readString();
            real_name = in.readString();
            real_id = in.readString();
            real_phone = in.readString();
            check_phone = in.readString();
            real_img_url = in.readString();
            real_img_name = in.readString();
            nickname = in.readString();
            avatar = in.readString();
            intro = in.readString();
            status = in.readString();
            audit = in.readString();
            modify = in.readString();
            err_msg = in.readString();
            mp_rank = in.readInt();
            mp_points = in.readInt();
            close_time = in.readString();
            close_type = in.readInt();
        }

        /**
         * Parcelable requires a public static field named CREATOR, which the framework looks up by
         * that name when unparceling, so the name must stay as it is.
         */
        public static final Creator<JiHaiHaoInfo> CREATOR = new Creator<JiHaiHaoInfo>() {
            @Override
            public JiHaiHaoInfo createFromParcel(Parcel in) {
                return new JiHaiHaoInfo(in);
            }

            @Override
            public JiHaiHaoInfo[] newArray(int size) {
                // Returns an array of nulls of the requested size; the framework fills it.
                return new JiHaiHaoInfo[size];
            }
        };

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getReal_id() {
            return real_id;
        }

        public void setReal_id(String real_id) {
            this.real_id = real_id;
        }

        public String getReal_phone() {
            return real_phone;
        }

        public void setReal_phone(String real_phone) {
            this.real_phone = real_phone;
        }

        public String getCheck_phone() {
            return check_phone;
        }

        public void setCheck_phone(String check_phone) {
            this.check_phone = check_phone;
        }

        public String getReal_img_url() {
            return real_img_url;
        }

        public void setReal_img_url(String real_img_url) {
            this.real_img_url = real_img_url;
        }

        public String getReal_img_name() {
            return real_img_name;
        }

        public void setReal_img_name(String real_img_name) {
            this.real_img_name = real_img_name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAudit() {
            return audit;
        }

        public void setAudit(String audit) {
            this.audit = audit;
        }

        public String getModify() {
            return modify;
        }

        public void setModify(String modify) {
            this.modify = modify;
        }

        public String getErr_msg() {
            return err_msg;
        }

        public void setErr_msg(String err_msg) {
            this.err_msg = err_msg;
        }

        public int getMp_rank() {
            return mp_rank;
        }

        public void setMp_rank(int mp_rank) {
            this.mp_rank = mp_rank;
        }

        public int getMp_points() {
            return mp_points;
        }

        public void setMp_points(int mp_points) {
            this.mp_points = mp_points;
        }

        public String getClose_time() {
            return close_time;
        }

        public void setClose_time(String close_time) {
            this.close_time = close_time;
        }

        public int getClose_type() {
            return close_type;
        }

        public void setClose_type(int close_type) {
            this.close_type = close_type;
        }



        @Override
        public String toString() {
            // Lists every field in declaration order, with strings inside single quotes and ints
            // bare. A null string prints as 'null', which looks the same as the text "null".
            return "JiHaiHaoInfo{" +
                    "apply_time='" + apply_time + '\'' +
                    ", real_name='" + real_name + '\'' +
                    ", real_id='" + real_id + '\'' +
                    ", real_phone='" + real_phone + '\'' +
                    ", check_phone='" + check_phone + '\'' +
                    ", real_img_url='" + real_img_url + '\'' +
                    ", real_img_name='" + real_img_name + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", intro='" + intro + '\'' +
                    ", status='" + status + '\'' +
                    ", audit='" + audit + '\'' +
                    ", modify='" + modify + '\'' +
                    ", err_msg='" + err_msg + '\'' +
                    ", mp_rank=" + mp_rank +
                    ", mp_points=" + mp_points +
                    ", close_time='" + close_time + '\'' +
                    ", close_type=" + close_type +
                    '}';
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor, the only case the
            // CONTENTS_FILE_DESCRIPTOR flag marks.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order defines the parcel layout the private constructor reads back. Null
            // strings survive the round trip, because Parcel.writeString accepts null and
            // readString returns it. flags is not used, since only strings and ints are written.
            dest.writeString(apply_time);
            dest.writeString(real_name);
            dest.writeString(real_id);
            dest.writeString(real_phone);
            dest.writeString(check_phone);
            dest.writeString(real_img_url);
            dest.writeString(real_img_name);
            dest.writeString(nickname);
            dest.writeString(avatar);
            dest.writeString(intro);
            dest.writeString(status);
            dest.writeString(audit);
            dest.writeString(modify);
            dest.writeString(err_msg);
            dest.writeInt(mp_rank);
            dest.writeInt(mp_points);
            dest.writeString(close_time);
            dest.writeInt(close_type);
        }
    }
}
