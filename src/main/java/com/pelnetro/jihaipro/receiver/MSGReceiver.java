/*
 * Fills a verification-code input field from incoming SMS. The target field and keyword come from
 * the constructor or setTarget; the no-argument constructor leaves both null, so nothing is
 * matched until setTarget is called. On each SMS-received broadcast, the message parts are scanned
 * for the keyword, and the digits following it are written into the field.
 */
package com.pelnetro.jihaipro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.EditText;

import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.StringUtils;

/**
 *
 * @description 短信广播接收器
 *
 */
public class MSGReceiver extends BroadcastReceiver {

	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private EditText codeInput;
	private String keyword;

	public MSGReceiver() {
	}

	public MSGReceiver(EditText codeTextView, String keyword) {
		this.codeInput = codeTextView;
		this.keyword = keyword;
	}

	/**
	 * 设置要发生变化的输入框而关注的短信关键字
	 */
	public void setTarget(EditText codeTextView, String keyword) {
		this.codeInput = codeTextView;
		this.keyword = keyword;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent || null == intent.getAction()) {
			return;
		}

		final String action = intent.getAction();

		LogUtil.logDebug(getClass(), "SMS Receive");

		if (SMS_RECEIVED_ACTION.equals(action)) {
			final Bundle extras = intent.getExtras();
			if (null != extras) {
				final Object pdus[] = (Object[]) extras.get("pdus");
				if (null != pdus) {
					for (final Object idx : pdus) {
						final SmsMessage msg = SmsMessage.createFromPdu((byte[]) idx);

						// A null message ends the whole scan, not just this part, so later parts
						// are never checked.
						if (null == msg) {
							return;
						}

						final String content = msg.getMessageBody();
						final String sender = msg.getOriginatingAddress();
						LogUtil.logDebug(getClass(), "SMS_sender:" + sender);

						if (null != content && null != keyword && content.contains(keyword)) {
							// Example: keyword "code:" in "Your code:482913 ok" puts s just past
							// the colon and yields "482913"; for "code:12" the end is clamped to
							// the string length, yielding "12".
							final int s = content.indexOf(keyword) + keyword.length();
							// 关键字后最多取 6 位作为验证码
							final String confirm_code = content.substring(s, Math.min(s + 6, content.length()));
							LogUtil.logDebug(getClass(), "confirm_code received");

							String code = StringUtils.extractNumber(confirm_code);

							if (null != codeInput) {
								codeInput.setText(code);
							}
							// Only the first matching part is used; the remaining parts are
							// skipped.
							return;
						}
						LogUtil.logDebug(getClass(), "not our message.");
					}
				}
			}
		}
	}
}
