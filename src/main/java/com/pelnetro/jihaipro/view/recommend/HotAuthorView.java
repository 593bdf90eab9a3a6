/*
 * Shows hot authors as a wrapping set of tappable name chips. Each time the view becomes visible
 * it requests the list from the passport host and passes a successful payload to setData; bindData
 * casts incoming data to the author list and renders it. Rendering replaces every chip in the flex
 * container and keeps the list for isEmpty. Tapping a chip records the nickname in search history,
 * opens that author's personal page and finishes the current activity. release empties the kept
 * list and drops it.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.pelnetro.jihaipro.NewsMessageSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsHotAuthorEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;

public class HotAuthorView extends BaseBannerView {

    private FlexboxLayout tagContainer;
    private List<NewsHotAuthorEntity.NewsHotAuthorItem> authors;

    /**
     * An unchecked cast: any List passes here, but elements that are not NewsHotAuthorItem fail
     * with ClassCastException once renderAuthors reads them.
     */
    @Override
    protected void bindData(Object data) {
        setAuthors((List<NewsHotAuthorEntity.NewsHotAuthorItem>) data);
    }

    public HotAuthorView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_author_search_hot;
    }

    @Override
    protected void initViews(View rootView) {
        tagContainer = (FlexboxLayout) rootView.findViewById(R.id.flex_content);
    }

    protected void setAuthors(List<NewsHotAuthorEntity.NewsHotAuthorItem> authors) {
        renderAuthors(authors);
    }

    @Override
    public void onVisible() {
        loadAuthors();
    }

    @Override
    public void release() {
        super.release();
        // The kept list is the very object passed to setAuthors, so clearing it also empties the
        // caller's list.
        if (authors != null) {
            authors.clear();
            authors = null;
        }
    }

    public boolean isEmpty() {
        return authors == null || authors.isEmpty();
    }

    private void renderAuthors(List<NewsHotAuthorEntity.NewsHotAuthorItem> data) {
        // Before initViews has run there is no container; the list is then not kept either, so
        // isEmpty stays true.
        if (tagContainer == null) return;
        this.authors = data;

        // Old chips are removed first, so a repeated render replaces the chips rather than
        // appending.
        tagContainer.removeAllViews();
        int defaultTextColor = AppUtils.getColorRes(R.color.text_black_color);
        // A 2dp unit: padding comes to 12dp horizontal and 6dp vertical, and margins to 12dp left,
        // 2dp right, 4dp top and 8dp bottom.
        int padding = DisplayUtils.dpToPx(2);
        for (int i = 0; i < data.size(); i++) {
            final NewsHotAuthorEntity.NewsHotAuthorItem item = data.get(i);

            TextView textView = new TextView(getContext());
            textView.setText(item.getNickname());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding * 6, padding * 3, padding * 6, padding * 3);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(defaultTextColor);
            textView.setBackgroundResource(R.drawable.btn_item_gray_corner10);
            // One line capped at 9 ems; longer nicknames end in an ellipsis.
            textView.setSingleLine();
            textView.setMaxEms(9);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            // Copied into finals so each click listener captures its own item's values.
            final String uid = item.getUid();
            final String nickname = item.getNickname();
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Activity activity = getActivity();
                    // Nothing happens when getActivity() returns null.
                    if (activity != null) {
                        NewsMessageSettings.addSearchHistory(nickname);
                        PersonalActivity.start(activity, uid);
                        activity.finish();
                    }
                }
            });
            tagContainer.addView(textView);

            // Read after addView, because the container assigns its own FlexboxLayout params to a
            // child added without any, and only those carry the margins set below.
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            if (layoutParams instanceof FlexboxLayout.LayoutParams) {
                FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) layoutParams;
                params.leftMargin = padding * 6;
                params.rightMargin = padding;
                params.topMargin = padding * 2;
                params.bottomMargin = padding * 4;
            }
        }
    }

    /**
     * Sends only the shared public parameters. Failures are ignored, and a non-zero errno toasts
     * the server message with the request-error fallback; in both cases the current chips stay in
     * place.
     */
    private void loadAuthors() {
        final HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/user/hotSearchAuthor");
        HttpRequest request = new HttpRequest(url, requestTag, params, new NewsHotAuthorEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestType) {

            }

            @Override
            public void onSuccess(IEntity responseEntity, int requestType) {
                NewsHotAuthorEntity entity = (NewsHotAuthorEntity) responseEntity;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        setData(entity.getData());
                    } else {
                        AppUtils.showToastOrRes(entity.getErrmsg(), R.string.request_error);
                    }
                }
            }
        });
    }
}
