/*
 * Models a list response of jump items and the request that fetches it. parse turns the response
 * JSON into a new JumpListEntity through the shared Gson instance, which fills data with JumpItem
 * objects. getParamMap adds a type value to the common parameters for that request. Each JumpItem
 * can also be passed between Android components as a Parcelable, rebuilt field by field in the
 * order it was written.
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
 * 跳转列表
 */
public class JumpListEntity extends BaseEntity {

	/**
	 * Stays null when the response has no data key, so callers should check it before iterating.
	 */
	private ArrayList<JumpItem> data;

	@Override
	public IEntity parse(String result) {
		// Returns a fresh instance rather than filling this one; this object only serves to pick
		// the target type.
		return GsonFactory.getGson().fromJson(result, JumpListEntity.class);
	}

	@Override
	public HashMap<String, String> getParamMap(String type) {
		// Starts from the shared parameters so every request carries them, then adds or replaces
		// the type key.
		HashMap<String, String> params = createPublicParams();
		params.put("type", type);
		return params;
	}

	public ArrayList<JumpItem> getData() {
		return data;
	}

	public void setData(ArrayList<JumpItem> data) {
		this.data = data;
	}

	public static class JumpItem implements Parcelable {

		private String	id;
		private String	title;
		private String	imgurl;
		private String	url;
		private String	brief;
		private String	sort;
		private int		jumptype;
		private String	code;
		private String	params;
		private int		is_show;

		public int getIs_show() {
			return is_show;
		}

		public void setIs_show(int is_show) {
			this.is_show = is_show;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getBrief() {
			return brief;
		}

		public void setBrief(String brief) {
			this.brief = brief;
		}

		public String getSort() {
			return sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public int getJumptype() {
			return jumptype;
		}

		public void setJumptype(int i) {
			this.jumptype = i;
		}

		public String getParams() {
			return params;
		}

		public void setParams(String params) {
			this.params = params;
		}

		public JumpItem() {}

		/**
		 * Reads in the exact order writeToParcel writes: six strings, jumptype as an int, two more
		 * strings, then is_show as an int. Changing one side without the other shifts every later
		 * field.
		 */
		private JumpItem(Parcel in) {
			id = in.readString();
			title = in.readString();
			imgurl = in.readString();
			url = in.readString();
			brief = in.readString();
			sort = in.readString();
			jumptype = in.readInt();
			code = in.readString();
			params = in.readString();
			is_show = in.readInt();
		}

		@Override
		public int describeContents() {
			// No file descriptors are written, so no special content flags are reported.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(title);
			dest.writeString(imgurl);
			dest.writeString(url);
			dest.writeString(brief);
			dest.writeString(sort);
			dest.writeInt(jumptype);
			dest.writeString(code);
			dest.writeString(params);
			dest.writeInt(is_show);
		}

		public static final Parcelable.Creator<JumpItem>	CREATOR
				= new Parcelable.Creator<JumpItem>() {
			@Override
			public JumpItem createFromParcel(Parcel in) {
				return new JumpItem(in);
			}

			@Override
			public JumpItem[] newArray(int size) {
				return new JumpItem[size];
			}
		};

		@Override
		public String toString() {
			// Lists every field except is_show.
			return "JumpItem [id=" + id + ", title=" + title + ", imgurl="
					+ imgurl + ", url=" + url + ", brief=" + brief + ", sort="
					+ sort + ", jumptype=" + jumptype + ", code=" + code
					+ ", params=" + params + "]";
		}


	}

}
