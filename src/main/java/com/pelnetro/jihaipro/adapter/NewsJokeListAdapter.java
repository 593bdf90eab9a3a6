/*
 * Binds joke rows showing the text, an optional image, support and against counts, and praise,
 * down and share buttons whose colors and icons follow the item's like state. Button taps go to an
 * OnJokeActionListener together with the whole row view, so the handler can later call setReaded
 * or updateVoteState to redraw just that row without rebinding the list. Read state is kept on the
 * item and saved through NewsSettings under the joke's cid.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.NewsJokeListEntity.NewsJokeItem;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.IconTextView;

import java.util.List;

public class NewsJokeListAdapter extends BaseListAdapter<NewsJokeItem>
{
    /**
     * Colors are resolved once per adapter: black or hint for unread or read text, and gray or
     * highlight for inactive or active vote buttons.
     */
    private int textColor = AppUtils.getColorRes(R.color.text_black_color);
    private int hintColor = AppUtils.getColorRes(R.color.text_hint_color);
    private int grayColor = AppUtils.getColorRes(R.color.text_gray_color);
    private int highlightColor = AppUtils.getColorRes(R.color.main_blue_color);
    /**
     * Read at click time, not bind time, so a listener set after rows are drawn still gets their
     * taps; null makes every tap do nothing.
     */
    private OnJokeActionListener listener;
    public NewsJokeListAdapter(List<NewsJokeItem> jokeItemList) {
        super(jokeItemList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_news_list_funny, parent, false);
        } else {
            view = convertView;
        }

        final NewsJokeItem item = getItem(position);
        if (item != null) {

            // Captured so the click handlers can hand the whole row back to the listener, which
            // can pass it to setReaded or updateVoteState.
            final View itemView = view;

            TextView tv = (TextView) ViewHelper.findView(view, R.id.tv_content);
            tv.setText(item.getContent());
            applyReadedColor(tv, item.isReaded);

            String imageUrl = item.getImgurl();
            // TextUtils.isEmpty covers both null and the empty string, and GONE drops the image's
            // space so text-only jokes stay compact.
            if (!TextUtils.isEmpty(imageUrl)) {
                ViewHelper.setViewVisibility(view, R.id.iv_image, View.VISIBLE);
                ViewHelper.setImageUrlWithScaleAndFlag(view, R.id.iv_image, imageUrl, R.drawable.default_image_holder, ImageView.ScaleType.FIT_XY, true, true);
            } else {
                ViewHelper.setViewVisibility(view, R.id.iv_image, View.GONE);
            }

            ViewHelper.setText(view, R.id.tv_praise_count, "" + item.getSupport());
            ViewHelper.setText(view, R.id.tv_down_count, "" + item.getAgainst());
            IconTextView praiseIconTextView = (IconTextView) ViewHelper.findView(view, R.id.icon_tv_praise);
            TextView praiseTextView = (TextView) ViewHelper.findView(view, R.id.tv_praise_count);
            IconTextView downIconTextView = (IconTextView) ViewHelper.findView(view, R.id.icon_tv_down);
            TextView downTextView = (TextView) ViewHelper.findView(view, R.id.tv_down_count);
            IconTextView shareIconTextView = (IconTextView) ViewHelper.findView(view, R.id.icon_tv_share);

            // like 1 is praised and 2 is downvoted, as the inline notes say, and any other value
            // shows both buttons inactive. This block must match the one in updateVoteState, or a
            // row redrawn after a vote will look different from a freshly bound one.
            if (item.getLike() == 1) {
                // 已点赞
                praiseIconTextView.setTextColor(highlightColor);
                praiseIconTextView.setIconText(R.string.ic_praise_pressed);
                downIconTextView.setTextColor(grayColor);
                downIconTextView.setIconText(R.string.ic_down);
                praiseTextView.setTextColor(highlightColor);
                downTextView.setTextColor(grayColor);

            } else if (item.getLike() == 2) {
                // 已吐槽
                praiseIconTextView.setTextColor(grayColor);
                praiseIconTextView.setIconText(R.string.ic_praise);
                downIconTextView.setTextColor(highlightColor);
                downIconTextView.setIconText(R.string.ic_down_pressed);
                praiseTextView.setTextColor(grayColor);
                downTextView.setTextColor(highlightColor);
            } else {
                // 没有点赞或吐槽
                praiseIconTextView.setTextColor(grayColor);
                praiseIconTextView.setIconText(R.string.ic_praise);
                downIconTextView.setTextColor(grayColor);
                downIconTextView.setIconText(R.string.ic_down);
                praiseTextView.setTextColor(grayColor);
                downTextView.setTextColor(grayColor);
            }

            // The praise icon and its count both trigger the same callback. Each bind sets new
            // listeners holding this bind's position and item, so a recycled row reports the item
            // it now shows.
            praiseIconTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPraiseClick(itemView, v, position, item);
                    }
                }
            });
            praiseTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPraiseClick(itemView, v, position, item);
                    }
                }
            });
            downIconTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDownClick(itemView, v, position, item);
                    }
                }
            });
            downTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDownClick(itemView, v, position, item);
                    }
                }
            });
            shareIconTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShareClick(v, position, item);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Updates one row in place and acts only when the flag really changes, so repeated calls with
     * the same value skip the NewsSettings write. Example: an unread item marked true gets
     * isReaded set, is stored under its cid and its text turns the hint color; a second call with
     * true returns at once. A null item is ignored, and a missing text view skips only the redraw.
     */
    public void setReaded(View itemView,NewsJokeItem item,boolean readed){
        if (item==null) return;
        if(item.isReaded!=readed){
            item.isReaded = readed;
            NewsSettings.setJokeRead(item.getCid(),readed);
            TextView tv = (TextView) ViewHelper.findView(itemView, R.id.tv_content);
            if (tv != null) {
                tv.setText(item.getContent());
                applyReadedColor(tv, item.isReaded);
            }
        }
    }

    /**
     * 按阅读状态设置文字颜色
     */
    private void applyReadedColor(TextView view,boolean readed){
        if (view==null) return;
        view.setTextColor(readed?hintColor:textColor);
    }

    /**
     * Redraws the counts and vote buttons of a row already on screen from item, so the caller must
     * update the item's counts and like value first; a null row view is ignored, but item must be
     * non-null.
     */
    public void updateVoteState(View itemView,NewsJokeItem item){
        if(itemView==null){
            return;
        }
        ViewHelper.setText(itemView, R.id.tv_praise_count, "" + item.getSupport());
        ViewHelper.setText(itemView, R.id.tv_down_count, "" + item.getAgainst());
        IconTextView praiseIconTextView = (IconTextView) ViewHelper.findView(itemView, R.id.icon_tv_praise);
        IconTextView downIconTextView = (IconTextView) ViewHelper.findView(itemView, R.id.icon_tv_down);
        TextView praiseTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_praise_count);
        TextView downTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_down_count);


        if (item.getLike() == 1) {
            // 已点赞
            praiseIconTextView.setTextColor(highlightColor);
            praiseIconTextView.setIconText(R.string.ic_praise_pressed);
            downIconTextView.setTextColor(grayColor);
            downIconTextView.setIconText(R.string.ic_down);
            praiseTextView.setTextColor(highlightColor);
            downTextView.setTextColor(grayColor);

        } else if (item.getLike() == 2) {
            // 已吐槽
            praiseIconTextView.setTextColor(grayColor);
            praiseIconTextView.setIconText(R.string.ic_praise);
            downIconTextView.setTextColor(highlightColor);
            downIconTextView.setIconText(R.string.ic_down_pressed);
            praiseTextView.setTextColor(grayColor);
            downTextView.setTextColor(highlightColor);
        } else {
            // 没有点赞或吐槽
            praiseIconTextView.setTextColor(grayColor);
            praiseIconTextView.setIconText(R.string.ic_praise);
            downIconTextView.setTextColor(grayColor);
            downIconTextView.setIconText(R.string.ic_down);
            praiseTextView.setTextColor(grayColor);
            downTextView.setTextColor(grayColor);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off every button action.
     */
    public void setOnItemClickListener(OnJokeActionListener listener){
        this.listener = listener;
    }

    /**
     * Praise and down callbacks get the row view and the tapped view, while share gets only the
     * tapped view; position is the one captured at bind time.
     */
    public static interface OnJokeActionListener{
        public void onPraiseClick(View itemView, View view, int position, NewsJokeItem item);
        public void onDownClick(View itemView, View view, int position, NewsJokeItem item);
        public void onShareClick(View view, int position, NewsJokeItem item);
    }
}
