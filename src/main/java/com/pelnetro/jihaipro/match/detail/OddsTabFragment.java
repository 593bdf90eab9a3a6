/*
 * Hosts the three basketball odds tabs (Europe, Asia and over/under), switched by a radio group.
 * Each tab's child OddsBaseFragment is created on first selection and kept under a tag made from
 * the radio id. One request to /basketball/odds for the event feeds all tabs. The data goes to the
 * visible child and is also cached, so a tab shown later receives it in showTab. Children ask for
 * a refetch through the listener this class installs.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BasketballDetailOddsEntity;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class OddsTabFragment extends RefreshableFragment {
    /**
     * The radio button view ids double as switch cases and, as strings, as child fragment tags.
     */
    public static final int TAB_EUROPE = R.id.europe_odds;
    public static final int TAB_ASIA = R.id.asia_odds;
    public static final int TAB_SIZE = R.id.daxiao;

    /**
     * Starts at 0, so the first check in createView always runs showTab.
     */
    private int currentTab;

    private OddsBaseFragment currentFragment;

    /**
     * Latest payload; each tab receives it when shown.
     */
    private BasketballDetailOddsEntity.BasketballDetailOddsData data;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateView(R.layout.fragment_basketball_odds_tab, inflater, container, null, null, null);

        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.radio_group_odds_tab);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Re-checking the selected button does nothing.
                if (currentTab == checkedId) return;
                currentTab = checkedId;
                showTab(checkedId);
            }
        });
        // The listener fires at once, so the Europe tab is created while the view is built.
        radioGroup.check(TAB_EUROPE);

        return contentView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean isShowing() {
        // True only while the visible tab's list sits at its top.
        return currentFragment != null && currentFragment.isListAtTop();
    }

    @Override
    public boolean needsData() {
        // True while there is no tab yet or the visible tab's adapter has no rows.
        return currentFragment != null && currentFragment.isAdapterEmpty();
    }

    @Override
    public void refresh() {
        // The base class's isRefreshing() decides whether a refetch really runs.
        if (!isRefreshing()) return;
        requestOdds(getRequestKey());
    }

    private void showTab(int checkId) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tag = "" + checkId;
        Fragment f = fm.findFragmentByTag(tag);
        OddsBaseFragment checkFragment = f instanceof OddsBaseFragment ? (OddsBaseFragment) f : null;
        // Every added child is hidden, including the one being selected; the show call later in
        // the same transaction makes it visible again.
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) ft.hide(fragment);
            }
        }
        if (checkFragment == null) {
            BasketballParams params = getParams();
            switch (checkId) {
                case TAB_EUROPE:
                    checkFragment = new EuropeOddsFragment2();
                    break;

                case TAB_ASIA:
                    checkFragment = new BasketballAsiaOddsFragment();
                    break;

                case TAB_SIZE:
                    checkFragment = new BasketballSizeOddsFragment();
                    break;
            }
            // An unknown id returns without committing, so the hides are discarded and
            // currentFragment stays unchanged.
            if (checkFragment == null) return;

            checkFragment.setListener(this);
            checkFragment.setParams(params);
            ft.add(R.id.fragment_content, checkFragment, tag);
        } else {
            ft.show(checkFragment);
        }
        // Commits even after the state has been saved, instead of throwing; the transaction runs
        // later.
        ft.commitAllowingStateLoss();

        trackTab(checkId);

        // The child may not have a view yet; its setData caches the payload, and
        // EuropeOddsFragment2 tolerates a missing adapter.
        if (data != null) checkFragment.setData(data);
        currentFragment = checkFragment;
    }

    private void setData(BasketballDetailOddsEntity.BasketballDetailOddsData data) {
        // Only the visible tab is updated now; other tabs get the cached copy when showTab shows
        // them.
        if (currentFragment != null) currentFragment.setData(data);
        this.data = data;
    }

    private void trackTab(int checkId) {
        switch (checkId) {
            case TAB_EUROPE:
                MobclickAgent.onEvent(getActivity(), "basketball_detail_odds_tab_europe");
                break;

            case TAB_ASIA:
                MobclickAgent.onEvent(getActivity(), "basketball_detail_odds_tab_asia");
                break;

            case TAB_SIZE:
                MobclickAgent.onEvent(getActivity(), "basketball_detail_odds_tab_size");
                break;
        }
    }

    /**
     * Does nothing before any tab exists.
     */
    private void showEmptyText(int resId) {
        if (currentFragment != null) currentFragment.setEmptyTextRes(resId);
    }

    private void requestOdds(String eventId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", eventId);

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/odds"});
        BasketballDetailOddsEntity oddsEntity = new BasketballDetailOddsEntity();
        new HttpRequest(url, pageName, params, oddsEntity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response request, int taskCode) {
                // The visible tab's empty view reads as loading while the request runs.
                showEmptyText(R.string.empty_load);
            }

            @Override
            public void onSuccess(IEntity response, int taskCode) {
                BasketballDetailOddsEntity oddsEntity = (BasketballDetailOddsEntity) response;
                if (oddsEntity != null) {
                    if (oddsEntity.getErrno() == 0) {
                        setData(oddsEntity.getData());
                    } else {
                        AppUtils.showToastWithResFallback(oddsEntity.getErrmsg(), R.string.request_error);
                    }
                }
                // After any response, success or error, the text switches to empty, which shows
                // only if the list has no rows.
                showEmptyText(R.string.empty);
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int taskCode) {
                // A network failure leaves the error text in the empty view; tapping it calls
                // refresh again through notifyRefresh.
                showEmptyText(R.string.request_error);
            }
        });

    }

}
