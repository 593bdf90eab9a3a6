/*
 * Plays a full-size knock-out animation for each gift, one at a time, in its own layout instead of
 * GiftContentView's two-slot banner. A gift arriving while the view is visible joins
 * pendingGifts2. Otherwise the knock-out layout is inflated into contentLayout. A posted Runnable
 * then runs a five-step AnimatorSet: the field fades in, the ball flies onto a resting ball, a
 * text image shrinks, the ball spins and the field fades out. When the set ends, the layout is
 * cleared, the view is hidden and the next queued gift is handed to setData.
 */
package com.pelnetro.jihaipro.view.chat.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.chatroom.ChatGiftMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物Banner内容绑定类
 */
public class KnockOutGiftView extends GiftContentView {

    /**
     * This class's own layout reference. initViews is overridden, so no layout transition is
     * installed here.
     */
    private LinearLayout contentLayout;
    /**
     * Gifts received while the view is visible, played in arrival order as each animation ends.
     */
    private List<ChatGiftMessage> pendingGifts2 = new ArrayList<ChatGiftMessage>();

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_gift_special_content_layout;
    }

    @Override
    protected void bindData(Object data) {
        ChatGiftMessage gift = (ChatGiftMessage) data;
        showGift(gift);
    }

    public KnockOutGiftView(Activity activity, ViewGroup layoutContainer) {
        super(activity, layoutContainer);
    }

    @Override
    protected void initViews(View view) {
        // Only this class's field is set. The showGift override here does not use
        // GiftContentView's slots or queue.
        contentLayout = (LinearLayout) view.findViewById(R.id.linear_gift_content);
        setVisibility(View.GONE);
    }

    @Override
    public void showGift(ChatGiftMessage gift) {
        // Visibility marks a running animation: it is set to VISIBLE before the set starts and to
        // GONE in the set's end listener.
        if (getVisibility() == View.VISIBLE) {
            pendingGifts2.add(gift);
        } else {
            if (contentLayout == null) {
                return;
            }
            // Clears leftovers from any earlier run before inflating a fresh copy of the knock-out
            // layout.
            contentLayout.removeAllViews();
            View view = View.inflate(getActivity(), R.layout.view_chat_gift_knock_out_layout, null);
            final FrameLayout field = (FrameLayout)view.findViewById(R.id.frame_field);
            final FrameLayout ball = (FrameLayout)view.findViewById(R.id.frame_ball);
            final ImageView stayBall = (ImageView)view.findViewById(R.id.iv_image_stay_ball);
            final ImageView textImage =(ImageView)view.findViewById(R.id.iv_image_text);
            contentLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            setVisibility(View.VISIBLE);
            // Building the animator is posted to a later pass on the UI thread.
            // buildKnockOutAnimator reads widths and on-screen positions, and these are zero
            // before the views are laid out.
            contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    Animator anim = buildKnockOutAnimator(ball, field, stayBall, textImage);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (contentLayout != null) {
                                contentLayout.removeAllViews();
                            }
                            // Hiding comes before the next gift is handed on, because showGift
                            // only plays a gift while the view is not visible.
                            setVisibility(View.GONE);
                            if ((pendingGifts2 != null) && (!pendingGifts2.isEmpty())) {
                                setData(pendingGifts2.remove(0));
                            }
                        }
                    });
                    anim.start();
                }
            });
        }
    }

    /**
     * Builds the timed sequence: field fade-in 600 ms, ball flight 300 ms, text shrink 500 ms,
     * then the spin. The spin is 300 ms per turn with ten repeats, so eleven turns take 3300 ms.
     * The field fade-out takes 600 ms, giving about 5300 ms in all.
     */
    private Animator buildKnockOutAnimator(final View ball, final View field, final View stayBall, final View textImage) {
        ObjectAnimator fieldFadeAnimator = ObjectAnimator.ofFloat(field, "alpha", new float[] { 0.2F, 1.0F });
        fieldFadeAnimator.setDuration(600L);

        int ballWidth = ball.getWidth();
        int ballHeight = ball.getHeight();
        int stayWidth = stayBall.getWidth();
        int stayHeight = stayBall.getHeight();
        int[] ballLocation = new int[2];
        ball.getLocationOnScreen(ballLocation);
        int[] stayBallLocation = new int[2];
        stayBall.getLocationOnScreen(stayBallLocation);
        // This offset lands the ball's centre on the resting ball's centre: the difference in
        // screen left edges minus half the difference in widths. Example: a ball at x 100 and
        // width 80 with a resting ball at x 300 and width 40 gives 200 minus 20, so 180. That
        // moves the ball's centre from 140 to 320, the resting ball's centre.
        float targetX = stayBallLocation[0] - ballLocation[0];
        targetX -= (ballWidth - stayWidth) / 2.0f;
        float targetY = stayBallLocation[1] - ballLocation[1];
        targetY -= (ballHeight - stayHeight) / 2.0f;

        final Animator ballTranslateAnimator = ObjectAnimator.ofPropertyValuesHolder(ball,
                PropertyValuesHolder.ofFloat("translationX", 0.0f, targetX),
                PropertyValuesHolder.ofFloat("translationY", 0.0f, targetY));
        ballTranslateAnimator.setDuration(300L);

        // The text stays hidden until the ball lands. The flight's end listener swaps the flying
        // ball for the resting one and reveals the text.
        textImage.setVisibility(View.GONE);
        ballTranslateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ball.setVisibility(View.GONE);
                stayBall.setVisibility(View.VISIBLE);
                textImage.setVisibility(View.VISIBLE);
            }
        });

        Animator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(textImage,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.3f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.3f));
        scaleAnimator.setDuration(500L);

        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(stayBall, "rotation", new float[] { 0.0F, 360.0F });
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(300L);
        int repeatCount = 10;
        rotateAnimator.setRepeatCount(repeatCount);

        ObjectAnimator fieldAlphaAnimator = ObjectAnimator.ofFloat(field, "alpha", new float[] { 1.0F, 0.0F });
        fieldAlphaAnimator.setDuration(600L);
        fieldAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                try {
                    // The text fades along with the field. Values outside 0 to 1 are skipped, and
                    // any exception is only logged.
                    float value = (Float)valueAnimator.getAnimatedValue("alpha");
                    if ((value < 0.0f) || (value > 1.0f)) {
                        return;
                    }
                    textImage.setAlpha(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fieldAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the field is fully transparent, the resting ball and text are hidden. The
                // inflated layout itself is removed afterwards by showGift's end listener.
                stayBall.setVisibility(View.GONE);
                textImage.setVisibility(View.GONE);
            }
        });


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(new Animator[] { fieldFadeAnimator, ballTranslateAnimator, scaleAnimator, rotateAnimator, fieldAlphaAnimator });
        return animatorSet;
    }

}
