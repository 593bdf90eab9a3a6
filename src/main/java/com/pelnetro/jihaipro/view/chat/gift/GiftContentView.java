/*
 * Shows incoming gift messages in two reusable banner slots stacked in a LinearLayout. Each slot
 * shows the sender's avatar, name, gift icon and a combo counter drawn from digit images. showGift
 * binds a gift through findSlot, which tries a slot already showing the same combo, then a free
 * slot, and, for the user's own gifts, takes over an occupied one. Gifts with no slot wait in
 * pendingGifts, sorted by ChatGiftMessage's comparator. animateGift attaches the slot view, slides
 * it in and lets a NumberTicker count up to the gift's end number; when the slide ends normally,
 * the slot is freed and showNextGift tries the queue head. release empties the queue and tears
 * down both slots, cancelling their animators and posted ticks.
 */
package com.pelnetro.jihaipro.view.chat.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.chatroom.ChatGiftMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatUser;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.recommend.BaseBannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 礼物Banner内容绑定类
 */
public class GiftContentView extends BaseBannerView {

    /**
     * Per-slot state. message is non-null while the slot is claimed. enterAnimator or
     * runningAnimator being set marks the slot as busy for findSlot and animateGift.
     */
    private static class GiftSlot {
        View view;
        ChatGiftMessage message; // 当前绑定的网络数据对象
        Animator enterAnimator; // 进入动画
        Animator runningAnimator; // 正在执行的动画
        NumberTicker ticker; // 数字增加器
    }

    /**
     * Counts a combo up one step at a time. Each run raises the message's current index by one and
     * reposts itself through scheduleNumberStep until the index reaches the end number. Example
     * with begin 0 and end 3: updateSlotContent shows 1 and then 2, the ticker shows 3, and its
     * next run stops.
     */
    private static class NumberTicker implements Runnable {
        private GiftContentView owner;
        private View view;
        private ImageView firstDigit;
        private ImageView secondDigit;
        private ChatGiftMessage message;
        private long delayMillis;

        NumberTicker(GiftContentView contentView, View view, ImageView firstDigit,
                     ImageView secondDigit, ChatGiftMessage message, long delayMillis) {
            this.owner = contentView;
            this.view = view;
            this.firstDigit = firstDigit;
            this.secondDigit = secondDigit;
            this.message = message;
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            int toIndex = message.getCurrentIndex();
            if (toIndex < message.getEndNum()) {
                message.setCurrentIndex(toIndex + 1);
                owner.scheduleNumberStep(view, firstDigit, secondDigit, message, delayMillis, this);
            }
        }
    }

    private LinearLayout contentLayout;
    /**
     * Holds the two slots. ensureSlots creates them lazily and releaseSlots drops them; the list
     * is null until the first gift arrives.
     */
    private List<GiftSlot> authorViews; // 礼物列表(默认显示2条)
    /**
     * Gifts waiting for a free slot, kept sorted by the ChatGiftMessage comparator. release sets
     * it to null, so later enqueues are dropped.
     */
    private List<ChatGiftMessage> pendingGifts = new ArrayList<ChatGiftMessage>();

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_gift_content_layout;
    }

    @Override
    protected void bindData(Object data) {
        ChatGiftMessage gift = (ChatGiftMessage) data;
        showGift(gift);
    }

    public GiftContentView(Activity activity, ViewGroup layoutContainer) {
        super(activity, layoutContainer);
    }

    @Override
    protected void initViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.linear_gift_content);
        setupLayoutTransition(contentLayout);
        setVisibility(View.GONE);
    }

    public void showGift(ChatGiftMessage gift) {
        // Gifts without a sender are dropped, because updateSlotContent reads the sender's avatar
        // and nickname.
        if (gift.getChatUser() == null) {
            return;
        }

        setVisibility(View.VISIBLE);

        // findSlot binds the gift to the returned slot as a side effect. A null result means no
        // slot could be claimed, so the gift must wait.
        final GiftSlot slot = findSlot(gift);
        if (slot != null) {
            animateGift(slot, gift);
        } else {
            enqueueGift(gift);
        }
    }

    @Override
    public void release() {
        // The queue is nulled before releaseSlots runs. Cancelling an enter animator there fires
        // its end listener, which calls showNextGift, and a null queue makes that call a no-op.
        super.release();
        if (pendingGifts != null) {
            pendingGifts.clear();
            pendingGifts = null;
        }
        releaseSlots();
    }

    private void animateGift(GiftSlot slot, ChatGiftMessage gift) {
        final ChatGiftMessage message = gift;
        // findSlot normally binds the message already. This line only fills a slot whose message
        // is still null.
        if (slot.message == null) {
            slot.message = message;
        }
        final View view = slot.view;
        final GiftSlot slotFinal = slot;

        // A slot whose animator is still running already has its view in the layout. Only an idle
        // slot is inserted again, hidden, at the index from indexOfSlot.
        if (slot.runningAnimator != null && slot.runningAnimator.isRunning()) {
            // do nothing
        } else {
            attachSlot(slot); // 还没绑定,应用绑定.正在隐藏则不需要
        }

        // Shows the static state right away, with the counter reset to the begin number plus one,
        // before the slide starts.
        updateSlotContent(slot, false);
        // The animator is built and started from a posted Runnable, so it runs after the current
        // call returns on the UI thread.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                // 取消正在进行的离场动画,同时取消数字变更
                boolean restart = false;
                // If the slot is mid-animation, for a continuing combo or a slot taken over by
                // findSlot, that animation is cancelled and the slide restarts. Cancelling fires
                // the old listener's cancel and end callbacks. These leave runningAnimator set to
                // the old animator and call showNextGift.
                if (slotFinal.runningAnimator != null) {
                    if (slotFinal.runningAnimator.isRunning()) {
                        restart = true;
                        slotFinal.runningAnimator.cancel();
                    }
                }

                // On a restart, the listener below skips updateSlotContent(slot, true), so this
                // slide starts no new ticker.
                final boolean shouldUpdate = !restart;
                if (slotFinal.message == null) {
                    slotFinal.message = message;
                }
                // The slide-in animator gets the message's number delay and display delay. The
                // listener passed here starts the counter ticking, but only for a fresh slide, not
                // a restarted one.
                slotFinal.enterAnimator = ChatUtils.createSlideInAnimator(view, restart, slotFinal.message.getNumDelayMillis(),
                                                                     slotFinal.message.getDelayMillis(),
                                                                     new AnimatorListenerAdapter() {

                                                                         @Override
                                                                         public void onAnimationEnd(Animator animation) {
                                                                             if (shouldUpdate) {
                                                                                 updateSlotContent(slotFinal, true);
                                                                             }
                                                                         }

                                                                     });
                slotFinal.enterAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The view becomes visible only once the slide starts. Setting
                        // runningAnimator marks the slot busy, so findSlot's second pass skips it.
                        view.setVisibility(View.VISIBLE);
                        slotFinal.runningAnimator = slotFinal.enterAnimator;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        slotFinal.runningAnimator = null;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After a normal finish runningAnimator is non-null, so the slot is freed:
                        // its view is detached and its state cleared. runningAnimator is null only
                        // if onAnimationCancel ran because a restart replaced this animator; then
                        // the slot stays marked busy and keeps its view.
                        if (slotFinal.runningAnimator != null) {
                            detachView(view);
                            slotFinal.runningAnimator = null;
                            slotFinal.enterAnimator = null;
                            slotFinal.message = null;
                        } else {
                            slotFinal.runningAnimator = slotFinal.enterAnimator;
                        }
                        // In either case, the head of the queue is tried now that a slot may be
                        // free.
                        showNextGift();
                    }
                });
                slotFinal.enterAnimator.start();
            }

        });

    }

    /**
     * Creates exactly two slots, each with its own inflated item view, on first use or after
     * releaseSlots. The views are not added to the layout here.
     */
    private void ensureSlots() {
        if (authorViews == null || authorViews.isEmpty()) {
            authorViews = new ArrayList<GiftSlot>(2);
            for (int i = 0; i < 2; i++) {
                GiftSlot slot = new GiftSlot();
                slot.view = ResUtils.inflateView(R.layout.view_chat_gift_item_layout);
                authorViews.add(slot);
            }
        }
    }

    /**
     * Tears down each slot. It cancels a running enter animator, removes a posted ticker from the
     * view so no count step runs later, and detaches the view.
     */
    private void releaseSlots() {
        if (authorViews == null || authorViews.isEmpty()) {
            return;
        }
        int count = authorViews.size();
        for (int i = 0; i < count; i++) {
            GiftSlot slot = authorViews.get(i);
            if (slot.enterAnimator != null && slot.enterAnimator.isRunning()) {
                slot.enterAnimator.cancel();
                slot.enterAnimator = null;
            }
            if (slot.ticker != null) {
                if (slot.view != null) {
                    slot.view.removeCallbacks(slot.ticker);
                }
                slot.ticker = null;
            }
            detachView(slot.view);
        }
        authorViews.clear();
        authorViews = null;
    }

    /**
     * Picks and claims a slot for the gift in three passes. The chosen slot's message is set to
     * the gift before returning, so the caller must go on to animate that slot.
     */
    private GiftSlot findSlot(ChatGiftMessage gift) {
        ensureSlots();

        GiftSlot bestSlot = null;
        // 优先：找到和当前赠送（连击）累计显示一致的那个槽位；
        {
            for (int i = 0, N = authorViews.size(); i < N; i++) {
                GiftSlot thisSlot = authorViews.get(i);
                // Same-combo match: the gift continues what this slot already shows. It replaces
                // the slot's message, and animateGift restarts the slide.
                if (thisSlot.message != null && thisSlot.message.isDoubleHitToSelf(gift)) {
                    bestSlot = thisSlot;
                    // The old count must stop before the newer gift takes over the slot.
                    if (bestSlot.ticker != null) {
                        if (bestSlot.view != null) {
                            bestSlot.view.removeCallbacks(bestSlot.ticker);
                        }
                        bestSlot.ticker = null;
                    }
                    bestSlot.message = gift;
                    break;
                }
            }
        }

        // 次之：找一个没有在显示的槽位；
        if (bestSlot == null) {
            for (int i = 0, N = authorViews.size(); i < N; i++) {
                GiftSlot slot = authorViews.get(i);
                // An unclaimed slot is taken first.
                if (slot.message == null) {
                    bestSlot = slot;
                    bestSlot.message = gift;
                    break;
                }

                // A claimed slot whose enterAnimator and runningAnimator are both null is taken as
                // well. Either animator being set means the slot is busy.
                if (slot.runningAnimator != null || slot.enterAnimator != null) {
                    continue;
                }
                bestSlot = slot;
                bestSlot.message = gift;
                break;
            }
        }

        // 还是没有找到，但当前礼物是自己赠送的，这里尝试采用另一条抢占
        if (bestSlot == null) {
            // A take-over applies only to the user's own gifts that carry a non-empty unique id,
            // and only when both slots are claimed.
            boolean isUniqueIdExists = gift.isSelf()
                    && (!TextUtils.isEmpty(gift.getUniqueId()));
            if (isUniqueIdExists && authorViews.size() >= 2) {
                GiftSlot slot1 = authorViews.get(0);
                GiftSlot slot2 = authorViews.get(1);
                if ((slot1.message != null) && (slot2.message != null)) {
                    bestSlot = null;
                    // If the layout has no children, the first slot is taken when compareWeight of
                    // its message against the second is zero or more. Otherwise the slot whose
                    // view is not the first child is replaced; for example, slot1 on top means
                    // slot2 is taken.
                    if (contentLayout == null || contentLayout.getChildCount() <= 0) {
                        bestSlot = (slot1.message.compareWeight(slot1.message, slot2.message) >= 0) ? slot1 : slot2;
                    } else if (contentLayout.getChildAt(0) == slot1.view) {
                        bestSlot = slot2;
                    } else {
                        bestSlot = slot1;
                    }
                    // Setting runningAnimator from a still-running enter animator lets animateGift
                    // skip re-attaching. It then cancels that animation and restarts the slide for
                    // the new gift.
                    if (bestSlot.enterAnimator != null) {
                        bestSlot.runningAnimator = bestSlot.enterAnimator;
                    }
                    if (bestSlot.ticker != null) {
                        if (bestSlot.view != null) {
                            bestSlot.view.removeCallbacks(bestSlot.ticker);
                        }
                        bestSlot.ticker = null;
                    }
                    bestSlot.message = gift;
                }
            }
        }
        return bestSlot;
    }

    private void attachSlot(GiftSlot slot) {
        if (contentLayout == null) {
            return;
        }
        View view = slot.view;
        // The view is detached first because addView rejects a child that already has a parent.
        // The try/catch only logs any addView failure instead of throwing.
        detachView(view);
        int index = indexOfSlot(slot);
        try {
            view.setVisibility(View.GONE);
            contentLayout.addView(view, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the insert index for addView. It is 0, the top, when comparing the slot's message by
     * compareWeight against some claimed slot's message gives a negative result. Otherwise it is
     * -1, which addView treats as appending at the end; an unclaimed slot also gets -1.
     */
    private int indexOfSlot(GiftSlot slot) {
        if (authorViews == null) {
            return -1;
        }

        if (slot.message == null) {
            return -1;
        }
        int count = authorViews.size();
        int position = 0;
        for (int i = 0; i < count; i++) {
            GiftSlot thisSlot = authorViews.get(i);
            if (thisSlot.message == null) {
                continue;
            }
            if (slot.message.compareWeight(slot.message, thisSlot.message) < 0) {
                // slot.view在thisSlot前
                return position;
            }
        }
        return -1;
    }

    private void detachView(View view) {
        // Null views and views without a ViewGroup parent are left alone.
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public void enqueueGift(ChatGiftMessage gift) {
        // After release the queue is null and the gift is dropped.
        if (pendingGifts == null) {
            return;
        }
        // 自己赠送的连击礼物，若已在等候队列中，则只更新其结束值
        boolean isProcessed = false;
        if (gift.isSelf() && gift.isDoubleHit() ) {
            int N = pendingGifts.size();
            for (int i = 0; i < N; i++) {
                ChatGiftMessage message = pendingGifts.get(i);
                if (message.isDoubleHitToSelf(gift)) {
                    // 更新结束值；
                    message.setEndNum(gift.getEndNum());
                    // 进行处理完毕标识。
                    isProcessed = true;
                    break; // 直接跳出。
                }
            }
        }

        // 还没有处理过，那么进行加入。
        if (!isProcessed) { // 未在上面处理。
            pendingGifts.add(gift);
        }

        // 新加入的加入原有结构后，重新进行一次排序。
        Collections.sort(pendingGifts, new ChatGiftMessage());
    }

    private void showNextGift() {
        if ((pendingGifts != null) && (!pendingGifts.isEmpty())) {
            // The head is peeked rather than removed. findSlot claims a slot for it, and the gift
            // leaves the queue only if a slot was found; otherwise it stays first.
            ChatGiftMessage gift = pendingGifts.get(0);
            GiftSlot slot = findSlot(gift);
            if (slot != null) {
                gift = pendingGifts.remove(0);
                animateGift(slot, gift);
            }
        }
    }

    private void updateSlotContent(GiftSlot slot, boolean animate) {
        View view = slot.view;
        ChatGiftMessage gift = slot.message;
        // Assumes the slot holds a message with a sender, since showGift drops gifts without one.
        ChatUser user = gift.getChatUser();
        ImageView avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        TextView nameContent = (TextView) view.findViewById(R.id.tv_content);
        ImageView giftImage = (ImageView) view.findViewById(R.id.iv_gift);
        ImageLoader.loadCircleImage(avatarImage, user.getAvatar(), R.drawable.default_avatar, false);
        nameView.setText(user.getNickname());
        String name = gift.getName();
        String content = "发送" + name;
        nameContent.setText(content);
        // Gift ids are one-based here: id 1 maps to icon index 0.
        giftImage.setImageResource(ChatUtils.getGiftIconRes(gift.getId() - 1));

        final ImageView firstDigit = (ImageView) view.findViewById(R.id.iv_number_first);
        final ImageView secondDigit = (ImageView) view.findViewById(R.id.iv_number_second);
        // With animate true, used after the slide, the counter advances one step and a ticker is
        // stored on the slot so it can be cancelled; no ticker starts if the end number is already
        // reached. With animate false, the counter resets to beginNum + 1, so beginNum 4 shows 5,
        // without ticking.
        if (animate) {
            int toIndex = gift.getCurrentIndex();
            if (toIndex < gift.getEndNum()) {
                toIndex = toIndex + 1;
                gift.setCurrentIndex(toIndex);
                NumberTicker ticker = new NumberTicker(this, view, firstDigit, secondDigit, gift,
                        gift.getNumDelayMillis());
                slot.ticker = ticker;
                scheduleNumberStep(view, firstDigit, secondDigit, gift, gift.getNumDelayMillis(), ticker);
            }
        } else {
            int fromIndex = gift.getBeginNum() + 1;
            gift.setCurrentIndex(fromIndex);
            showNumber(firstDigit, secondDigit, gift.getCurrentIndex(), gift.getNumDelayMillis());
        }
    }

    /**
     * Draws the current count with a pulse, then posts the ticker on the slot view. Because of
     * this, removeCallbacks on that view cancels the next step.
     */
    private void scheduleNumberStep(View view, final ImageView firstDigit, final ImageView secondDigit,
                                    ChatGiftMessage gift, long delayMillis, NumberTicker ticker) {
        showNumber(firstDigit, secondDigit, gift.getCurrentIndex(), delayMillis);
        view.postDelayed(ticker, delayMillis);
    }

    /**
     * Renders the index as one or two digit images. For example, 7 shows one image and hides the
     * second, while 23 shows 2 then 3. Each shown digit pulses for delayMillis.
     */
    private void showNumber(ImageView firstDigit, ImageView secondDigit, int index, long delayMillis) {
        if (index >= 10) {
            secondDigit.setVisibility(View.VISIBLE);
            firstDigit.setImageResource(ChatUtils.getGiftNumIconRes(index / 10));
            secondDigit.setImageResource(ChatUtils.getGiftNumIconRes(index % 10));
            ChatUtils.createPulseAnimator(firstDigit, delayMillis).start();
            ChatUtils.createPulseAnimator(secondDigit, delayMillis).start();
        } else {
            secondDigit.setVisibility(View.GONE);
            firstDigit.setImageResource(ChatUtils.getGiftNumIconRes(index));
            ChatUtils.createPulseAnimator(firstDigit, delayMillis).start();
        }
    }

    /**
     * Only siblings shifting when a slot is added (100 ms) or removed (200 ms) are animated. The
     * appearing or disappearing slot itself gets no layout transition; its entrance comes from the
     * slide-in animator.
     */
    private void setupLayoutTransition(ViewGroup container) {
        LayoutTransition transition = new LayoutTransition();
        transition.disableTransitionType(LayoutTransition.APPEARING);
        transition.disableTransitionType(LayoutTransition.DISAPPEARING);
        transition.disableTransitionType(LayoutTransition.CHANGING);
        transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
        transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        transition.setDuration(LayoutTransition.CHANGE_APPEARING, 100);
        transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
        transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 200);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        container.setLayoutTransition(transition);
    }
}
