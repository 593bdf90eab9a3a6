/*
 * Extends GridView with drag-to-reorder and tap-to-delete, both driven through a
 * DragSortBaseAdapter. A drag begins either on a long press (mode 1) or on a press inside the
 * adapter's drag bounds (mode 0). startDrag then builds a floating copy of the item from the
 * adapter's getDragView. While that copy exists the grid intercepts every touch, and onTouchEvent
 * moves the item in the adapter whenever the finger enters another cell. drawChild hides the real
 * cell and dispatchDraw paints the copy under the finger. The first drag also turns on deletable
 * mode, which is mirrored into the adapter's editMode; without a DragSortBaseAdapter, dragging and
 * deleting do nothing.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.pelnetro.jihaipro.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动排序、可删除的GridView.
 * <p> 拖动模式1: 长按一项开始拖动; 模式0: 在项的拖动区域(getDragBounds)按下即开始拖动.
 * 拖动时该项随手指移动, 经过其它项时与之交换位置. 开始拖动即进入编辑状态.
 * <p> 可删除状态下(setDeletable), 若允许点击删除, 点击一项即删除它.
 */
public class DragSortGridView extends GridView {

    /**
     * Drag trigger: 1 starts a drag on long press, 0 on a press inside getDragBounds; any other
     * value disables both.
     */
    private int dragModel = 1;
    private boolean deletable;
    private boolean canSetClickItemToDelete;
    private OnEditListener onEditListener;
    private OnDeleteItemListener onDeleteItemListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Set only when the adapter passed to setAdapter is a DragSortBaseAdapter, and null otherwise;
     * every drag and delete path checks it first.
     */
    private DragSortBaseAdapter<?> adapter;

    /**
     * Adapter position the dragged item currently occupies. It is updated after each move so it
     * follows the item, and is INVALID_POSITION when no drag is running.
     */
    private int dragPosition = INVALID_POSITION;
    /**
     * Non-null exactly while a drag is in progress; the touch and draw overrides test this field
     * as their drag flag.
     */
    private View dragView;
    /**
     * Finger position minus the item's top-left at drag start, so the floating view keeps the same
     * grip point. E.g. item left 100 and press at x 130 give 30; with the finger at 200 the copy
     * is drawn from 170.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Last finger position in grid coordinates. It is recorded on ACTION_DOWN so that startDrag,
     * which runs later on a long press, measures the offset from the original press point.
     */
    private int touchX;
    private int touchY;

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The internal listener is registered on super, so the override below, which only stores
        // the caller's listener, can never replace it. In deletable mode with click-to-delete
        // allowed, a tap deletes the item; otherwise the tap is passed on.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (deletable && canSetClickItemToDelete) {
                    deleteItem(position);
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press so no click follows; that only happens in
                // mode 1 when startDrag succeeded.
                return dragModel == 1 && startDrag(position, view);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter type is still displayed, but drag and delete are disabled.
        this.adapter = adapter instanceof DragSortBaseAdapter ? (DragSortBaseAdapter<?>) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDragModel(int dragModel) {
        this.dragModel = dragModel;
    }

    public void setColumnNum(int columnNum) {
        setNumColumns(columnNum);
    }

    public void setCanSetClickItemToDelete(boolean canSetClickItemToDelete) {
        this.canSetClickItemToDelete = canSetClickItemToDelete;
    }

    /**
     * 进入/退出可删除(编辑)状态
     */
    public void setDeletable(boolean deletable) {
        // Pushes the flag into the adapter and rebinds all items, so getView implementations that
        // read editMode can show or hide their delete state.
        this.deletable = deletable;
        if (adapter != null) {
            adapter.editMode = deletable;
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnEditLisener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        this.onDeleteItemListener = onDeleteItemListener;
    }

    private void deleteItem(int position) {
        // The delete listener can veto a removal through canDeleteItem; without a listener, every
        // tap in delete mode removes the item.
        if (adapter == null || (onDeleteItemListener != null && !onDeleteItemListener.canDeleteItem(position))) {
            return;
        }
        // removeItem ignores out-of-range positions and refreshes the grid; the listener is then
        // told the position the item had before removal.
        adapter.removeItem(position);
        if (onDeleteItemListener != null) {
            onDeleteItemListener.onItemDeleted(position);
        }
    }

    private boolean startDrag(int position, View itemView) {
        if (adapter == null || !adapter.isDragEnabled() || itemView == null) {
            return false;
        }
        dragPosition = position;
        // The drag view is built fresh with no convertView and is never attached, so it must be
        // measured and laid out by hand at the item's size before draw can paint it.
        dragView = adapter.getDragView(position, null, this);
        dragView.measure(MeasureSpec.makeMeasureSpec(itemView.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemView.getHeight(), MeasureSpec.EXACTLY));
        dragView.layout(0, 0, itemView.getWidth(), itemView.getHeight());
        dragOffsetX = touchX - itemView.getLeft();
        dragOffsetY = touchY - itemView.getTop();
        // Only the first drag enters edit mode and fires onEditStart; later drags while already
        // deletable do not repeat it.
        if (!deletable) {
            setDeletable(true);
            if (onEditListener != null) {
                onEditListener.onEditStart();
            }
        }
        // Stops ancestors, such as a scrolling parent, from taking over the gesture mid-drag; this
        // is released again on ACTION_UP or ACTION_CANCEL.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
            // In mode 0 the drag starts on the down event itself. The point must hit the cell
            // under the finger and fall inside the adapter's drag bounds, which are in grid
            // coordinates.
            if (dragModel == 0 && adapter != null) {
                int position = pointToPosition(touchX, touchY);
                // pointToPosition gives an adapter position; subtracting the first visible
                // position turns it into a child index.
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (child != null && adapter.getDragBounds(child).contains(touchX, touchY) && startDrag(position, child)) {
                    return true;
                }
            }
        }
        // Once dragging, every event is intercepted, so child views receive none of the gesture.
        return dragView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag the grid behaves normally and only remembers where the finger went down.
        if (dragView == null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = (int) ev.getX();
                touchY = (int) ev.getY();
            }
            return super.onTouchEvent(ev);
        }
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // When the finger enters another cell the item moves straight there in one step,
                // and dragPosition follows. Skipping cells, say from 2 to 5, is a single
                // moveItem(2, 5) call followed by a refresh.
                int position = pointToPosition(touchX, touchY);
                if (position != INVALID_POSITION && position != dragPosition) {
                    adapter.moveItem(dragPosition, position);
                    dragPosition = position;
                    adapter.notifyDataSetChanged();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the drag clears the drag state and redraws, which makes the hidden cell
                // visible again; edit mode stays on.
                dragView = null;
                dragPosition = INVALID_POSITION;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // 拖动中的项由手指处的拖动视图代替
        if (dragView != null && getPositionForView(child) == dragPosition) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragView != null) {
            canvas.save();
            // Places the copy so the grip point from startDrag stays under the finger; it is drawn
            // after the children so it sits on top.
            canvas.translate(touchX - dragOffsetX, touchY - dragOffsetY);
            dragView.draw(canvas);
            canvas.restore();
        }
    }

    public interface OnEditListener {
        /** 拖动开始进入编辑状态 */
        void onEditStart();
    }

    public interface OnDeleteItemListener {
        void onItemDeleted(int position);

        /** 点击删除前询问能否删除 */
        boolean canDeleteItem(int position);
    }

    /**
     * 可拖动排序的数据适配器
     */
    public static abstract class DragSortBaseAdapter<T> extends BaseAdapter {

        /**
         * Backing list owned by the adapter and changed in place by removeItem; a null list passed
         * in becomes an empty one.
         */
        protected List<T> data;
        protected final LayoutInflater inflater = LayoutInflater.from(MainApplication.getAppContext());
        /** 是否处于编辑(可删除)状态 */
        protected boolean editMode;

        public DragSortBaseAdapter(List<T> data) {
            this.data = data != null ? data : new ArrayList<T>();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public T getItem(int position) {
            return position >= 0 && position < data.size() ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an item's id changes whenever items are moved or removed.
            return position;
        }

        public List<T> getDataList() {
            return data;
        }

        public void setDataList(List<T> list) {
            // Stores the given list itself as the backing list, then refreshes.
            data = list != null ? list : new ArrayList<T>();
            notifyDataSetChanged();
        }

        public void removeItem(int position) {
            if (position >= 0 && position < data.size()) {
                data.remove(position);
                notifyDataSetChanged();
            }
        }

        /** 拖动时随手指移动的视图 */
        public abstract View getDragView(int position, View convertView, ViewGroup parent);

        public abstract boolean isDragEnabled();

        /** 把from位置的项移到to位置 */
        public abstract void moveItem(int from, int to);

        /** 项中可按下开始拖动的区域(父容器坐标) */
        public abstract Rect getDragBounds(View view);
    }
}
