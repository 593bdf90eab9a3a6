/*
 * Shows a list of live addresses passed in by the caller and returns the tapped one as a result,
 * or finishes without a result on cancel. initViews rejects an empty list before initData builds
 * the list view.
 */
package com.pelnetro.jihaipro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.MatchLiveAddressAdapter;
import com.pelnetro.jihaipro.entity.json.MatchLiveAddressEntity;

import java.util.ArrayList;
import java.util.List;

public class ChoiceListActivity extends BaseFragmentActivity {
    /**
     * Extra keys for the input list and the returned choice.
     */
    public static final String LIVE_ADDRESS_LIST_KEY = "live_address_list";
    public static final String LIVE_ADDRESS_KEY = "live_address";

    private MatchLiveAddressAdapter addressAdapter;
    private List<MatchLiveAddressEntity.MatchLiveAddress> addressList;

    @Override
    protected void initViews() {
        // A null or empty list closes the screen before any view is built.
        addressList = getIntent().getParcelableArrayListExtra(LIVE_ADDRESS_LIST_KEY);
        if (addressList == null || addressList.size() <= 0) {
            finish();
            return;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.choice_list);
        ListView listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        addressAdapter = new MatchLiveAddressAdapter(addressList);
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The screen always finishes after a tap; the result is set only when the adapter
                // returns an item, so otherwise the caller sees a cancel.
                MatchLiveAddressEntity.MatchLiveAddress liveAddress = addressAdapter.getItem(position);
                if (liveAddress != null) {
                    Intent intent = new Intent();
                    intent.putExtra(LIVE_ADDRESS_KEY, liveAddress);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Uses request code 131 through the fragment, so the fragment's onActivityResult receives the
     * choice.
     */
    public static void launchForResult(Fragment fragment, ArrayList<MatchLiveAddressEntity.MatchLiveAddress> addressList) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ChoiceListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putParcelableArrayListExtra(LIVE_ADDRESS_LIST_KEY, addressList);
        fragment.startActivityForResult(intent, 131);
    }

    /**
     * Also starts for a result with code 131, delivered to the activity.
     */
    public static void launch(Activity activity, ArrayList<MatchLiveAddressEntity.MatchLiveAddress> addressList) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ChoiceListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putParcelableArrayListExtra(LIVE_ADDRESS_LIST_KEY, addressList);
        activity.startActivityForResult(intent, 131);
    }
}
