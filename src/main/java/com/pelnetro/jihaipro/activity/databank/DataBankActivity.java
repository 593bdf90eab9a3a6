/*
 * Hosts one DataBankFragment under a titled layout and gives that fragment the first chance to
 * handle the system back key before the activity closes. initData inflates the layout with its
 * title and swaps the fragment into fragment_content, and start opens the screen from any Context.
 */
package com.pelnetro.jihaipro.activity.databank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.base.DataBankFragment;

/**
 * 数据页面
 */

public class DataBankActivity extends BaseFragmentActivity{

    private DataBankFragment contentFragment;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.activity_data_bank, "资料库", null);
        // A new fragment is created on every initData call, and replace swaps it in, so the field
        // points at the fragment that back presses are forwarded to.
        contentFragment = DataBankFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, contentFragment)
            .commitAllowingStateLoss();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.lly_left:
                // This goes straight to the base back handling, so the title-bar back button skips
                // contentFragment.onBackPressed.
                super.onBackPressed();
                break;

        }
    }

    @Override
    public void onBackPressed() {

        // 内容页已处理返回键时不退出
        if (contentFragment != null && contentFragment.onBackPressed()){
            return;
        }

        super.onBackPressed();
    }

    public static void start(Context context){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, DataBankActivity.class);
        // SINGLE_TOP reuses an instance that is already on top instead of stacking another.
        // NEW_TASK is added only for non-Activity contexts, such as an application context,
        // because they have no task to join.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
