/*
 * Lets the user send a red packet by entering a total amount and a packet count, then posts both
 * to the server. Two input filters limit what can be typed. Each text watcher copies its field
 * into the shared `money` and `count` fields and calls `updateSummary`. That method is the only
 * place that colours the fields, shows the warning row and enables the send button, so the send
 * click relies on its checks having passed. The amount goes out as a whole number of hundredths. A
 * zero error code ends the screen with `RESULT_OK`.
 */
package com.pelnetro.jihaipro.activity.chatroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 发送红包
 * <p>
 */
public class RedPacketSendActivity extends BaseFragmentActivity {

    /**提示布局*/
    private LinearLayout promptLayout;
    /**提示文字*/
    private TextView promptText;
    /**红包金额输入框*/
    private EditText moneyEdit;
    /**红包个数输入框*/
    private EditText countEdit;
    /**红包总金额提示语*/
    private TextView totalMoneyText;
    /**发送按钮*/
    private Button sendButton;
    /**红包总金额*/
    private double money;
    /**红包个数*/
    private int count;

    /**
     * Left empty; all view lookup and listener wiring happens in `initData`.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before any `findViewById` call below, or every lookup would
        // return null.
        setContentViewWithTitle(R.layout.activity_red_packet_send, "发红包", null);
        promptLayout = (LinearLayout) findViewById(R.id.linear_prompt);
        promptText = (TextView) findViewById(R.id.tv_prompt);
        moneyEdit = (EditText) findViewById(R.id.edit_money);
        countEdit = (EditText) findViewById(R.id.edit_count);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        sendButton = (Button) findViewById(R.id.btn_send);

        // The amount filter keeps the text a positive decimal with at most two fractional digits.
        // Returning an empty string rejects the keystroke, and returning `source` accepts it
        // unchanged.
        moneyEdit.setFilters(new InputFilter[]{  new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Empty `source` is a deletion, which is always allowed through.
                if(TextUtils.isEmpty(source)) {
                    return source;
                }
                // `dest` is the text before this edit, so every check below judges the old text
                // plus the insert position.
                String inputText = dest.toString();
                if(!TextUtils.isEmpty(inputText)) {
                    // Blocks a dot typed in front of existing digits, e.g. turning "5" into ".5".
                    if(TextUtils.equals(source, ".") && dstart == 0) {
                        //防止输入.开头的情况
                        source = "";
                    }
                    if(inputText.contains(".")) {
                        int index = inputText.indexOf(".");
                        // 判断输入后的内容是否超过两位小数
                        if(dstart - index > 2 || ( dstart > index && index + 2 == (inputText.length() - 1) )) {
                            source = "";
                        }
                    }
                }else {
                    // A dot typed into an empty field becomes "0.", so the text never starts with
                    // a dot.
                    if(TextUtils.equals(source, ".")) {
                        //防止首个输入的是.的情况
                        source = "0.";
                    }
                }
                // This parses the text before the edit. Input is refused only once the existing
                // value has already reached 100000, so "99999" can still take one more digit.
                if(StringUtils.parseDoubleOrDefault(inputText, 0) >= 100000) {//最大值不能超过（不包括）100000
                    source = "";
                }
                return source;
            }
        } });
        // The count filter keeps the text a whole number without a leading zero, using the same
        // empty-return convention as the amount filter.
        countEdit.setFilters(new InputFilter[]{  new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if(TextUtils.isEmpty(source)) {
                    return source;
                }
                // A "0" typed at position 0 is dropped, so the count cannot start with zero and a
                // lone "0" cannot be entered.
                if(TextUtils.equals(source, "0") && dstart == 0) {
                    //防止以0开头的内容
                    source = "";
                }
                String inputText = dest.toString();
                // As with the amount, this limit is checked against the value before the
                // keystroke.
                if(StringUtils.parseIntOrDefault(inputText, 0) >= 1000000) {//最大值不能超过（不包括）1000000
                    source = "";
                }
                return source;
            }
        } });
        moneyEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text that cannot be parsed, such as an empty field, counts as 0. That keeps
                // `updateSummary` in its disabled branch.
                money = StringUtils.parseDoubleOrDefault(charSequence.toString(), 0);
                updateSummary(money, count);
            }
        });
        countEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence)) {
                    // Restores the hint only while the count is empty and clears it otherwise.
                    countEdit.setHint(R.string.input_count_tips);
                }else {
                    countEdit.setHint("");
                }
                // Both watchers pass the two shared fields, so each summary sees the latest value
                // of the field that did not change.
                count = StringUtils.parseIntOrDefault(charSequence.toString(), 0);
                updateSummary(money, count);
            }
        });

        sendButton.setOnClickListener(this);
        findViewById(R.id.linear_money).setOnClickListener(this);
        findViewById(R.id.linear_count).setOnClickListener(this);
        findViewById(R.id.linear_content).setOnClickListener(this);

        // The warning row starts hidden and the button starts disabled. `updateSummary(0, 0)` then
        // confirms that state and renders "0.00".
        promptLayout.setVisibility(View.GONE);
        sendButton.setEnabled(false);
        updateSummary(money, count);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns through the superclass back handling, skipping any override in this class.
            case R.id.lly_left://返回
                super.onBackPressed();
                break;
            case R.id.btn_send://发送
                // Converts the amount to whole hundredths. `Math.round` absorbs floating error:
                // 0.29 * 100 is 28.999999999999996, which a plain cast would cut to 28, while
                // rounding gives 29. 12.34 is sent as 1234.
                sendRedPacket((int) Math.round(money * 100), count);
                MobclickAgent.onEvent(this,"chat_red_packet_send");
                break;
            // Tapping anywhere on the amount row focuses the field, opens the keyboard and puts
            // the cursor after the last character.
            case R.id.linear_money:
                moneyEdit.requestFocus();
                ResUtils.showSoftKeyboard(moneyEdit);
                String moneyInputContent = moneyEdit.getText().toString();
                if(!TextUtils.isEmpty(moneyInputContent)) {
                    moneyEdit.setSelection(moneyInputContent.length());
                }
                break;
            case R.id.linear_count:
                countEdit.requestFocus();
                ResUtils.showSoftKeyboard(countEdit);
                String countInputContent = countEdit.getText().toString();
                if(!TextUtils.isEmpty(countInputContent)) {
                    countEdit.setSelection(countInputContent.length());
                }
                break;
            // A tap on the content row only closes the keyboard. `moneyEdit` is passed just as the
            // view that supplies the window.
            case R.id.linear_content:
                ResUtils.hideSoftKeyboard(moneyEdit);
                break;
        }
    }

    /**
     * 更新摘要信息
     * @param money 红包总金额
     * @param count 红包总个数
     */
    private void updateSummary(double money, int count) {
        // The button is enabled only when the amount is above 0, the count is above 0, each share
        // is at least 0.01 and no warning text was set. For example, 10 over 3 packets gives 3.33
        // each and enables the button.
        boolean isEnable = false;
        String promptMessage = "";
        if(money > 0) {
            if(money > 10000) {
                promptMessage = ResUtils.getString(R.string.red_packet_total_money_tips);
                moneyEdit.setTextColor(ResUtils.getColor(R.color.text_red_color));
            }else {
                moneyEdit.setTextColor(ResUtils.getColor(R.color.text_black_color));
            }
            if(count > 0) {
                isEnable = true;
                // Example: 0.05 over 10 packets gives 0.005, below 0.01. Both fields turn red and
                // this message replaces any total-limit message.
                double singleMoney = money / count;
                if(singleMoney < 0.01) {
                    promptMessage = ResUtils.getString(R.string.red_packet_single_money_tips);
                    moneyEdit.setTextColor(ResUtils.getColor(R.color.text_red_color));
                    countEdit.setTextColor(ResUtils.getColor(R.color.text_red_color));
                    isEnable = false;
                }else {
                    moneyEdit.setTextColor(ResUtils.getColor(R.color.text_black_color));
                    countEdit.setTextColor(ResUtils.getColor(R.color.text_black_color));
                }
            }else {
                // With no valid count, only the count colour is reset. The amount colour stays as
                // set by the limit check just above.
                countEdit.setTextColor(ResUtils.getColor(R.color.text_black_color));
            }
        }else {
            moneyEdit.setTextColor(ResUtils.getColor(R.color.text_black_color));
            countEdit.setTextColor(ResUtils.getColor(R.color.text_black_color));
        }
        if(!TextUtils.isEmpty(promptMessage)) {
            promptLayout.setVisibility(View.VISIBLE);
            promptText.setText(promptMessage);
            isEnable = false;
        }else {
            promptLayout.setVisibility(View.GONE);
        }
        // The total is always shown with two decimals. The number is bold and the currency suffix
        // is drawn at 40% size.
        String moneyStr = StringUtils.formatDouble(money, 2);
        String cont = moneyStr + " 嗨币";
        SpannableStringBuilder builder = new SpannableStringBuilder(cont);
        //设置高亮风格1
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, moneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置高亮风格2
        builder.setSpan(new RelativeSizeSpan(0.40f),moneyStr.length(), cont.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalMoneyText.setText(builder);
        sendButton.setEnabled(isEnable);
    }

    /**
     * 发送红包
     * @param money 红包总金额
     * @param count 红包个数
     */
    private void sendRedPacket(int money, int count) {
        // The amount is already in hundredths and the count is a packet number, both sent as
        // decimal strings alongside the shared parameters.
        HashMap<String,String> params = BaseEntity.createPublicParams();
        params.put("money", money + "");
        params.put("num", count + "");
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/RedPacket/create");
        BaseEntity baseEntity = new BaseEntity();
        // The loading indicator is shown before the request and hidden in `onFinish`, which the
        // handler names as the closing callback.
        new HttpRequest(url, pageName, params, baseEntity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestId) {
               hideLoading();
            }

            @Override
            public void onBeforeRequest(Response response, int requestId) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity baseEntity, int requestId) {
                BaseEntity result = (BaseEntity) baseEntity;
                if(result != null) {
                    // Error code 0 means success: the caller receives `RESULT_OK` and this screen
                    // closes.
                    if(result.getErrno() == 0) {
                        setResult(RESULT_OK);
                        finish();
                    }else if (result.getErrno() == 2202) {
                        //余额不足
                        saveStringPref(result.getErrmsg(), "余额不足，请充值后再试");
                        String url = ApiUrls.joinStrings(ApiUrls.H5_HOST, "/page/new_pay?ordertype=buy", "&talkroom=bonus");
                        BrowserActivity.launch(RedPacketSendActivity.this, url);
                    }else {
                        saveIntPref(result.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestId) {
                // A transport failure only shows a toast, so the screen stays open and the entered
                // values remain.
                ResUtils.showToastRes(R.string.request_error);
            }
        });
    }

    /**
     * 打开发红包页面
     */
    public static void start(Context context) {
        // A null context is ignored rather than throwing.
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, RedPacketSendActivity.class);
        // Android requires `FLAG_ACTIVITY_NEW_TASK` when an activity is started from a context
        // that is not an activity.
        if(!(context instanceof Activity)) {
            // 非activity环境需要添加该属性
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // `CLEAR_TOP` together with `SINGLE_TOP` reuses an existing instance of this screen on the
        // stack instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 打开发红包页面
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        // A fragment that is not attached has no context, so nothing is launched.
        if(fragment == null || fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), RedPacketSendActivity.class);
        // `setFlags` replaces any flags on the intent. The single-top flag is then added on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**简单TextWatch实现*/
    private static abstract class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
