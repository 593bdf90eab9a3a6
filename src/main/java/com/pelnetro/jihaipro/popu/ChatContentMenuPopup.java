/*
 * Shows a small floating menu with copy and report items above a chat message view. The caller
 * sets the message with setMessage and then calls showAbove. showAbove picks the visible items and
 * the menu width from the message type and sender, then centers the menu over the anchor. Copy
 * puts the text message's copy text on the clipboard. Report opens a dialog of five checkable
 * reasons and hands the message id and the joined reason texts to ReportCallback. MobclickAgent
 * events record the copy and report actions.
 */
package com.pelnetro.jihaipro.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.dialog.AppDialog;
import com.pelnetro.jihaipro.entity.chatroom.ChatImageMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatTextMessage;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 *@desc 聊天消息弹窗菜单.
 *
 */
public class ChatContentMenuPopup extends PopupWindow implements View.OnClickListener {
    /** 上级视窗. */
    private Context context;
    /**复制菜单*/
    private TextView copyView;
    /** 举报菜单. */
    private TextView reportView;
    /** 菜单间分割线. */
    private View dividerView;
    /**
     * Stays 0 until the posted measurement in initViews runs; showAbove falls back to a fixed
     * dimension while it is 0.
     */
    private int menuHeight;
    /**
     * Must be set before showAbove, which shows nothing while it is null.
     */
    private ChatMessage message;

    private ReportCallback listener;

    /**
     * Created on the first report and reused on later ones.
     */
    private AppDialog reportDialog;

    public ChatContentMenuPopup(Context context) {
        this(context, null);
    }

    public ChatContentMenuPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatContentMenuPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        final View root = AppUtils.inflateViewWithParent(R.layout.view_chat_content_menu_layout,
                new FrameLayout(this.context));
        setContentView(root);
        initViews(root);
        // A fully transparent color as the window background.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    private void initViews(final View root) {
        // The height is read in a posted task rather than now, because a freshly inflated view has
        // height 0 until it has been laid out.
        root.post(new Runnable() {
            @Override
            public void run() {
               menuHeight = root.getHeight();
            }
        });
        copyView = (TextView) root.findViewById(R.id.tv_copy);
        reportView = (TextView) root.findViewById(R.id.tv_report);
        dividerView = root.findViewById(R.id.view_divider);
        copyView.setOnClickListener(this);
        reportView.setOnClickListener(this);
    }

    public void setMessage(ChatMessage message) {
        this.message = message;
    }

    public void setListener(ReportCallback listener) {
        this.listener = listener;
    }

    /**
     * Own text messages get copy only, at width ui_120px. Other users' text messages get copy and
     * report with the divider, at ui_226px. Image messages get report only, at ui_120px. Any other
     * message type leaves the width at 0, and nothing is shown.
     */
    public void showAbove(View anchor){
        if (this.message == null) {
            return;
        }
        int width = 0;
        if (this.message instanceof ChatTextMessage) {
            copyView.setVisibility(View.VISIBLE);
            if (this.message.isSelf()) {
                reportView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                width = AppUtils.getDimensionOffset(R.dimen.ui_120px);
            } else {
                reportView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                width = AppUtils.getDimensionOffset(R.dimen.ui_226px);
            }
        } else if (this.message instanceof ChatImageMessage) {
            copyView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            reportView.setVisibility(View.VISIBLE);
            width = AppUtils.getDimensionOffset(R.dimen.ui_120px);
        }
        if (width <= 0) {
            return;
        }
        int aboveHeight = anchor.getHeight();
        if (this.menuHeight <= 0) {
            this.menuHeight = AppUtils.getDimensionOffset(R.dimen.ui_75px);
        }
        // A drop-down sits below the anchor, so the y offset lifts the menu by the anchor height
        // plus its own height, putting its bottom edge at the anchor's top. For example, an anchor
        // 500 px wide and 200 px tall with a menu 226 px wide and 75 px tall gives offsets 137 and
        // -275.
        showAsDropDown(anchor, (anchor.getWidth() - width) / 2, -(aboveHeight + this.menuHeight));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_report:
                // The menu closes first, even when the id is empty and no dialog follows.
                dismiss();
                if (this.message != null) {
                    final String messageId = this.message.getMessageId();
                    if (TextUtils.isEmpty(messageId)) {
                        return;
                    }
                    if (reportDialog == null) {
                        reportDialog = AppDialog.create(this.context, 0.8f);
                    }
                    // Skips reopening a dialog that is already showing. Otherwise a new dialog
                    // view is inflated each time, so reason checks from an earlier report are not
                    // kept.
                    if (!reportDialog.isShowing()) {
                        View dialogView = AppUtils.inflateView(R.layout.view_report_dialog_layout);
                        bindReportDialog(dialogView, reportDialog, messageId);
                        reportDialog.setView(dialogView);
                        reportDialog.show();
                        MobclickAgent.onEvent(v.getContext(), "chat_message_popup_report");
                    }
                }
                break;
            case R.id.tv_copy:
                dismiss();
                if (this.message != null) {
                    if (this.message instanceof ChatTextMessage) {
                        CharSequence content = ((ChatTextMessage) this.message).getCopyTextString();
                        // A null copy text closes the menu without copying; the toast appears only
                        // when the clipboard write reports success.
                        if (content == null) {
                            return;
                        }
                        boolean copySuccess = AppUtils.copyToClipboard(MainApplication.getAppContext(), content, content);
                        if (copySuccess) {
                            AppUtils.showToastRes(R.string.copy_success);
                        }
                    }
                    // This event is logged for any non-null message, not only text ones.
                    MobclickAgent.onEvent(v.getContext(), "chat_message_popup_copy");
                }
                break;
        }
    }

    /**
     * Each of the five reason items toggles its own check. Report joins the texts of the checked
     * items in fixed order, first to fifth, with commas. For example, first and third checked
     * gives "first text,third text". With nothing checked it shows a toast and keeps the dialog
     * open.
     */
    private void bindReportDialog(View view, final AppDialog appDialog, final String messageId){
        final CheckedTextView firstCheckedText = (CheckedTextView) view.findViewById(R.id.checked_first);
        final CheckedTextView secondCheckedText = (CheckedTextView) view.findViewById(R.id.checked_second);
        final CheckedTextView thirdCheckedText = (CheckedTextView) view.findViewById(R.id.checked_third);
        final CheckedTextView fourthCheckedText = (CheckedTextView) view.findViewById(R.id.checked_four);
        final CheckedTextView fifthCheckedText = (CheckedTextView) view.findViewById(R.id.checked_five);
        firstCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstCheckedText.setChecked(!firstCheckedText.isChecked());
            }
        });
        secondCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondCheckedText.setChecked(!secondCheckedText.isChecked());
            }
        });
        thirdCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdCheckedText.setChecked(!thirdCheckedText.isChecked());
            }
        });
        fourthCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fourthCheckedText.setChecked(!fourthCheckedText.isChecked());
            }
        });
        fifthCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fifthCheckedText.setChecked(!fifthCheckedText.isChecked());
            }
        });
        View btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appDialog.dismiss();
            }
        });
        View btnReport = view.findViewById(R.id.btn_report);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder = new StringBuilder();
                if (firstCheckedText.isChecked()) {
                    builder.append(firstCheckedText.getText().toString());
                }
                if (secondCheckedText.isChecked()) {
                    // A comma is added only when text is already present, so the result never
                    // starts with a comma.
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(secondCheckedText.getText().toString());
                }
                if (thirdCheckedText.isChecked()) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(thirdCheckedText.getText().toString());
                }
                if (fourthCheckedText.isChecked()) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(fourthCheckedText.getText().toString());
                }
                if (fifthCheckedText.isChecked()) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(fifthCheckedText.getText().toString());
                }
                if (builder.length() <= 0) {
                    AppUtils.showToastRes(R.string.select_report_content_tips);
                } else {
                    appDialog.dismiss();
                    if (listener != null) {
                        listener.onReport(messageId, builder.toString());
                    }
                    MobclickAgent.onEvent(v.getContext(), "chat_message_dialog_report");
                }
            }
        });
    }

    /**
     * Receives the reported message id and the comma-joined reason texts chosen in the dialog.
     */
    public interface ReportCallback{
        void onReport(String messageId, String content);
    }
}
