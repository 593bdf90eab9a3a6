/*
 * Builds the football settings menu. The match, plate and size rows are always wired to the
 * inherited click handler. The bet-filter and latest-news rows are shown only when their
 * MatchListConfig switch is on. When a row is shown, its icon is set from the AppPreferences key
 * chosen by fragmentFlag and its click is wired. When it is hidden, no preference is read and the
 * row is left unwired. Tapping any wired row passes the view to the listener and closes the popup.
 */
package com.pelnetro.jihaipro.popu;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.IconTextView;

/**
 * 足球设置菜单
 */
@SuppressLint("NewApi")
public class FootballSettingPopup extends ArrowPopup {

    /**
     * fragmentFlag selects the stored filter states: 2 for result, 3 for schedule, 5 for follow
     * history, any other value for the generic keys.
     */
    public FootballSettingPopup(OnMenuItemClickListener itemClickListener,int fragmentFlag) {
        View contentView = AppUtils.inflateViewWithParent(R.layout.football_setting_popu, null);
        setContentView(contentView);
        this.itemClickListener = itemClickListener;
        // triangleView must be assigned before ArrowPopup.showAligned is used, since it posts the
        // pointer alignment on this view.
        triangleView = (ImageView) contentView.findViewById(R.id.iv_triangle);
        contentView.findViewById(R.id.item_match).setOnClickListener(this);
        //版块过滤
        contentView.findViewById(R.id.item_plate).setOnClickListener(this);
        //大小过滤
        contentView.findViewById(R.id.item_size).setOnClickListener(this);
        //开赛过滤
        View betFilterLayoutView = contentView.findViewById(R.id.ly_bet_filter);
        // Preferences are read only inside this branch, so with the setting off no bet key is
        // looked up at all.
        if (MatchListConfig.isSetting()) {
            betFilterLayoutView.setVisibility(View.VISIBLE);
            View betItemView = contentView.findViewById(R.id.item_bet_filter);
            IconTextView iconBetCheckView = (IconTextView) contentView.findViewById(R.id.bet_filter_icon);

            boolean isCheck;
            // For example, fragmentFlag 5 reads the follow-history key, while 1, 4 or any other
            // unlisted value falls through to the generic key.
            if(fragmentFlag  == 2){
                isCheck = AppPreferences.getResultFilterByBet();
            } else if(fragmentFlag  == 3){
                isCheck = AppPreferences.getScheduleFilterByBet();
            }else if(fragmentFlag  == 5){
                isCheck = AppPreferences.getFollowHistoryFilterByBet();
            } else{
                isCheck = AppPreferences.getFilterByBet();
            }


            // Only the glyph shows the stored state; the tap handling is the same whether the box
            // starts on or off.
            if (isCheck) {
                iconBetCheckView.setIconText(AppUtils.getStringRes(R.string.ic_cirlce_check_on));
            } else {
                iconBetCheckView.setIconText(AppUtils.getStringRes(R.string.ic_cirlce_check_off));
            }
            betItemView.setOnClickListener(this);
        } else {
            betFilterLayoutView.setVisibility(View.GONE);
        }
        //最新资料过滤
        View discloseFilterLayoutView = contentView.findViewById(R.id.ly_disclose_filter);
        // This checks the football news switch, whereas the basketball menu checks its own switch.
        if (MatchListConfig.isZqDetailNews()) {
            discloseFilterLayoutView.setVisibility(View.VISIBLE);
            View discloseItemView = contentView.findViewById(R.id.item_disclose_filter);
            IconTextView iconDiscloseCheckView = (IconTextView) contentView.findViewById(R.id.disclose_filter_icon);

            boolean check;
            // This uses the same flag-to-key mapping as the bet filter, applied to the latest-news
            // keys.
            if(fragmentFlag  == 2){
                check = AppPreferences.getResultFilterByDisclose();
            } else if(fragmentFlag  == 3){
                check = AppPreferences.getScheduleFilterByDisclose();
            }else if(fragmentFlag  == 5){
                check = AppPreferences.getFollowHistoryFilterByDisclose();
            } else{
                check = AppPreferences.getFilterByDisclose();
            }

            if (check) {
                iconDiscloseCheckView.setIconText(AppUtils.getStringRes(R.string.ic_cirlce_check_on));
            } else {
                iconDiscloseCheckView.setIconText(AppUtils.getStringRes(R.string.ic_cirlce_check_off));
            }
            discloseItemView.setOnClickListener(this);
        } else {
            discloseFilterLayoutView.setVisibility(View.GONE);
        }

        // initStyle runs only after every row is set up, giving a wrap-content, focusable window
        // that closes on an outside touch.
        initStyle();
    }


}
