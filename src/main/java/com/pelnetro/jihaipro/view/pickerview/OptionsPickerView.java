/*
 * A picker popup with three NumberPicker wheels, of which only the first two are ever shown or
 * filled. setPicker stores the item lists and loads the wheels. With linkage on, changing wheel 0
 * reloads wheel 1 from the sublist at the new index. On confirm the listener receives the selected
 * indices, and the third index is always 0.
 */
package com.pelnetro.jihaipro.view.pickerview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * 条件选择器: 一到三列滚轮, 第二列可随第一列联动, 确定后回调各列选中的序号
 */
public class OptionsPickerView<T> extends BasePickerPopup {

    private final NumberPicker[] wheels = new NumberPicker[3];
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private OnOptionsSelectListener onOptionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        LinearLayout wheelLayout = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            // Blocking descendant focus keeps the picker's inner text field from taking focus and
            // raising the keyboard.
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Only the first wheel starts visible. setPicker shows the second when sublists exist,
            // and the third is never shown.
            wheels[i].setVisibility(i == 0 ? LinearLayout.VISIBLE : LinearLayout.GONE);
            wheelLayout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage && options2Items != null) {
                    // An index with no matching sublist gives wheel 1 a single blank entry.
                    setWheelItems(wheels[1], newVal < options2Items.size() ? options2Items.get(newVal) : null);
                }
            }
        });
        pickerContainer.addView(wheelLayout);
    }

    public void setPicker(ArrayList<T> optionsItems) {
        // Single-column form: no sublists and no linkage.
        setPicker(optionsItems, null, false);
    }

    /**
     * @param linkage 第二列是否随第一列联动(第二列的数据为第一列各项对应的列表)
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
        setWheelItems(wheels[0], options1Items);
        // Wheel 1 starts on the first sublist whether or not linkage is on. Without linkage it
        // stays on that list.
        if (options2Items != null && !options2Items.isEmpty()) {
            wheels[1].setVisibility(LinearLayout.VISIBLE);
            setWheelItems(wheels[1], options2Items.get(0));
        } else {
            wheels[1].setVisibility(LinearLayout.GONE);
        }
    }

    private void setWheelItems(NumberPicker wheel, ArrayList<T> items) {
        // A null or empty list still gets one blank entry, because a NumberPicker needs at least
        // one value. For example, null becomes [""] with a max of 0.
        String[] values = new String[items == null || items.isEmpty() ? 1 : items.size()];
        // For a non-empty list this blank is overwritten by item 0.
        values[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) {
            // Labels come from String.valueOf, so T's toString decides what is shown.
            values[i] = String.valueOf(items.get(i));
        }
        // 先缩小范围再换数据, 否则新数据比旧范围短时会越界
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        // The new values are set only after the range matches their length.
        wheel.setDisplayedValues(values);
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : wheels) {
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selectWheel(wheels[0], option1);
        // The sublist is reloaded before option2 is selected, so option2 is checked against the
        // new sublist's range.
        if (linkage && options2Items != null && option1 >= 0 && option1 < options2Items.size()) {
            setWheelItems(wheels[1], options2Items.get(option1));
        }
        selectWheel(wheels[1], option2);
        selectWheel(wheels[2], option3);
    }

    private static void selectWheel(NumberPicker wheel, int index) {
        // An out-of-range index is ignored and the wheel keeps its current value.
        if (index >= wheel.getMinValue() && index <= wheel.getMaxValue()) {
            wheel.setValue(index);
        }
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.onOptionsSelectListener = listener;
    }

    @Override
    protected void onConfirm() {
        // Nothing is reported when there is no listener or the first column is empty.
        if (onOptionsSelectListener != null && options1Items != null && !options1Items.isEmpty()) {
            // Reports 0 for the second column when there are no sublists, whatever value wheel 1
            // holds.
            int option2 = options2Items != null && !options2Items.isEmpty() ? wheels[1].getValue() : 0;
            onOptionsSelectListener.onOptionsSelect(wheels[0].getValue(), option2, 0);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
