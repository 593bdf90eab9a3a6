/*
 * Help overlay for the basketball list. It sizes a top block and a middle view to itemTop and
 * itemHeight held by the base class, and closes when the OK button is tapped.
 */
package com.pelnetro.jihaipro.activity.match;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;

/**
 * 篮球页面的帮助界面
 * 
 */
public class BasketballListHelpActivity extends BaseMatchListHelpActivity {

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_basketball_list_help);

		LinearLayout llyTop = (LinearLayout) this.findViewById(R.id.linear_top);
		View llyMiddle = this.findViewById(R.id.view_middle);
		this.findViewById(R.id.btn_ok).setOnClickListener(this);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llyTop.getLayoutParams();
		// Both layout params are reassigned with setLayoutParams, so the new heights take effect
		// on the next layout.
		params.height = itemTop;
        llyTop.setLayoutParams(params);
        
        params = (LinearLayout.LayoutParams) llyMiddle.getLayoutParams();
        params.height = itemHeight;
        llyMiddle.setLayoutParams(params);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			finish();
			break;
		}
	}
	
	public static void startHelp(Fragment fragment, int itemTop, int itemHeight) {
		// The two sizes are forwarded to the base launcher together with this class.
		launchFromFragment(fragment, BasketballListHelpActivity.class, itemTop, itemHeight);
	}

}
