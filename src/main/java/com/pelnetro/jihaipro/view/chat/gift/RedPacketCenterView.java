/*
 * Plays a centre-screen animation for each red-packet amount it receives, one at a time.
 * showRedPacket ignores values of zero or less. While an animation is on screen it queues new
 * amounts. Otherwise it inflates a card showing the number and animates it toward centerView. When
 * the animation ends, the view clears and hides itself, calls the optional Listener, and passes
 * the oldest queued amount back through setData.
 */
package com.pelnetro.jihaipro.view.chat.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.view.recommend.BaseBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室红包动画中间显示布局
 */
public class RedPacketCenterView extends BaseBannerView {

    private LinearLayout contentLayout;
    /**
     * FIFO queue of amounts that arrived while a card was visible; entries are taken from index 0.
     */
    private List<Integer> numbers = new ArrayList<>();
    private View centerView;
    /**
     * Optional; every callback is guarded by a null check.
     */
    private Listener listener;
    public interface Listener{
        void onBegin();
        void onEnd();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_red_packet_center_layout;
    }

    public RedPacketCenterView(Activity act, ViewGroup contentView, Listener listener) {
        super(act, contentView);
        this.listener = listener;
    }

    @Override
    protected void initViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.linear_content);
        setVisibility(View.GONE);
    }

    @Override
    protected void bindData(Object data) {
        showRedPacket((Integer) data);
    }

    public void showRedPacket(Integer number) {
        // Zero or negative amounts are dropped and never queued.
        if(number <= 0){
            return;
        }
        // 正在显示时先排队，动画结束后再显示
        if(getVisibility() == View.VISIBLE){
            // Visibility marks an animation in progress. The view becomes visible below and goes
            // GONE only in onAnimationEnd.
            numbers.add(number);
            return;
        }
        // The container holds one card at a time; any previous card is removed first.
        contentLayout.removeAllViews();
        View contentView = View.inflate(getActivity(), R.layout.view_chat_red_packet_center, null);
        final LinearLayout centerContent = (LinearLayout) contentView.findViewById(R.id.linear_center_content);
        TextView tvNumber = (TextView) contentView.findViewById(R.id.tv_center_number);
        tvNumber.setText(ChatUtils.formatCount(number));
        contentLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setVisibility(View.VISIBLE);
        // Deferred with post so the newly added card has been through layout before the fly-to
        // animator is built from its position.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                Animator anim = ChatUtils.createFlyToViewAnimator(centerContent, centerView);
                anim.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hiding happens before dequeuing, so a dequeued amount that reaches
                        // showRedPacket passes the visibility check instead of being queued again.
                        contentLayout.removeAllViews();
                        setVisibility(View.GONE);
                        if(listener != null){
                            listener.onEnd();
                        }
                        if(numbers != null && !numbers.isEmpty()){
                            // Removes the oldest entry, so amounts are shown in arrival order.
                            setData(numbers.remove(0));
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if(listener != null){
                            listener.onBegin();
                        }
                    }
                }
                );
                anim.start();
            }
        });

    }

    /**
     * Destination view for the fly animation. The animator reads it when it is built, so set it
     * before the first showRedPacket.
     */
    public void setCenterView(View centerView) {
        this.centerView = centerView;
    }
}
