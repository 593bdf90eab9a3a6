/*
 * Shows a ticker of broadcast items that cycles through two TextViews inside a ViewFlipper, and
 * opens the item on screen when tapped. renderItems stores the list and puts item 0, and item 1 if
 * there is one, into the two views. It starts automatic flipping only when there are at least two
 * items. After each outgoing animation ends, a listener advances currentIndex and writes the next
 * item into whichever TextView is now hidden, so two views can serve a list of any length. The
 * click handler works out the visible item from the same currentIndex, so the two must stay in
 * step.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.FindBroadcastEntity;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 发现播报模块View
 */
public class FindBroadcastView extends BaseBannerView {

    /**
     * Milliseconds each item stays on screen before the flipper advances.
     */
    private static final int flipInterval = 5000;

    /** view flipper*/
    private ViewFlipper flipper;
    /** text view 1*/
    private TextView flipTextFirst;
    /** text view 2*/
    private TextView flipTextSecond;

    /** 列表数据*/
    private List<FindBroadcastEntity.FindBroadcastItem> items;
    /** 轮播计数，对条目数取模得到数据索引*/
    private int currentIndex;

    /** 轮播监听*/
    private Animation.AnimationListener flipListener;

    public FindBroadcastView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected void initViews(View view) {
        flipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
        flipTextFirst = (TextView) view.findViewById(R.id.tv_flip_text_1);
        flipTextSecond = (TextView) view.findViewById(R.id.tv_flip_text_2);
        // A long press stops the rotation and then fires the normal click, so the item under the
        // finger is opened and stays on screen.
        flipper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                stopFlipping();
                return v.performClick();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindData(Object data) {
        renderItems((List<FindBroadcastEntity.FindBroadcastItem>) data);
    }

    protected void renderItems(List<FindBroadcastEntity.FindBroadcastItem> data) {
        this.items = data;
        if (items == null || items.size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        flipper.setVisibility(View.VISIBLE);

        flipper.setFlipInterval(flipInterval);

        // Animations are cleared before jumping back to the first child, so resetting on a rebind
        // happens without playing a flip.
        flipper.setInAnimation(null);
        flipper.setOutAnimation(null);
        flipper.setDisplayedChild(0);

        Animation inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_push_up_in);
        Animation outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_push_up_out);

        flipper.setInAnimation(inAnimation);
        flipper.setOutAnimation(outAnimation);

        flipTextFirst.setText(items.get(0).getContent());
        // currentIndex is always one ahead of the visible item: item 0 is showing, and with two or
        // more items item 1 waits in the hidden view.
        currentIndex = 1;

        final int itemCount = items.size();
        if (itemCount > 1) {
            flipTextSecond.setText(items.get(1).getContent());
            flipper.setAutoStart(true);
            startFlipping();
        }

        flipListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (items == null || items.size() == 0) {
                    return;
                }

                // Trace with three items: after the first flip child 1 shows item 1, currentIndex
                // becomes 2 and item 2 goes into the hidden first view. After the next flip child
                // 0 shows item 2, currentIndex becomes 3, and 3 % 3 = 0 puts item 0 into the
                // second view.
                currentIndex++;
                int pointIndex = currentIndex % itemCount;
                final String content = items.get(pointIndex).getContent();

                // 将下一条内容写入当前隐藏的 TextView
                switch (flipper.getDisplayedChild()) {
                    case 0:
                        flipTextSecond.setText(content);
                        break;

                    case 1:
                        flipTextFirst.setText(content);
                        break;

                    default:
                        break;
                }
            }
        };

        // The listener is attached only when the list can flip; with a single item no text ever
        // needs replacing.
        if (itemCount > 1) {
            outAnimation.setAnimationListener(flipListener);
        }

        flipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items == null || items.size() == 0) {
                    return;
                }

                // The visible index is currentIndex % itemCount minus one, with -1 wrapping to the
                // last item. With three items and currentIndex 3, 3 % 3 - 1 = -1 becomes 2; with
                // one item the result is always 0.
                int index = currentIndex % itemCount - 1;
                if (index == -1) {
                    index = itemCount - 1;
                }
                FindBroadcastEntity.FindBroadcastItem item = items.get(index);
                PageRouter.jumpByBroadcast(getActivity(), item);
                MobclickAgent.onEvent(getActivity(), "find_broadcast");
            }
        });
    }

    /**
     * 开始轮播
     */
    public void startFlipping() {
        // Returns before initViews has created the flipper or when fewer than two items exist; the
        // isFlipping check avoids restarting a running flipper.
        if (flipper == null || items == null || items.size() <= 1) {
            return;
        }

        if (!flipper.isFlipping()) {
            flipper.startFlipping();
        }
    }

    /**
     * 停止轮播
     */
    public void stopFlipping() {
        // Returns quietly when the views have not been created yet.
        if (flipper == null) {
            return;
        }

        if (flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_find_broadcast_layout;
    }
}
