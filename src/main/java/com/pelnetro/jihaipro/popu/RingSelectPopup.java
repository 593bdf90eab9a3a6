/*
 * Lets the user pick a ring from a list of names, marking the current choice with an icon. The
 * constructor marks the row matching the given name, and the adapter draws the mark from
 * checkedStates. A tap moves the mark, stores the ring id and name in the preference pair chosen
 * by mode, tells a BaseMatchSetActivity through applySetting, and closes the window. setMode
 * should be called before the user taps, since mode decides where the choice is saved.
 */
package com.pelnetro.jihaipro.popu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BaseMatchSetActivity;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.ListViewAdaptWidth;

import java.util.HashMap;

/**
 * 选择铃声弹窗
 */
public class RingSelectPopup extends PopupWindow {

    private View contentView;
    /**
     * Read once in the constructor; showAboveView measures its x offset from this width.
     */
    private int screenWidth;
    
    /** 滚动列表 */
    private ListViewAdaptWidth listView;
    /** 滚动列表适配器 */
    private RingAdapter adapter;
    /** 状态列表 */
    private boolean checkedStates[];
    /** 选中的位置索引 */
    private int selectedIndex = 0;
    private String selectedName;
    
    /** 主队进球 */
    public static final int MODE_0 = 0;
    /** 客队进球 */
    public static final int MODE_1 = 1;
    /** 主队红卡 */
    public static final int MODE_2 = 2;
    /** 客队红卡 */
    public static final int MODE_3 = 3;
    /** 篮球 */
    public static final int MODE_4 = 4;
    
    //进入模式
    private int mode;

    /**
     * indexMap maps each name in items to the ring id that gets saved. Its size sets the number of
     * states, and the loops read items up to that size, so items needs at least that many entries.
     */
    public RingSelectPopup(final Activity activity, final String[] items, final HashMap<String, Integer> indexMap, final String selectedName) {
        contentView = ((LayoutInflater) activity.
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.set_ring_popupwindow, null);
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.selectedName = selectedName;
        
        final int size = indexMap.size();
        // 为状态数组开辟空间
        checkedStates = new boolean[size];
        
        // An empty or unmatched name leaves row 0 marked. Example: items A, B, C with selectedName
        // B give seleIndex 1 and states false, true, false.
        int seleIndex=0;
        if(TextUtils.isEmpty(this.selectedName)) {
            seleIndex = 0;
        } else {
            for (int i = 0; i < size; i++) {
                if(this.selectedName.equals(items[i])) {
                    seleIndex = i;
                    break;
                }
            }
        }
        
        // At most one entry becomes true, so at most one row shows the mark.
        for (int i=0; i<size; i++) {
            checkedStates[i] = (i==seleIndex);
        }
        
        setContentView(contentView);
        
        listView = (ListViewAdaptWidth) contentView.findViewById(R.id.set_ring_list);

        adapter = new RingAdapter(activity, items);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Tapping the row that is already selected skips the swap but still saves the ring
                // and closes the window.
                if (selectedIndex != position) {
                    checkedStates[selectedIndex] = false;
                    // 状态值为true 表明 该项被选中
                    selectedIndex = position;
                    
                    checkedStates[selectedIndex] = true;
                    
                }
                // Redraws the list so getView moves the icon to the new row.
                adapter.notifyDataSetChanged();
                
                //选中铃声的时候，保存 铃声设置 
                switch (mode) {
                // mode is 0 when setMode was never called, so the choice is then saved as MODE_0.
                case MODE_0:
                    AppPreferences.setHomeRing(indexMap.get(items[position]));
                    AppPreferences.setHomeRingName(items[position]);
                    break;
                case MODE_1:
                    AppPreferences.setAwayRing(indexMap.get(items[position]));
                    AppPreferences.setAwayRingName(items[position]);
                    break;
                case MODE_2:
                    AppPreferences.setRedHomeRing(indexMap.get(items[position]));
                    AppPreferences.setRedHomeRingName(items[position]);
                    break;
                case MODE_3:
                    AppPreferences.setRedAwayRing(indexMap.get(items[position]));
                    AppPreferences.setRedAwayRingName(items[position]);
                    break;
                case MODE_4:
                    AppPreferences.setBsktRing(indexMap.get(items[position]));
                    AppPreferences.setBsktRingName(items[position]);
                    break;
                default:
                    break;
                }
                
                // Only a BaseMatchSetActivity is told about the change; other activities get only
                // the saved preferences.
                if (activity instanceof BaseMatchSetActivity) {
                    ((BaseMatchSetActivity) activity).
                    applySetting(mode, indexMap.get(items[position]));
                }

                dismiss();
            }
        });

        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    	update();
    }

    /**
     * 在指定View右侧对齐显示，已显示时关闭
     * @param anchor
     */
    public void showAboveView(View anchor) {
        // A call while the window is open closes it instead.
        if (!this.isShowing()) {
            int x, y;
            final int anchorWidth = anchor.getWidth();
            final int anchorHeight = anchor.getHeight();
            final int[] onScreenXY = new int[2];
            anchor.getLocationOnScreen(onScreenXY);
    		
    		//  根据右侧对齐，给出到屏幕右边的距离
    		x = this.screenWidth - (onScreenXY[0] + anchorWidth);
    		//  根据中线对齐，给出高度
    		y = onScreenXY[1] + anchorHeight/2;
    		
            // With Gravity.RIGHT, x counts from the screen's right edge, so screenWidth minus the
            // anchor's right edge lines the window's right edge up with the anchor's; y puts the
            // window's top at the anchor's vertical middle. Example: screen 1080 and anchor at x
            // 800, 200 wide, give x = 80.
            showAtLocation(anchor, Gravity.RIGHT|Gravity.TOP, x , y );
            
        } else {
            dismiss();
        }
    }
    
    /**
     * 设置模式
     */
    public void setMode (int mode) {
        // Picks which preference pair the tap handler writes, one of MODE_0 to MODE_4.
        this.mode = mode;
    }
    
    public void setSelectedName(String selectedName) {
        // Only the field changes; the checked row was worked out from the name passed to the
        // constructor.
        this.selectedName = selectedName;
    }
    
    /**
     * 列表项信息类
     *
     */
    public final class RingViewHolder {
        public TextView labelText;
        public IconTextView iconView;
    }
    
    /**
     * 滚动列表的适配器类
     *
     */
    class RingAdapter extends BaseAdapter {

        String[] items;
        Activity activity;
        LayoutInflater inflater;
        
        public RingAdapter(Activity activity, String[] items) {
            this.items = items;
            this.activity = activity;

            this.inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null array shows an empty list.
            return (items != null) ? items.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            RingViewHolder viewHolder = null;
            // The ListView hands back old rows; the holder kept in the tag avoids repeating the
            // view lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ring_text, null);
                viewHolder = new RingViewHolder();
                viewHolder.labelText = (TextView) convertView.findViewById(R.id.tv_ring);
                viewHolder.iconView = (IconTextView) convertView.findViewById(R.id.ic_is_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RingViewHolder) convertView.getTag();
            }
            
            viewHolder.labelText.setText(items[position]);
            
            // Keeps selectedIndex on the checked row each time it is drawn, so the tap handler
            // clears the right entry.
            if(checkedStates[position]) {
                selectedIndex = position;
                viewHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iconView.setVisibility(View.INVISIBLE);
            }
            
            return convertView;
        }

    }
}
