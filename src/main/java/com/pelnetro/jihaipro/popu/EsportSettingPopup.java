/*
 * Builds the e-sports settings menu. The two filter-entry rows are always wired to the inherited
 * click handler. The bet-filter and latest-news rows get their starting icon from AppPreferences
 * values picked by fragmentFlag. None of these rows is hidden by configuration, unlike the
 * football and basketball menus. This class only reads the stored flags and never writes them, and
 * a tap passes the row to the listener and closes the popup.
 */
package com.pelnetro.jihaipro.popu;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.IconTextView;

/**
 * 电竞设置菜单
 */
@SuppressLint("NewApi")
public class EsportSettingPopup extends ArrowPopup {

    /**
     * fragmentFlag selects which stored filter states to show: 2 for result, 3 for schedule, 5 for
     * follow history; any other value uses the keys of the list of all matches.
     */
    public EsportSettingPopup(OnMenuItemClickListener itemClickListener, int fragmentFlag) {
        View contentView = AppUtils.inflateViewWithParent(R.layout.popu_esport_setting, null);
        setContentView(contentView);
        this.itemClickListener = itemClickListener;
        // triangleView is required by ArrowPopup.showAligned, which posts the pointer alignment on
        // it.
        triangleView = (ImageView) contentView.findViewById(R.id.iv_triangle);

        //种类
        contentView.findViewById(R.id.item_esport_filter).setOnClickListener(this);
        //赛事
        contentView.findViewById(R.id.item_league_match_filter).setOnClickListener(this);

        //投注过滤
        View betItemView = contentView.findViewById(R.id.item_bet_filter);
        IconTextView iconBetCheckView = (IconTextView) contentView.findViewById(R.id.bet_filter_icon);

        boolean isCheck;
        // For example, fragmentFlag 3 reads the schedule key, while 1, 4 or any other unlisted
        // value falls through to the generic key.
        if (fragmentFlag == 2) {
            isCheck = AppPreferences.getEsportRFilterByBet();
        } else if (fragmentFlag == 3) {
            isCheck = AppPreferences.getEsportSFilterByBet();
        } else if (fragmentFlag == 5) {
            isCheck = AppPreferences.getEsportFHistoryFilterByBet();
        } else {
            isCheck = AppPreferences.getEsportFilterByBet();
        }

        // Only the icon glyph reflects the stored value; the row itself is wired the same way in
        // both cases.
        if (isCheck) {
            iconBetCheckView.setIconText(AppUtils.getStringRes(R.string.ic_cirlce_check_on));
        } else {
            iconBetCheckView.setIconText(AppUtils.getStringRes(R.string.ic_cirlce_check_off));
        }
        betItemView.setOnClickListener(this);
        //最新资料过滤
        View discloseItemView = contentView.findViewById(R.id.item_disclose_filter);
        IconTextView iconDiscloseCheckView = (IconTextView) contentView.findViewById(R.id.disclose_filter_icon);
        boolean check;
        // This uses the same flag-to-key mapping as the bet filter above, applied to the
        // latest-news keys.
        if (fragmentFlag == 2) {
            check = AppPreferences.getEsportRFilterByDisclose();
        } else if (fragmentFlag == 3) {
            check = AppPreferences.getEsportSFilterByDisclose();
        } else if (fragmentFlag == 5) {
            check = AppPreferences.getEsportFHistoryFilterByDisclose();
        } else {
            check = AppPreferences.getEsportFilterByDisclose();
        }

        if (check) {
            iconDiscloseCheckView.setIconText(AppUtils.getStringRes(R.string.ic_cirlce_check_on));
        } else {
            iconDiscloseCheckView.setIconText(AppUtils.getStringRes(R.string.ic_cirlce_check_off));
        }
        discloseItemView.setOnClickListener(this);

        // initStyle is called after setContentView so the window wraps the inflated content and
        // can close on an outside touch.
        initStyle();
    }

}
