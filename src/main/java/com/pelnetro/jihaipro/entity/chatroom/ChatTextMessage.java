/*
 * Models a text chat message as an ordered list of IM elements, text pieces and emoticon faces,
 * and converts it to and from other forms. Editor input becomes elements: each ImageSpan is a face
 * whose covered text is the emoticon index. Elements become display text with image spans over
 * those index digits, plain copy text with emoji labels, or a JSON array for sending.
 * filterInputText turns typed emoji labels into the same index-digit image spans. The editor
 * constructor can therefore read them back.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatTextMessage extends ChatMessage {
    public static final int EMOTICON_COUNT = 90;
    public static final int ONE_PAGE_EMOTICON_COUNT = 23;

    public ChatTextMessage(TIMMessage message) {
        super(message);
    }

    /**
     * Unlike the Editable constructor, this one sets no chat user.
     */
    public ChatTextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        message.addElement(textElem);
    }

    /**
     * Splits the editor text around each image span, in position order. For example, "hi" then a
     * span over "12" then "!" gives a text element "hi", a face with index 12 and a text element
     * "!". Text before the first span, between spans and after the last span each become one text
     * element, and empty gaps are skipped.
     */
    public ChatTextMessage(Editable editInput) {
        message = new TIMMessage();
        int start = 0;
        int length = editInput.length();
        ImageSpan[] imageSpans = editInput.getSpans(0, length, ImageSpan.class);

        List<ImageSpan> imageSpanList = sortByIndex(editInput, imageSpans);
        for (ImageSpan imageSpan : imageSpanList) {
            int spanStart = editInput.getSpanStart(imageSpan);
            int spanEnd = editInput.getSpanEnd(imageSpan);
            if (start < spanStart) {
                TIMTextElem textElem = new TIMTextElem();
                String text = editInput.subSequence(start, spanStart).toString();
                textElem.setText(text);
                message.addElement(textElem);
            }
            TIMFaceElem faceElem = new TIMFaceElem();
            // The span's covered text is the emoticon index digits written by addTextSpan or
            // getSpannableString, so parsing it recovers the face index.
            String text = editInput.subSequence(spanStart, spanEnd).toString();
            int emotionId = StringUtils.parseIntOrZero(text);
            faceElem.setIndex(emotionId);
            message.addElement(faceElem);

            // Advancing past the span keeps already consumed text out of the next text element;
            // this relies on the spans being sorted and not overlapping.
            start = spanEnd;
        }

        if (start < editInput.length()) {
            TIMTextElem textElem = new TIMTextElem();
            String text = editInput.subSequence(start, editInput.length()).toString();
            textElem.setText(text);
            message.addElement(textElem);
        }

        setChatUser(ChatUser.buildSelfUser());
    }

    /**
     * getSpans does not promise position order, so the spans are sorted by start before the editor
     * text is cut into elements.
     */
    private List<ImageSpan> sortByIndex(final Editable editInput, ImageSpan[] imageSpans) {
        ArrayList<ImageSpan> imageSpanList = new ArrayList<>(Arrays.asList(imageSpans));
        Collections.sort(imageSpanList, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan imageSpan, ImageSpan imageSpan1) {
                // Subtraction cannot overflow here because span offsets are non-negative.
                return editInput.getSpanStart(imageSpan) - editInput.getSpanStart(imageSpan1);
            }
        });
        return imageSpanList;
    }

    @Override
    public int getMessageType() {
        // Text messages use 0; system messages use the codes 1 to 4 and 9 to 11.
        return 0;
    }

    /**
     * Builds display text from the given elements: text is appended as is, and each face becomes
     * its index digits covered by an image span of emoticon/<index>.png. Element types other than
     * text and face are ignored.
     */
    public SpannableStringBuilder getSpannableString(Context context, List<TIMElem> elems) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < elems.size(); i++) {
            switch (elems.get(i).getType()) {
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elems.get(i);
                    spannableStringBuilder.append(textElem.getText());
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elems.get(i);
                    // The builder length before appending is where the face's span must start.
                    int spanLength = spannableStringBuilder.length();

                    AssetManager am = context.getAssets();
                    int imageId = faceElem.getIndex(); // emoticon/%d.png
                    try {
                        String path = String.format(Locale.US, "emoticon/%d.png", imageId);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(AppUtils.getResources(), am.open(path));
                        setDrawableBounds(bitmapDrawable);
                        ImageSpan imageSpan = new ImageSpan(bitmapDrawable, ImageSpan.ALIGN_BOTTOM);

                        String index = String.valueOf(imageId);
                        spannableStringBuilder.append(index);
                        spannableStringBuilder.setSpan(imageSpan, spanLength, spanLength + index.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Scales the image's intrinsic size to 85% and converts it as dp; for instance a 40-wide image
     * is sized from 34 dp.
     */
    private static void setDrawableBounds(Drawable drawable) {
        float width = drawable.getIntrinsicWidth() * 0.85f;
        float height = drawable.getIntrinsicHeight() * 0.85f;
        drawable.setBounds(0, 0, DisplayUtils.dpToPx(width), DisplayUtils.dpToPx(height));
    }

    /**
     * @return 文本，表情字符串
     */
    public CharSequence getCopyTextString() {
        // Builds plain text for copying by writing each face as its emoji label. Returns null when
        // there is no message or it has no elements.
        TIMMessage messageTem = message;
        if (messageTem == null) {
            return null;
        }

        long count = messageTem.getElementCount();
        if (count <= 0) {
            return null;
        }

        StringBuilder messageString = new StringBuilder();
        for (int i = 0; i < count; i++) {
            TIMElem element = messageTem.getElement(i);
            if (element != null) {
                switch (element.getType()) {
                    case Text:
                        TIMTextElem textElem = (TIMTextElem) element;
                        messageString.append(textElem.getText());
                        break;
                    case Face:
                        TIMFaceElem faceElem = (TIMFaceElem) element;
                        int index = faceElem.getIndex();
                        // A face index outside the label table adds nothing, so the copied text
                        // simply omits it.
                        if (index >= 0 && index < ChatUtils.emojiLabels.length) {
                            messageString.append(ChatUtils.emojiLabels[index]);
                        }
                        break;
                }
            }
        }
        return messageString;
    }

    /**
     * 过滤输入的表情字符串
     *
     * @param content 一行文本
     */
    public static CharSequence filterInputText(Context context, CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        List<String> emojiLabels = Arrays.asList(ChatUtils.emojiLabels);
        String text = content.toString();
        int length = text.length();
        AssetManager am = context.getAssets();
        boolean hasImageSpan = false;
        // At each position, candidate labels of 3, then 4, then 5 characters are tried, and the
        // shortest match wins. For example, if the 3 characters at i equal the label at index 7,
        // "7" with an image span is appended and i moves on by 3. When fewer than 3 characters
        // remain, the character is copied as is.
        for (int i = 0; i < length; ) {
            // 表情占三到五个字符
            if (i + 3 <= length) {
                // indexOf returns the first position, so if a label appeared twice in the table
                // the lower index would be used.
                int imageIndex = emojiLabels.indexOf(text.substring(i, i + 3));
                if (imageIndex != -1) {
                    // A failed asset load appends nothing, so that label is dropped from the
                    // builder even though i still skips past it.
                    hasImageSpan |= addTextSpan(spannableStringBuilder, am, imageIndex, spannableStringBuilder.length());

                    i += 3;
                    continue;
                } else if (i + 4 <= length) {
                    imageIndex = emojiLabels.indexOf(text.substring(i, i + 4));
                    if (imageIndex != -1) {
                        hasImageSpan |= addTextSpan(spannableStringBuilder, am, imageIndex, spannableStringBuilder.length());

                        i += 4;
                        continue;
                    } else if (i + 5 <= length) {
                        imageIndex = emojiLabels.indexOf(text.substring(i, i + 5));
                        if (imageIndex != -1) {
                            hasImageSpan |= addTextSpan(spannableStringBuilder, am, imageIndex, spannableStringBuilder.length());

                            i += 5;
                            continue;
                        }
                    }
                }
            }

            spannableStringBuilder.append(text.substring(i, i + 1));
            i += 1;
        }

        // When no image was added, the original content is returned, so a line with no labels, or
        // with only failed image loads, keeps its original text.
        if (hasImageSpan) {
            return SpannableString.valueOf(spannableStringBuilder);
        } else {
            return content;
        }
    }

    /**
     * spanLength must be the builder length before the append, so the span covers exactly the
     * appended digits; returns whether an image was added.
     */
    private static boolean addTextSpan(SpannableStringBuilder spannableStringBuilder, AssetManager am, int index, int spanLength) {
        try {
            String path = String.format(Locale.US, "emoticon/%d.png", index);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(AppUtils.getResources(), am.open(path));
            setDrawableBounds(bitmapDrawable);
            ImageSpan imageSpan = new ImageSpan(bitmapDrawable, ImageSpan.ALIGN_BOTTOM);

            String indexStr = String.valueOf(index);
            spannableStringBuilder.append(indexStr);
            spannableStringBuilder.setSpan(imageSpan, spanLength, spanLength + indexStr.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Serializes the elements in order as a JSON array of {"MsgType", "MsgContent"} objects. For
     * example, "hi" plus face 12 gives
     * [{"MsgType":"TIMTextElem","MsgContent":{"Text":"hi"}},{"MsgType":"TIMFaceElem","MsgContent":{"Index":12,"Data":""}}].
     */
    @Override
    public String getSendJsonParams() {
        TIMMessage messageTem = message;
        JSONArray contentArray = new JSONArray();
        try {
            for (int i = 0, length = (int) messageTem.getElementCount(); i < length; i++) {
                JSONObject messageJson = new JSONObject();
                TIMElem element = messageTem.getElement(i);
                // Element types other than text and face are left out of the array.
                switch (element.getType()) {
                    case Text:
                        TIMTextElem textElem = (TIMTextElem) element;
                        messageJson.put("MsgType", "TIMTextElem");
                        JSONObject textJson = new JSONObject();
                        textJson.put("Text", textElem.getText());

                        messageJson.put("MsgContent", textJson);
                        contentArray.put(messageJson);
                        break;
                    case Face:
                        TIMFaceElem faceElem = (TIMFaceElem) element;
                        messageJson.put("MsgType", "TIMFaceElem");
                        JSONObject faceJson = new JSONObject();
                        faceJson.put("Index", faceElem.getIndex());
                        faceJson.put("Data", "");

                        messageJson.put("MsgContent", faceJson);
                        contentArray.put(messageJson);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty array is sent back as "" rather than "[]".
        if (contentArray.length() <= 0) {
            return "";
        }
        return contentArray.toString();
    }
}
