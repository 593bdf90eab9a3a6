/*
 * Shows the locally stored list of blocked users and lets the user unblock one through a confirm
 * dialog. The list is read from AppPreferences in loadData, so refreshData is empty, and
 * pull-to-refresh and load-more are switched off. Tapping a row opens the dialog. Confirming
 * removes that user from the stored list, saves the list back and redraws the adapter from the
 * same list, so the preferences and the screen stay in step.
 */
package com.pelnetro.jihaipro.activity.chatroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseListFragmentActivity;
import com.pelnetro.jihaipro.adapter.ChatBlackUserAdapter;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.json.SimpleUser;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.List;

/**
 *黑名单
 */

public class BlackUserListActivity extends BaseListFragmentActivity<ChatBlackUserAdapter, SimpleUser> {
    /**
     * Created once and reused; only its buttons are bound again on each show.
     */
    private CommonDialog confirmDialog;
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.load_more_list_with_head, "黑名单", null);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // Disabled because the list is read locally and refreshData does nothing.
        refresh.setEnabled(false);

        listView = (LoadMoreListView) findViewById(R.id.listview);
        ((LoadMoreListView) listView).setLoadMoreEnabled(false);
        // Starts empty; loadData fills it from the stored list.
        adapter = new ChatBlackUserAdapter(null);
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<SimpleUser>() {
            @Override
            public void onItemClick(View positionView, SimpleUser simpleUser, int position) {
                if(simpleUser==null){
                    return;
                }
                showUnblockDialog(simpleUser);
            }
        });
        initEmptyView();
        listView.setAdapter(adapter);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
            // Both the header back area and the close button end the screen.
            case R.id.close:
                finish();
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // The whole stored list is read again on each load and replaces the adapter contents.
        List<SimpleUser> shieldUser = AppPreferences.getShieldUser();
        adapter.replaceAll(shieldUser);
        setEmptyTextRes(R.string.empty);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showUnblockDialog(final SimpleUser blackUser){
        if(blackUser==null){
            return;
        }
        // Read fresh at tap time, so the removal works on the current stored list.
        final List<SimpleUser> shieldUsers = AppPreferences.getShieldUser();
        if (confirmDialog == null) {
            confirmDialog = CommonDialog.create(this);
            confirmDialog.setTitle("取消屏蔽");
            confirmDialog.setMessage("是否将TA移除黑名单?");
        }
        // The positive listener is set on every show, not only on creation, because it captures
        // this call's blackUser and shieldUsers. Keeping the first listener would act on the first
        // user tapped.
        confirmDialog.setPositiveButton("移除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which){
                    try {
                        if(shieldUsers!=null&&shieldUsers.size()>0){
                            int size=shieldUsers.size();
                            // Matches by uid and removes only the first match, and the break stops
                            // the loop before indexes shift after the remove. An empty uid on the
                            // tapped user matches nothing, and the dialog still closes.
                            for(int i=0;i<size;i++){
                                SimpleUser shieldUser = shieldUsers.get(i);
                                String selectedUid = blackUser.getUid();
                                if(!TextUtils.isEmpty(selectedUid)&&selectedUid.equals(shieldUser.getUid())){
                                    shieldUsers.remove(i);
                                    // Saved before the adapter is refreshed, so the preferences
                                    // and the screen show the same list.
                                    AppPreferences.setShieldUser(shieldUsers);
                                    blackUser.setSheild(false);
                                    adapter.replaceAll(shieldUsers);
                                    break;
                                }
                            }
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        confirmDialog.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmDialog.dismiss();
                }
            });
        confirmDialog.show();

    }

    /**
     * A null activity is ignored; the flags bring an existing instance forward instead of adding
     * another.
     */
    public static void start(Activity activity) {

        if (activity == null)
            return;

        Intent intent = new Intent(activity, BlackUserListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
