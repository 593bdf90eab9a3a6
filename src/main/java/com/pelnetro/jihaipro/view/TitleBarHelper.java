/*
 * Fills the views of a title bar (back icon, left title, centre title, right button, extra right
 * button) and binds their clicks. Each setter stores the item in the items, itemSet and textSizes
 * arrays and calls apply for that slot. bindTitleBar looks up the views and reapplies all five
 * slots. Setters may therefore come before or after binding, and settings made before binding
 * still reach the views.
 */
package com.pelnetro.jihaipro.view;

import android.app.Activity;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;

/**
 * 标题栏辅助类: 把返回图标、标题、右侧按钮等内容填入布局 title_bar 的各控件并绑定点击.
 * <p> 内容设置为 null 时隐藏对应控件(没设置过的控件不动); 文字(CharSequence)显示为文字; Boolean 决定控件是否显示; Integer 为字符串资源.
 * <p> 页面(Activity)的四项依次为: 返回图标, 左侧标题, 右侧按钮, 右侧扩展按钮;
 * Fragment的三项依次为: 返回图标, 中间标题, 右侧按钮.
 */
public class TitleBarHelper {

    /**
     * Slot indices into items, itemSet, textSizes, views and ITEM_IDS, which must keep the same
     * order.
     */
    private static final int BACK = 0, LEFT = 1, TITLE = 2, RIGHT = 3, RIGHT_EXPEND = 4;
    private static final int[] ITEM_IDS = {R.id.tv_back, R.id.tv_left, R.id.tv_title, R.id.fly_right, R.id.lly_right_expend};

    /**
     * Per slot: a Boolean (visibility only), an Integer string resource, a CharSequence, or null.
     */
    private final Object[] items = new Object[ITEM_IDS.length];
    /** 页面设置过的项; 没设置过的控件由页面自己管理, 不改其显示状态 */
    private final boolean[] itemSet = new boolean[ITEM_IDS.length];
    /**
     * Text size in dp per slot; 0 means the view's size is left as it is.
     */
    private final float[] textSizes = new float[ITEM_IDS.length];
    private final View[] views = new View[ITEM_IDS.length];
    /**
     * Horizontal padding in dp for the right button; a negative value means the padding is left as
     * it is.
     */
    private float rightPadding = -1;
    /**
     * Maximum title length in characters; 0 or less means no limit is added.
     */
    private int titleMaxLength;

    /**
     * Looks the views up from the whole window, so the title bar must be part of the activity's
     * layout.
     */
    public void bind(Activity activity, View.OnClickListener listener) {
        bindTitleBar(activity.getWindow().getDecorView(), listener);
    }

    /**
     * A null root does nothing; views that are missing from the layout stay null and their slots
     * are skipped by apply.
     */
    public void bindTitleBar(View root, View.OnClickListener listener) {
        if (root == null) {
            return;
        }
        for (int i = 0; i < ITEM_IDS.length; i++) {
            views[i] = root.findViewById(ITEM_IDS[i]);
        }
        // The whole left area, rather than the back icon alone, receives the click listener.
        bindClick(root.findViewById(R.id.lly_left), listener);
        bindClick(views[RIGHT], listener);
        bindClick(views[RIGHT_EXPEND], listener);
        // Replays every stored setting on the newly found views.
        for (int i = 0; i < ITEM_IDS.length; i++) {
            apply(i);
        }
    }

    /**
     * A null listener leaves any click listener already on the view in place.
     */
    private void bindClick(View view, View.OnClickListener listener) {
        if (view != null && listener != null) {
            view.setOnClickListener(listener);
        }
    }

    /** 页面标题栏的四项: 返回图标, 左侧标题, 右侧按钮, 右侧扩展按钮 */
    public void setItems(Object back, Object left, Object right, Object rightExpend) {
        set(BACK, back);
        set(LEFT, left);
        set(RIGHT, right);
        set(RIGHT_EXPEND, rightExpend);
    }

    /** Fragment标题栏的三项: 返回图标, 中间标题, 右侧按钮 */
    public void setTitleItems(Object back, Object center, Object right) {
        set(BACK, back);
        set(TITLE, center);
        set(RIGHT, right);
    }

    /**
     * The back value is given as a String, so it is shown as text, and the left title is set after
     * the three title items.
     */
    public void setTitleItemsWithText(String back, Object center, Object right, Object left) {
        setTitleItems(back, center, right);
        set(LEFT, left);
    }

    /** 页面的标题(左侧) */
    public void setTarget(Object target) {
        set(LEFT, target);
    }

    /**
     * Sizes are in dp; values of 0 or less leave the view's text size unchanged.
     */
    public void setTargetSize(float size) {
        setSize(LEFT, size);
    }

    /** Fragment的标题(中间) */
    public void setTitleBarItem(Object item) {
        set(TITLE, item);
    }

    /** 右侧按钮的文字 */
    public void setTitle(String title) {
        set(RIGHT, title);
    }

    /** 右侧按钮的图标(图标字体) */
    public void setRightIcon(String icon) {
        set(RIGHT, icon);
    }

    /**
     * The size is stored as a float and applied in dp.
     */
    public void setRightIconSize(int size) {
        setSize(RIGHT, size);
    }

    public void setTextSize(float size) {
        setSize(RIGHT, size);
    }

    /**
     * This sets the size of the back slot, the same as setBackIconSize.
     */
    public void setLeftTextSize(float size) {
        setSize(BACK, size);
    }

    public void setBackIconSize(float size) {
        setSize(BACK, size);
    }

    public void setTitleSize(float size) {
        setSize(TITLE, size);
    }

    public void setSubtitleSize(float size) {
        setSize(LEFT, size);
    }

    /** 右侧按钮的左右内边距(dp) */
    public void setPadding(float padding) {
        // Takes effect at once if the views are bound, and again on every later apply of the right
        // slot.
        rightPadding = padding;
        apply(RIGHT);
    }

    /**
     * Both title slots are reapplied so the length limit reaches whichever of them is in use.
     */
    public void setTitleMaxLength(int maxLength) {
        titleMaxLength = maxLength;
        apply(LEFT);
        apply(TITLE);
    }

    private void set(int index, Object item) {
        items[index] = item;
        // Marking the slot lets apply change its visibility; slots that were never set keep
        // whatever the layout gave them.
        itemSet[index] = true;
        apply(index);
    }

    /**
     * Only the size changes, and the item and its visibility stay as they are.
     */
    private void setSize(int index, float size) {
        textSizes[index] = size;
        apply(index);
    }

    /**
     * Works on the stored state alone, so it can be called again at any time with the same result;
     * it does nothing until bindTitleBar has found the view.
     */
    private void apply(int index) {
        View view = views[index];
        if (view == null) {
            return;
        }
        Object item = items[index];
        // A Boolean only shows or hides the view; the text, size, length limit and padding are
        // skipped for it.
        if (item instanceof Boolean) {
            view.setVisibility((Boolean) item ? View.VISIBLE : View.GONE);
            return;
        }
        // 返回图标即使没有内容也保留, 其余项设置为null时隐藏
        if (itemSet[index]) {
            // The left title also stays visible when set to null.
            view.setVisibility(item == null && index != BACK && index != LEFT ? View.GONE : View.VISIBLE);
        }
        // For containers, the first TextView found depth-first gets the text.
        TextView textView = findText(view);
        if (textView == null) {
            return;
        }
        CharSequence text = null;
        // An Integer is read as a string resource ID.
        if (item instanceof Integer) {
            text = view.getResources().getString((Integer) item);
        } else if (item instanceof CharSequence) {
            text = (CharSequence) item;
        } else if (index == BACK) {
            text = view.getResources().getString(R.string.ic_top_back);
        }
        if (text != null) {
            // 图标字体的文字(返回、右侧图标)交给IconTextView显示
            if (textView instanceof IconTextView) {
                ((IconTextView) textView).setIconText(text.toString());
            } else {
                textView.setText(text);
            }
        }
        // The size is applied in dp, not sp, so it does not follow the user's font scale.
        if (textSizes[index] > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizes[index]);
        }
        if (titleMaxLength > 0 && (index == LEFT || index == TITLE)) {
            // setFilters replaces any filters the view already has; the limit applies to typed and
            // set text alike.
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(titleMaxLength)});
        }
        // The padding goes on the right container itself, not on its text, and keeps its top and
        // bottom padding.
        if (index == RIGHT && rightPadding >= 0) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightPadding,
                    view.getResources().getDisplayMetrics());
            view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
    }

    /**
     * Depth-first search that returns the view itself if it is a TextView, or else the first
     * TextView among its descendants in child order; null if there is none.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findText(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }
}
