/*
 * Runs the bottom input bar of a chat room, with a text field, a send/more toggle, an emoticon
 * pager, a more-menu grid and a gift popup. One InputMode field records which panel is open.
 * setMode hides the old panel, shows the new one, then tells the ChatInputListener. Typed text and
 * picked images become ChatMessage objects. Their send and upload status changes as they pass
 * through an OSS upload and a POST to /chat/send, and each change goes to onMessageUpdated. Gifts
 * are POSTed to /chat/present with retries, and the room config from ChatRoomManager decides which
 * entries appear.
 */
package com.pelnetro.jihaipro.view.chat.gift;

import android.Manifest;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.chatroom.BlackUserListActivity;
import com.pelnetro.jihaipro.activity.chatroom.RedPacketSendActivity;
import com.pelnetro.jihaipro.activity.push.LivePushActivity;
import com.pelnetro.jihaipro.activity.share.ChatRoomShareActivity;
import com.pelnetro.jihaipro.adapter.ChatMoreMenuAdapter;
import com.pelnetro.jihaipro.adapter.EmoticonAdapter;
import com.pelnetro.jihaipro.adapter.ViewListPagerAdapter;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseShareEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatGiftMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatImageMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatMoreMenuItem;
import com.pelnetro.jihaipro.entity.chatroom.ChatResultEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatRoomConfigEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatTextMessage;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.oss.OssUploader;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.AddPicturePopup;
import com.pelnetro.jihaipro.popu.ChatGiftPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.ChatRoomManager;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.recommend.BaseBannerView;
import com.pelnetro.jihaipro.view.muli_image_selector.ImageSelectorBuilder;
import com.pelnetro.jihaipro.view.muli_image_selector.MultiImageSelectorFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

/**
 * 描述：
 * 聊天室底部输入栏
 */
public class ChatInputBar extends BaseBannerView implements View.OnClickListener, ChatGiftPopup.GiftSendListener {


    /**
     * Integer mode codes; MODE_GIFT and MODE_GIFT_ALIAS share the value 1, so code switching on
     * these ints cannot tell them apart.
     */
    public static final int MODE_TEXT = 0;
    public static final int MODE_GIFT = 1;
    public static final int MODE_EMOTICON = 2;
    public static final int MODE_GIFT_ALIAS = 1;

    private EditText editText;
    private IconTextView moreIcon;
    private TextView sendButton;
    private TextView promptText;
    /**
     * Starts at NONE so the first setMode call has no panel to hide; setMode assigns it only after
     * the new panel is shown.
     */
    private InputMode mode = InputMode.NONE;

    private LinearLayout emoticonLayout; // 表情面板父View
    private ViewPager emoticonPager; // 展示表情
    /**
     * Set at the end of initEmoticonPanel so the pager, its pages and the dot row are built once,
     * on the first emoticon tap.
     */
    private boolean emoticonLoaded;
    /**
     * Pixel distance between two adjacent indicator dots, measured after layout; it stays 0 until
     * that measurement runs, so the current-dot marker does not move before then.
     */
    private int pointSpacing;

    private ChatGiftPopup giftPopup;
    private AddPicturePopup picturePopup;
    private GridView menuGrid;

    private LinearLayout moreLayout;
    private ChatMoreMenuAdapter moreAdapter;
    private ChatInputListener listener;
    private Fragment fragment;
    /**
     * Text of the last message accepted by sendInputText; an identical next message is refused
     * with a repeat prompt.
     */
    private String lastSentText;
    /**
     * Posted by showPrompt to hide the prompt; it is removed before each new post, so every new
     * prompt gets a full delay.
     */
    private Runnable hidePromptTask = new Runnable() {
        @Override
        public void run() {
            if (promptText != null) {
                promptText.setVisibility(View.GONE);
            }
        }
    };

    public ChatInputBar(Activity activity, ViewGroup root, ChatInputListener listener) {
        super(activity, root);
        this.listener = listener;
    }


    @Override
    protected void initViews(View view) {
        // Finds every view first, because applyConfig and the listeners below use them.
        editText = (EditText) view.findViewById(R.id.edit_content);

        emoticonLayout = (LinearLayout) view.findViewById(R.id.linear_emoticon);
        moreLayout = (LinearLayout) view.findViewById(R.id.linear_more);
        moreIcon = (IconTextView) view.findViewById(R.id.icon_text_more);
        sendButton = (TextView) view.findViewById(R.id.tv_send);
        promptText = (TextView) view.findViewById(R.id.tv_prompt);
        emoticonPager = (ViewPager) view.findViewById(R.id.view_pager_emoticon);
        menuGrid = (GridView) view.findViewById(R.id.gv_menu_list);

        // 设置监听, 同时读取配置
        applyConfig(ChatRoomManager.getInstance().getConfig(), view);

        moreIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is only spaces and newlines counts as empty, e.g. "  \n " trims to "",
                // so the more icon returns and the send button hides.
                if(TextUtils.isEmpty(s) || TextUtils.isEmpty(s.toString().trim().replace("\n",""))) {
                    moreIcon.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    moreIcon.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The keyboard's send action goes through the same sendInputText path as the send button,
        // including the empty and repeat checks.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                if (id == EditorInfo.IME_ACTION_SEND) {
                    sendInputText(textView.getEditableText());
                    return true;
                }
                return false;
            }
        });

        // Focusing the field switches to TEXT mode, which in setMode hides any open emoticon or
        // more panel.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setMode(InputMode.TEXT);
                }
            }
        });

        // The length filter runs first and this filter gets its output, so the chat text filter
        // only ever sees input already cut to fit the 1000-character limit.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return ChatTextMessage.filterInputText(getActivity(), source);
            }
        };

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000), filter});

        promptText.setVisibility(View.GONE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_input_bar;
    }

    @Override
    protected void bindData(Object data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The emoticon and gift icons only reach here when applyConfig showed them, since it
            // attaches this listener only to visible icons.
            case R.id.icon_text_emoticon: // 点击表情图标
                if (!emoticonLoaded) {
                    initEmoticonPanel();
                }
                // Tapping the same icon again toggles back to NONE; switching from TEXT hides the
                // keyboard first through hideMode.
                setMode(mode == InputMode.EMOTICON ? InputMode.NONE : InputMode.EMOTICON);
                MobclickAgent.onEvent(getActivity(), "chat_input_emoticon");
                break;

            case R.id.icon_text_more: // 点击更多图标
                // The menu is rebuilt here only when there is no adapter yet or it is empty;
                // otherwise only the item click listener is set again.
                initMoreMenu();
                setMode(mode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
                MobclickAgent.onEvent(getActivity(), "chat_input_more");
                break;

            case R.id.iv_gift: // 点击赠送礼物
                // setMode has no GIFT case, so this only closes the previous panel or keyboard;
                // the popup itself is created once and then reused.
                setMode(mode == InputMode.GIFT ? InputMode.NONE : InputMode.GIFT);
                if (giftPopup == null) {
                    giftPopup = new ChatGiftPopup(getActivity());
                    giftPopup.setGiftSendListener(this);
                }
                giftPopup.show(view);
                MobclickAgent.onEvent(getActivity(), "chat_input_gift");
                break;

            case R.id.tv_send: // 发送聊天消息
                sendInputText(editText.getText());
                MobclickAgent.onEvent(getActivity(), "chat_message_send");
                break;

            default:
                break;
        }
    }

    @Override
    public void onGiftMessage(ChatGiftMessage giftMessage) {
        if (listener != null) {
            listener.onGiftSent(giftMessage);
        }
    }

    @Override
    public void onGiftSent(int giftId, int count) {
        sendGiftRequest(ChatRoomManager.getInstance().getRoomId(), giftId, count, 0);
    }

    @Override
    public void release() {
        // Clearing the listener makes later upload and network callbacks skip their updates, since
        // every listener call here checks for null.
        super.release();
        if (listener != null) {
            listener = null;
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns false when it closed the emoticon or more panel, so the host should stop there;
     * otherwise it returns true and the host handles back itself. From GIFT the mode is reset to
     * NONE first, and the method then returns true.
     */
    public boolean handleBackPressed() {
        if (mode == InputMode.GIFT) {
            setMode(InputMode.NONE);
        }
        boolean isActivityPop;
        if (mode == InputMode.EMOTICON || mode == InputMode.MORE) {
            setMode(InputMode.NONE);
            isActivityPop = false;
        } else {
            isActivityPop = true;
        }
        return isActivityPop;
    }

    public void setMode(InputMode inputMode) {
        // Asking for the current mode does nothing, and the listener is not notified.
        if (mode == inputMode) {
            return;
        }
        // The old panel is hidden before the new one is shown, e.g. going from EMOTICON to MORE
        // hides the emoticon layout and then shows the more layout.
        hideMode(mode);
        switch (inputMode) {
            case TEXT:
                // Gaining focus here fires the focus listener, which calls setMode(TEXT) again
                // before mode is assigned below.
                if (editText.requestFocus()) {
                    AppUtils.showSoftKeyboard(editText);
                }
                break;

            case EMOTICON:
                emoticonLayout.setVisibility(View.VISIBLE);
                break;

            case MORE:
                moreLayout.setVisibility(View.VISIBLE);
                break;

            case NONE:
                emoticonLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        // Assigned after the switch, so hideMode above always sees the previous mode.
        mode = inputMode;
        if (listener != null) {
            listener.onModeChanged(inputMode);
        }
    }

    /**
     * Undoes only what the given mode showed; NONE and GIFT have nothing to hide here.
     */
    private void hideMode(InputMode poMode) {
        switch (poMode) {
            case TEXT:
                // The keyboard is hidden and focus cleared, so a later tap on the field fires the
                // focus listener again and re-enters TEXT mode.
                AppUtils.hideInputMethod(editText);
                editText.clearFocus();
                break;
            case EMOTICON:
                emoticonLayout.setVisibility(View.GONE);
                break;
            case MORE:
                moreLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Closes any panel before sending; a null or empty list then does nothing else.
     */
    public void sendImages(List<MultiImageSelectorFragment.Image> images) {
        setMode(InputMode.NONE);
        if(images == null || images.isEmpty()) {
            return;
        }
        // Each image gets its own message and its own upload, so with three images three uploads
        // run separately.
        for(int i = 0; i < images.size(); i++) {
            MultiImageSelectorFragment.Image image = images.get(i);
            ChatImageMessage message = new ChatImageMessage(image.path);

            message.setUploadImageWidth(image.width);
            message.setUploadImageHeight(image.height);
            // The MIME string is stored as a format code; sendImage turns it back into a suffix
            // for the upload.
            message.setImageFormat(ChatUtils.getMimeTypeCode(image.mimeType));
            sendImage(message);
        }
    }

    private void sendImage(final ChatImageMessage message) {
        // 已上传成功的图片直接发送
        if (message.getUploadStatus() == 4) {
            message.setSendStatus(1);
            sendChatMessage(ChatRoomManager.getInstance().getRoomId(), message);
            return;
        }
        String suffix = ChatUtils.getImageMimeType(message.getImageFormat());
        // The upload listener changes the same message object, so the host sees one message
        // advance through start, progress, success or failure.
        OssUploader.getInstance().uploadWithProgress(message.getFilePath(), suffix, new OssUploader.UploadListener() {

            @Override
            public void onStart(String fileName) {
                // The send status is set when the upload starts, before any network send, so the
                // host can show the image at once.
                message.setSendStatus(1);
                message.setUploadStatus(1);
                message.setFileName(fileName);
                if (listener != null) {
                    listener.onMessageUpdated(message);
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, String url) {
                message.setUploadStatus(4);
                message.setImageUrl(url);
                if (listener != null) {
                    listener.onMessageUpdated(message);
                }
                // The send is started only after the URL is stored, because the send JSON is built
                // from the message.
                sendChatMessage(ChatRoomManager.getInstance().getRoomId(), message);
            }

            @Override
            public void onFailure(PutObjectRequest request, String errorMessage) {
                // A failed upload also marks the send as failed; sendChatMessage is never called
                // on this path.
                message.setSendStatus(2);
                message.setUploadStatus(3);
                if (listener != null) {
                    listener.onMessageUpdated(message);
                }
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress fields are set on the calling thread, but the listener is called on the
                // UI thread and only while the activity is not finishing.
                message.setUploadStatus(2);
                message.setCurrentSize(currentSize);
                message.setTotalSize(totalSize);
                final Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onMessageUpdated(message);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Entry point for re-sending; only text and image messages are handled, and other ChatMessage
     * types are ignored.
     */
    public void sendMessage(ChatMessage message) {
        if(message instanceof ChatTextMessage) {
            this.sendTextMessage((ChatTextMessage) message);
        } else if(message instanceof ChatImageMessage) {
            this.sendImage((ChatImageMessage) message);
        }
    }

    /**
     * Returns null before initViews has set the field, and otherwise the live Editable, not a
     * copy.
     */
    public CharSequence getInputText() {
        if (editText == null) {
            return null;
        }
        return editText.getText();
    }

    public void setInputText(CharSequence text) {
        if (editText == null) {
            return;
        }
        editText.setText(text);
    }

    private void clearInput() {
        if (editText != null) {
            editText.setText("");
        }
    }

    private void showPrompt(String message) {
        if (promptText == null) {
            return;
        }
        // Removes the pending hide so an earlier prompt cannot hide this one early; the new text
        // then stays for 2000 ms.
        promptText.removeCallbacks(hidePromptTask);
        promptText.setText(message);
        promptText.setVisibility(View.VISIBLE);
        promptText.postDelayed(hidePromptTask, 2000);
    }

    private void sendInputText(Editable editable) {
        // Only zero-length input is refused here; the whitespace check in the text watcher only
        // changes which button is shown.
        if (TextUtils.isEmpty(editable)) {
            // 发送内容不能为空
            showPrompt(AppUtils.getStringRes(R.string.input_content_empty_hint));
            return;
        }
        String text = editable.toString();
        // The match is exact, e.g. after sending "hi" another "hi" is refused while "hi " is
        // accepted.
        if (TextUtils.equals(text, lastSentText)) {
            showPrompt(AppUtils.getStringRes(R.string.input_content_repeat_tips));
            return;
        }
        // The text is recorded and the field cleared before the message is built and sent, so the
        // field is empty even if the send later fails.
        lastSentText = text;
        clearInput();
        ChatTextMessage message = new ChatTextMessage(editable);
        sendTextMessage(message);
    }

    private void sendTextMessage(ChatTextMessage message) {
        // 更新界面
        message.setSendStatus(1);
        if (listener != null) {
            listener.onMessageUpdated(message);
        }
        // 发送消息
        sendChatMessage(ChatRoomManager.getInstance().getRoomId(), message);
    }

    /**
     * Does nothing until both the config and the content view exist.
     */
    public void updateConfig() {
        ChatRoomConfigEntity.ChatRoomConfigData config = ChatRoomManager.getInstance().getConfig();
        if (config == null) {
            return;
        }
        View view = getContentView();
        if (view == null) {
            return;
        }
        this.applyConfig(config, view);

        // 已初始化, 重新配置
        if (moreAdapter != null) {
            List<ChatMoreMenuItem> list = buildMoreMenu(config);
            moreAdapter.replaceAll(list);
            if (menuGrid != null) {
                menuGrid.setAdapter(moreAdapter);
            }
        }
    }

    private void applyConfig(ChatRoomConfigEntity.ChatRoomConfigData config, View view) {
        boolean showGift = false;
        boolean showEmoticon = false;

        if (config != null) {
            // Emoticons show only when open_face is 1; gifts show for any non-empty send_gift
            // value other than "hide".
            showEmoticon = config.getOpen_face() == 1;
            String strGift = config.getSend_gift();
            showGift = !TextUtils.isEmpty(strGift) && !TextUtils.equals(strGift, "hide");
        }

        ImageView giftView = (ImageView) view.findViewById(R.id.iv_gift);
        IconTextView emoticonView = (IconTextView) view.findViewById(R.id.icon_text_emoticon);
        if (showGift) {
            giftView.setVisibility(View.VISIBLE);
            // The click listener is attached only when an icon is shown; a hidden icon is GONE and
            // cannot be tapped.
            giftView.setOnClickListener(this);
        } else {
            giftView.setVisibility(View.GONE);
        }
        if (showEmoticon) {
            emoticonView.setVisibility(View.VISIBLE);
            emoticonView.setOnClickListener(this);
        } else {
            emoticonView.setVisibility(View.GONE);
        }
    }

    private void initEmoticonPanel() {
        if (emoticonLayout == null) {
            return;
        }
        View view = getContentView();
        List<View> pages = new ArrayList<>();
        // 表情一共有90个，每页放23个，共4页
        int totalCount = 90;
        int pageCount = 4;
        int eachPageCount = totalCount / pageCount + 1;
        for (int i = 0; i < pageCount; i++) {
            View pageView = AppUtils.inflateView(R.layout.item_emoticon_page_layout);
            loadEmoticonPage(pageView, totalCount, i, pageCount, eachPageCount);
            pages.add(pageView);
        }
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(pages);
        final FrameLayout framePoint = (FrameLayout) view.findViewById(R.id.frame_point);
        final View currentPoint = view.findViewById(R.id.view_point_current);

        // All 4 pages stay attached, so swiping never rebuilds a grid.
        emoticonPager.setOffscreenPageLimit(pageCount);
        emoticonPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (framePoint.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The current dot moves with the swipe, e.g. with 32 px spacing, position 1 and
                // offset 0.5 give a left margin of 32 + 16 = 48 px.
                int leftMargin = position * pointSpacing + (int) (pointSpacing * positionOffset);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) currentPoint.getLayoutParams();
                layoutParams.leftMargin = leftMargin;
                currentPoint.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        emoticonPager.setAdapter(pagerAdapter);

        framePoint.setVisibility(View.VISIBLE);
        final LinearLayout pointLayout = (LinearLayout) view.findViewById(R.id.linear_point);
        // The dots are added below, after this listener is registered, so the first layout pass
        // that measures them runs afterwards; the listener removes itself after that one
        // measurement.
        pointLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pointLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int count = pointLayout.getChildCount();
                if (count > 1) {
                    // Spacing is the left-edge gap between dot 0 and dot 1, which is the 12 px dot
                    // width plus the 20 px margin in the layout's units.
                    pointSpacing = pointLayout.getChildAt(1).getLeft() - pointLayout.getChildAt(0).getLeft();
                }
            }
        });

        int pointWidth = AppUtils.getDimensionOffset(R.dimen.ui_12px);
        int leftMargin = AppUtils.getDimensionOffset(R.dimen.ui_20px);

        // Dots are rebuilt from scratch, one per page, and only dots after the first get the left
        // margin.
        pointLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            View pointView = new View(getActivity());
            pointView.setBackgroundResource(R.drawable.circle_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointWidth, pointWidth);
            if (i > 0) {
                layoutParams.leftMargin = leftMargin;
            }
            pointView.setLayoutParams(layoutParams);
            pointLayout.addView(pointView);
        }

        emoticonLoaded = true;
    }

    private void loadEmoticonPage(View view, int totalCount, int pageIndex, int pageCount, int eachPageCount) {
        // The last page ends at totalCount, not at the next multiple, so it takes the remainder,
        // 69 to 90.
        int start = pageIndex * eachPageCount;
        int end = pageIndex == pageCount - 1 ? totalCount : eachPageCount * (pageIndex + 1);
        GridView gridView = (GridView) ViewHelper.findView(view, R.id.gv_emoticon_list);
        IconTextView deleteButton = (IconTextView) ViewHelper.findView(view, R.id.icon_text_delete);
        List<Drawable> drawables = new ArrayList<>();
        InputStream inputStream = null;
        AssetManager assetManager = getActivity().getAssets();
        for (int i = start; i < end; i++) {
            try {
                // Assets are loaded by numeric file name; a file that fails to open is logged and
                // skipped, so the page gets fewer drawables.
                inputStream = assetManager.open(String.format(Locale.getDefault(), "emoticon/%d.png", i)); // 获取文件的字节流
                drawables.add(new BitmapDrawable(AppUtils.getResources(), inputStream));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The page's first index is given to the adapter with its drawables, and the index the
        // click callback reports is used directly as a position in ChatUtils.emojiLabels.
        EmoticonAdapter adapter = new EmoticonAdapter(drawables, start);
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<Drawable>() {
            @Override
            public void onItemClick(View view, Drawable drawable, int index) {
                appendEmoticon(index);
            }
        });
        gridView.setAdapter(adapter);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteEmoticon();
            }
        });
    }

    private void appendEmoticon(int index) {
        if (editText == null) {
            return;
        }
        // Negative indexes are ignored; the label is appended at the end of the text, not at the
        // cursor.
        if(index < 0 || index > ChatUtils.emojiLabels.length) {
            return;
        }
        String text = ChatUtils.emojiLabels[index];
        editText.append(text);
    }

    private void deleteEmoticon() {
        if (editText == null) {
            return;
        }
        // A simulated delete key press and release lets the EditText remove one character, or one
        // span, at the cursor, just as the keyboard would.
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
        editText.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
    }


    /**
     * Customer service depends only on MatchListConfig.jhcsSetting being non-empty; image, red
     * packet, share and live need a config and are all off without one.
     */
    private List<ChatMoreMenuItem> buildMoreMenu(ChatRoomConfigEntity.ChatRoomConfigData config) {
        boolean showImage = false;
        boolean showRedPacket = false;
        boolean showShare = false;
        boolean showCustomerService = !TextUtils.isEmpty(MatchListConfig.jhcsSetting);
        boolean showLive = false;

        if (config != null) {
            showImage = config.getOpen_img() == 1;
            showRedPacket = config.getOpen_red_packet() == 1;
            showShare = config.getShare_info() != null;
            showLive = config.getOpen_live() == 1;
        }
        return ChatUtils.buildMoreMenuItems(showImage, showRedPacket, showShare, showCustomerService, showLive);
    }

    private void initMoreMenu() {
        // An empty adapter is rebuilt too, so a menu first built from a null config is built again
        // once the config has entries.
        if (moreAdapter == null || moreAdapter.isEmpty()) {
            ChatRoomConfigEntity.ChatRoomConfigData config = ChatRoomManager.getInstance().getConfig();
            List<ChatMoreMenuItem> menuItems = buildMoreMenu(config);
            moreAdapter = new ChatMoreMenuAdapter(menuItems);
            menuGrid.setAdapter(moreAdapter);
        }

        // The handler reads moreAdapter when the tap happens, so it uses any list updateConfig has
        // swapped in since.
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (moreAdapter == null) {
                    return;
                }
                ChatMoreMenuItem item = moreAdapter.getItem(i);
                if (item == null) {
                    return;
                }
                switch (item.getType()) {
                    case 1: // 发送图片, 先打开菜单
                        showPicturePopup(view);
                        MobclickAgent.onEvent(getActivity(), "chat_more_picture");
                        break;

                    case 2: // 发送红包
                        // Opens the red packet screen from the fragment with request code 143;
                        // setFragment must have been called for the result to return there.
                        RedPacketSendActivity.startForResult(fragment, 143);
                        MobclickAgent.onEvent(getActivity(), "chat_more_red_packet");
                        break;

                    case 3: // 直播间分享
                    // Types 3 and 8 both share the room, using the config read at tap time;
                    // nothing opens without share_info, but the event is still logged.
                    case 8:
                        ChatRoomConfigEntity.ChatRoomConfigData config = ChatRoomManager.getInstance().getConfig();
                        if (config != null) {
                            ChatRoomConfigEntity.ChatRoomShareInfo shareInfo = config.getShare_info();
                            if (shareInfo != null) {
                                BaseShareEntity shareEntity = new BaseShareEntity(shareInfo.getTitle(),
                                        shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImg_url());
                                shareEntity.setImageDrawableId(R.drawable.jihai_icon);
                                ChatRoomShareActivity.startChatRoomShare(getActivity(), shareEntity);
                            }
                        }
                        MobclickAgent.onEvent(getActivity(), "chat_more_share");
                        break;

                    case 4: // 客服中心
                        if(!TextUtils.isEmpty(MatchListConfig.jhcsSetting)) {
                            BrowserActivity.launch(getActivity(), MatchListConfig.jhcsSetting);
                        }
                        MobclickAgent.onEvent(getActivity(), "chat_more_customer_service");
                        break;

                    case 5: // 申请相机权限
                        if (listener != null) {
                            // Request type 0 asks the host for the camera permission; types 1 and
                            // 2 come from requestStoragePermission.
                            listener.onPermissionRequest(0, Manifest.permission.CAMERA);
                        }
                        break;

                    case 6: // 黑名单
                        BlackUserListActivity.start(getActivity());
                        MobclickAgent.onEvent(getActivity(), "chat_more_black_list");
                        break;

                    default:
                        break;
                }
            }
        });
    }

    public void startLive() {
        LivePushActivity.launch(getActivity());
        MobclickAgent.onEvent(getActivity(), "chat_more_live");
    }

    /**
     * Does nothing while the activity is finishing; the popup is created once, and its callbacks
     * are set again on each show.
     */
    private void showPicturePopup(View parent) {
        Activity activity = getActivity();
        if (activity.isFinishing()) {
            return;
        }
        if (picturePopup == null) {
            picturePopup = new AddPicturePopup(activity);
        }
        picturePopup.setListener(new AddPicturePopup.PopupCallback() {
            @Override
            public void onTakePhoto(PopupWindow popupWindow) {
                requestStoragePermission(true);
            }

            @Override
            public void onPickFromAlbum(PopupWindow popupWindow) {
                requestStoragePermission(false);
            }

            @Override
            public void onDismissed() {
            }
        });
        picturePopup.showAtBottom(parent);
    }

    /**
     * Both picture actions ask for the same storage permissions and differ only in the request
     * type: 2 for taking a photo and 1 for the album.
     */
    private void requestStoragePermission(boolean isTakePhoto) {
        if (listener != null) {
            if (isTakePhoto) {
                listener.onPermissionRequest(2, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                listener.onPermissionRequest(1, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Needs the fragment from setFragment, since the selector result returns to it with request
     * code 1; at most 3 images, compressed, with no preview or crop.
     */
    public void openImageSelector(boolean requestTakePhoto) {
        if (fragment == null) {
            return;
        }
        ImageSelectorBuilder.create().showCamera(requestTakePhoto).openCamera(requestTakePhoto)
                .multi()
                .count(3)
                .selected(null)
                .previewEnabled(false)
                .cropEnabled(false)
                .compressEnabled(true)
                .start(fragment, 1);
    }


    private void sendChatMessage(String roomId, final ChatMessage message) {
        // With no room id the request is skipped, and the message keeps whatever status it had.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        Map<String, String> params = BaseEntity.createPublicParams();
        params.put("room_id", roomId);
        params.put("msg_content_json", message.getSendJsonParams());

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/chat/send"});
        // Sent with retry count 0; ChatResultEntity is the entity type the response is read into.
        HttpRequest request = new HttpRequest(url, requestTag, params, new ChatResultEntity(), 0);
        request.build().execute(new EntityResponseHandler() {

            boolean success = false;

            @Override
            public void onFinish(int retryCount) {
                // Reads the flag that onSuccess sets only on errno 0, so any other outcome sets
                // send status 2 and success sets 3; the listener hears the final state either way.
                if (success) {
                    message.setSendStatus(3);
                } else {
                    message.setSendStatus(2);
                }
                if (listener != null) {
                    listener.onMessageUpdated(message);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int retryCount) {
                ChatResultEntity result = (ChatResultEntity) entity;
                // A null entity leaves success false, so onFinish marks the message as failed.
                if (result == null) {
                    return;
                }
                int errno = result.getErrno();
                String errmsg = result.getErrmsg();
                if (errno == 0) {
                    success = true;
                    ChatResultEntity.ChatResultData data = result.getData();
                    if (data != null) {
                        message.setMessageId(data.getMsg_id());
                    }
                } else if (errno == 1001 || errno == 1101) { // 不允许再次发送
                    message.setSendAgainEnabled(false);
                    showPrompt(errmsg);
                } else if (errno == -1) {
                    // Only errno -1 is passed on to the host through onError, as well as shown as
                    // a prompt.
                    showPrompt(errmsg);
                    if (listener != null) {
                        listener.onError(errmsg);
                    }
                } else {
                    showPrompt(errmsg);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int retryCount) {

            }

        });
    }

    private void sendGiftRequest(final String roomId, final int giftId, final int count, final int retryCount) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        Map<String, String> params = BaseEntity.createPublicParams();
        params.put("room_id", roomId);
        // Numbers are sent as strings, e.g. gift 7 sent 10 times gives id "7", begin_num "0" and
        // end_num "10".
        params.put("id", "" + giftId);
        params.put("begin_num", "0");
        params.put("end_num", "" + count);

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/chat/present"});
        HttpRequest request = new HttpRequest(url, requestTag, params, new BaseEntity(), retryCount);
        request.build().execute(new EntityResponseHandler() {

            // Stays true unless onSuccess sees errno 0, so a null entity or a failed call both
            // count as unsuccessful.
            boolean unsuccessful = true;
            int mRetryCount = 0;

            @Override
            public void onBeforeRequest(Response response, int retryCount) {
                // The retry counter starts at 0 in each new handler and is changed only here and
                // in onFinish.
                mRetryCount = retryCount;
            }

            @Override
            public void onFinish(int retryCount) {
                // 未成功时最多重试两次
                if (unsuccessful && mRetryCount < 2) {
                    mRetryCount++;
                    sendGiftRequest(roomId, giftId, count, mRetryCount);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int retryCount) {
                BaseEntity result = (BaseEntity) entity;
                if (result == null) {
                    return;
                }
                if (result.getErrno() == 0) {
                    unsuccessful = false;
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int retryCount) {

            }

        });
    }

    /**
     * Modes tracked by setMode; type holds each mode's numeric code, from 0 to 4.
     */
    public enum InputMode {
        TEXT(0), // 文本编辑
        GIFT(1), // 赠送礼物
        EMOTICON(2), // 表情面板
        MORE(3), // 更多菜单
        NONE(4); // 隐藏

        int type;

        InputMode(int type) {
            this.type = type;
        }
    }


    /**
     * Host callbacks: onPermissionRequest receives request type 0 for the camera, 1 for the album
     * and 2 for taking a photo. onModeChanged follows each real mode change. onMessageUpdated
     * follows each send or upload status change, and onError receives the errno -1 message.
     */
    public interface ChatInputListener {

        void showProgressDialog(boolean dialogEnabled, boolean showEnabled);

        void hideLoading();

        void onPermissionRequest(int requestType, String... permissions);

        void onModeChanged(InputMode inputMode);

        void onMessageUpdated(ChatMessage message);

        void onError(String msg);

        void onGiftSent(ChatGiftMessage message);
    }
}
