/*
 * Builds the login request parameters and models the user in the reply. Callers first create a
 * RequestParams, which encodes the password when it is constructed, then pass it to getParamMap.
 * parse reads the reply into a new LoginEntity that holds data.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.HashMap;

/**
 * 登录请求参数与返回数据
 */
public class LoginEntity extends BaseEntity {
	private User data;

	@Override
	public IEntity parse(String result) {
		return GsonFactory.getGson().fromJson(result, LoginEntity.class);
	}

	public HashMap getParamMap(RequestParams params) {
		HashMap<String, String> paramsMap = createPublicParams();
		paramsMap.put("account", params.account);
		paramsMap.put("password", params.password);
		return paramsMap;
	}

	public RequestParams createRequestParams(final String account, final String password) {
		return new RequestParams(account, password);
	}

	public User getData() {
		return data;
	}

	public void setData(User data) {
		this.data = data;
	}

	public class RequestParams {

		public String account;
		public String password;

		public RequestParams(String account, String password) {
			this.account = account;
			// getParamMap sends whatever AppUtils.md5Encode returned here, not the raw password
			// text.
			this.password = AppUtils.md5Encode(password);
		}
	}
}
