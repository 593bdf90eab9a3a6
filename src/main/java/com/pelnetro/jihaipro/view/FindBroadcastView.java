/*
 * Cycles a list of broadcast items through a two-child ViewFlipper, reusing its two TextViews.
 * setData fills both texts and starts flipping every five seconds. It also attaches a listener to
 * the out-animation that writes the next item into whichever text just left the screen and
 * advances currentIndex. The click handler works out the shown item from the same currentIndex and
 * passes it to PageRouter, and a long press stops flipping.
 */
package com.pelnetro.jihaipro.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.FindBroadcastEntity;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 快报滚动的自定义控件
 */
public class FindBroadcastView extends FrameLayout {

    private static final int FLIP_INTERVAL = 5000;

    private ViewFlipper flipper;
    private TextView firstText;
    private TextView secondText;
    private List<FindBroadcastEntity.FindBroadcastItem> items;
    /**
     * Index of the next item to load, one ahead of the item on screen; it wraps modulo the list
     * size.
     */
    private int currentIndex;
    private Animation.AnimationListener flipListener;

    public FindBroadcastView(Context context) {
        this(context, null);
    }

    public FindBroadcastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindBroadcastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_find_broadcast_layout, this);
        flipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
        firstText = (TextView) view.findViewById(R.id.tv_flip_text_1);
        secondText = (TextView) view.findViewById(R.id.tv_flip_text_2);

        /**
         * 长按停止快报
         */
        flipper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                stopFlipping();
                // Stops flipping, then runs the flipper's click handler, so a long press also
                // opens the current item.
                return v.performClick();
            }
        });
    }

    public Activity getActivity() {
        Context context = getContext();
        if(context instanceof Activity) {
            return (Activity)context;
        }
        return null;
    }

    public void setData(List<FindBroadcastEntity.FindBroadcastItem> list) {
        this.items = list;

        if(this.items == null || this.items.size() == 0) {
            flipper.setVisibility(GONE);
            return;
        }

        flipper.setVisibility(VISIBLE);
        // Animations are cleared before resetting to the first child, so the reset shows no
        // transition.
        flipper.setInAnimation(null);
        flipper.setOutAnimation(null);
        flipper.setDisplayedChild(0);
        flipper.setFlipInterval(FLIP_INTERVAL);
        flipper.setAutoStart(true);
        // startFlipping does nothing for a single item, so a lone item stays still.
        startFlipping();
        final Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.flip_push_up_in);
        final Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.flip_push_up_out);

        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);

        firstText.setText(this.items.get(0).getContent());
        currentIndex = 1;

        final int size = this.items.size();

        if(size > 1) {
            secondText.setText(this.items.get(1).getContent());
        }

        // 每次切换结束后，把下一条数据填到当前不可见的文字控件上
        flipListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(items == null || items.size() == 0) {
                    return;
                }
                currentIndex++;
                // With size 3, after the first flip currentIndex becomes 2 and child 1 (item 1) is
                // showing, so item 2 goes into the hidden first text; the next flip loads item 0.
                int position = currentIndex%size;
                FindBroadcastEntity.FindBroadcastItem data = items.get(position);
                final int flag = flipper.getDisplayedChild();
                // getDisplayedChild already names the child that just flipped in, so the other
                // child is the hidden one to refill.
                switch (flag) {
                    case 0:
                        secondText.setText(data.getContent());
                        break;
                    case 1:
                        firstText.setText(data.getContent());
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        // With a single item no refill listener is attached, because nothing flips.
        if (size > 1) {
            out.setAnimationListener(flipListener);
        }

        flipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items == null || items.size() == 0) {
                    return;
                }
                // 这里索引要存当前显示的条目
                int position = (currentIndex%size) - 1;
                if (position == -1) {
                    position = size - 1;
                }
                FindBroadcastEntity.FindBroadcastItem data = items.get(position);
                // getActivity returns null when the context is not an Activity.
                PageRouter.jumpByBroadcast(getActivity(), data);
                MobclickAgent.onEvent(getActivity(), "find_broadcast");
            }
        });
    }


    public void startFlipping() {
        // Lists of one or fewer items are never flipped.
        if (flipper == null || items == null || items.size() <= 1) {
            return;
        }
        if (!flipper.isFlipping()) {
            flipper.startFlipping();
        }
    }

    public void stopFlipping() {
        if (flipper == null) {
            return;
        }
        if (flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }
}
