/*
 * Base for screens opened from a list item: launchFromFragment passes the tapped item's top
 * position and height, and initViews reads them back into itemTop and itemHeight. A missing Intent
 * or missing extras leave both values at 0, and loadData does nothing here.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.pelnetro.jihaipro.activity.BaseFragmentActivity;

public abstract class BaseMatchListHelpActivity extends BaseFragmentActivity{
    private static final String EXTRA_ITEM_TOP = "item_top";
    private static final String EXTRA_ITEM_HEIGHT = "item_height";

    protected int itemHeight;
    protected int itemTop;

    public static void launchFromFragment(Fragment fragment, Class<? extends Activity> activityClass, int itemTop, int itemHeight) {
        // With no fragment, or a fragment not attached to a context, nothing is started.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }

        Intent intent = new Intent(fragment.getContext(), activityClass);
        intent.putExtra(EXTRA_ITEM_TOP, itemTop);
        intent.putExtra(EXTRA_ITEM_HEIGHT, itemHeight);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target activity in
        // the task, closing the activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        fragment.startActivity(intent);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        itemTop = intent.getIntExtra(EXTRA_ITEM_TOP, 0);
        itemHeight = intent.getIntExtra(EXTRA_ITEM_HEIGHT, 0);
    }

    @Override
    protected void loadData() {

    }

}
