/*
 * Builds the basketball settings menu. It inflates its layout and wires each row to the inherited
 * click handler, which passes the tapped view to the listener and then closes the popup. The
 * start-filter section and the latest-news section are shown or hidden by their MatchListConfig
 * switches. The two boolean arguments only choose whether each row's icon starts as the checked or
 * the unchecked glyph, and the class keeps no filter state of its own.
 */
package com.pelnetro.jihaipro.popu;

import android.view.View;
import android.widget.ImageView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.IconTextView;

/**
 * 篮球设置菜单
 */
public class BasketballSettingPopup extends ArrowPopup {

    public BasketballSettingPopup(OnMenuItemClickListener itemClickListener,boolean bettingChecked,boolean discloseNewsEnable) {
        View contentView = AppUtils.inflateViewWithParent(R.layout.popu_basketball_setting, null);
        setContentView(contentView);
        this.itemClickListener = itemClickListener;
        // triangleView must be set here because ArrowPopup.showAligned posts its alignment work on
        // it.
        triangleView = (ImageView) contentView.findViewById(R.id.iv_triangle);
        contentView.findViewById(R.id.item_match).setOnClickListener(this);
        //开赛过滤
        View betFilterLayoutView = contentView.findViewById(R.id.ly_bet_filter);
        if (MatchListConfig.isSetting()) {
            betFilterLayoutView.setVisibility(View.VISIBLE);
        } else {
            betFilterLayoutView.setVisibility(View.GONE);
        }
        // Unlike the football menu, this row is wired and its icon is set even when its section is
        // GONE.
        View betItemView = contentView.findViewById(R.id.item_bet_filter);
        IconTextView iconBetCheckView = (IconTextView) contentView.findViewById(R.id.bet_filter_icon);
        if(bettingChecked){
            iconBetCheckView.setIconText(AppUtils.getStringRes(R.string.ic_cirlce_check_on));
        }else{
            iconBetCheckView.setIconText(AppUtils.getStringRes(R.string.ic_cirlce_check_off));
        }
        betItemView.setOnClickListener(this);
        //最新资料过滤
        View discloseFilterLayoutView = contentView.findViewById(R.id.ly_disclose_filter);
        if (MatchListConfig.isLqDetailNews()) {
            discloseFilterLayoutView.setVisibility(View.VISIBLE);
        } else {
            discloseFilterLayoutView.setVisibility(View.GONE);
        }

        View discloseItemView = contentView.findViewById(R.id.item_disclose_filter);
        IconTextView iconDiscloseCheckView = (IconTextView) contentView.findViewById(R.id.disclose_filter_icon);
        if(discloseNewsEnable){
            iconDiscloseCheckView.setIconText(AppUtils.getStringRes(R.string.ic_cirlce_check_on));
        }else{
            iconDiscloseCheckView.setIconText(AppUtils.getStringRes(R.string.ic_cirlce_check_off));
        }
        discloseItemView.setOnClickListener(this);

        // initStyle runs last, after the content view is set, and gives a wrap-content, focusable,
        // outside-touchable window.
        initStyle();
    }

}
