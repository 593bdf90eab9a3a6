/*
 * Shows a basketball match list. Date separator rows are drawn here, and every other row goes to a
 * BasketballCollectItem. Changes to click handling, the selected position or the list mode are
 * forwarded to that renderer so the adapter and renderer stay in step.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.basketball.adapter.BasketballCollectItem;
import com.pelnetro.jihaipro.listener.PositionClickListener;

import java.util.List;

/**
 * 篮球赛事列表的适配器.
 */
public class BasketballMatchListAdapter extends BaseDataAdapter<BasketballEntity> {
    public static final int TYPE_MATCH = 0;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_OTHER = 2;

    /**
     * Created in the constructor with this adapter's inflater and the given mode. It draws every
     * row that is not a date row.
     */
    protected final BasketballCollectItem itemRenderer;

    protected int currentMode = 1;

    public BasketballMatchListAdapter(List<BasketballEntity> adapterData, int mode) {
        super(adapterData);
        itemRenderer = new BasketballCollectItem(inflater, mode);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three TYPE_ constants. Each item's type must stay within 0 to 2 for view
        // recycling.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the entity itself, so whatever builds the list must set it.
        BasketballEntity item = getItem(position);
        return item.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        int type = getItemViewType(position);
        // TYPE_MATCH and TYPE_OTHER both go to the renderer along with the recycled view and the
        // entity.
        if (type == TYPE_DATE) {
            result = bindDateView(position, convertView, parent);
        } else {
            BasketballEntity basketballEntity = getItem(position);
            result = itemRenderer.bindItemView(position, convertView, parent, basketballEntity);
        }
        return result;
    }

    @Override
    public void setOnItemClickListener(PositionClickListener.PositionClickCallback<BasketballEntity> itemClickListener) {
        // The same callback serves row clicks and the renderer's collect action.
        super.setOnItemClickListener(itemClickListener);
        itemRenderer.setCollectCallback(itemClickListener);
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        super.setSelectedPosition(selectedPosition);
        itemRenderer.setSelectedPosition(selectedPosition);
    }

    public void setMode(int mode) {
        // Keeps currentMode equal to the mode sent to the renderer as its list type.
        this.currentMode = mode;
        itemRenderer.setListType(mode);
    }

    public View bindDateView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_result_list_date_item, parent, false);
        }
        BasketballEntity basketballEntity = getItem(position);
        if (basketballEntity != null) {
            // A date row shows the entity's split title text.
            ViewHelper.setText(convertView, R.id.date, basketballEntity.getSplitItemTitle());
        }
        return convertView;
    }
}
