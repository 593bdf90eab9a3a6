/*
 * Backs a drag-sortable grid of the user's chosen odds companies. getView binds each cell with the
 * company tab and an opened or unopened status, and wires the delete button to the click callback
 * when one has been set. getDragView binds the same content but shows the top line. moveItem
 * reorders the adapter's data list in place, and getCompanies returns that same list, so callers
 * see the new order. getDragBounds reports where the draggable part of a cell sits within the
 * grid.
 */
package com.pelnetro.jihaipro.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.DragSortGridView;

import java.util.List;

/**
 * 赔率自定义公司适配器
 */
public class CustomOddsCompanyAdapter extends DragSortGridView.DragSortBaseAdapter<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> {

   /**
    * Set through setItemClickCallback; while it is null, getView attaches no listener to the
    * delete button.
    */
   private PositionClickListener.PositionClickCallback<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> onItemClickListener;

   public CustomOddsCompanyAdapter(List<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> items) {
      super(items);
   }

   public void setItemClickCallback(PositionClickListener.PositionClickCallback<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> callback) {
      onItemClickListener = callback;
   }

   @Override
   public boolean isDragEnabled() {
      return true;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = inflater.inflate(R.layout.match_detail_odds_custom_item, parent, false);
      }
      // Grid cells hide the top line and getDragView shows it; because convertView may be recycled
      // from either state, each path sets visibility explicitly.
      ViewHelper.setViewVisibility(convertView, R.id.top_line, View.GONE);
      MatchDetailOddsCompanyEntity.MatchDetailOddsCompany data = getItem(position);
      if (data != null) {
         ViewHelper.setText(convertView, R.id.company, data.getTab());
         // An isHaveData of exactly 1 shows 已开 in the main blue; any other value shows 未开 in the
         // hint color.
         if (data.isHaveData == 1) {
            ViewHelper.setTextColor(convertView, R.id.data_status, openedText, mainBlueColor);
         } else {
            ViewHelper.setTextColor(convertView, R.id.data_status, unopenedText, hintColor);
         }
      }
      View delete = ViewHelper.findView(convertView, R.id.delete);
      if (delete != null){
         if(onItemClickListener != null){
            // The listener captures this position and item, so each rebind of a recycled view
            // replaces the listener bound for its earlier position.
            delete.setOnClickListener(new PositionClickListener<>(position, data, onItemClickListener));
         }
      }

      return convertView;
   }

   @Override
   public View getDragView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = inflater.inflate(R.layout.match_detail_odds_custom_item, parent, false);
      }
      // Same binding as getView except the top line is made visible and no delete listener is
      // attached.
      ViewHelper.setViewVisibility(convertView, R.id.top_line, View.VISIBLE);
      MatchDetailOddsCompanyEntity.MatchDetailOddsCompany data = getItem(position);
      if (data != null) {
         ViewHelper.setText(convertView, R.id.company, data.getTab());
         if (data.isHaveData == 1) {
            ViewHelper.setTextColor(convertView, R.id.data_status, openedText, mainBlueColor);
         } else {
            ViewHelper.setTextColor(convertView, R.id.data_status, unopenedText, hintColor);
         }
      }
      return convertView;
   }

   @Override
   public void moveItem(int oldPosition, int newPosition) {
      // Removing first shifts later items down, so newPosition is an index into the shortened
      // list: with [A, B, C, D], moving 0 to 2 gives [B, C, D] and then [B, C, A, D].
      MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = data.remove(oldPosition);
      data.add(newPosition, company);
   }

   @Override
   public Rect getDragBounds(View view) {
      // One Rect is reused across calls and every call returns that same instance, so a caller
      // that keeps the bounds must copy them before the next call. Resetting to zero stops values
      // from a previous view from leaking into this result.
      if (cachedRect == null){
         cachedRect = new Rect();
      }else {
         cachedRect.left = 0;
         cachedRect.top = 0;
         cachedRect.right = 0;
         cachedRect.bottom = 0;
      }
      if (view != null){
         // Bounds start at the cell's offset in its parent, then the inner view's offset is added.
         // For example, a cell at (100, 40) holding a 60×20 target at (8, 6) gives left 108, top
         // 46, right 168 and bottom 66. Without the target, right and bottom stay 0.
         cachedRect.left = view.getLeft();
         cachedRect.top = view.getTop();
         View target = view.findViewById(R.id.league_match_name);
         if (target != null){
            cachedRect.left += target.getLeft();
            cachedRect.top += target.getTop();
            cachedRect.right = cachedRect.left + target.getWidth();
            cachedRect.bottom =cachedRect.top + target.getHeight();
         }
      }
      return cachedRect;
   }
   /*------------------------------------------------------------------
    *
    *   Public -
    *
   -------------------------------------------------------------------*/


   public List<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> getCompanies() {
      // Returns the live backing list, not a copy, so it reflects every reorder made by moveItem.
      return data;
   }

    /*------------------------------------------------------------------
    *
    *   Member -
    *
   -------------------------------------------------------------------*/

   private final String openedText = "已开";
   private final String unopenedText = "未开";
   private final int mainBlueColor = AppUtils.getColorRes(R.color.main_blue_color);
   private final int hintColor = AppUtils.getColorRes(R.color.text_hint_color);
   /**
    * Created lazily by getDragBounds and overwritten on every call.
    */
   private Rect cachedRect;
}
