/*
 * Shows the user's paged funds history together with the current balance. createView builds the
 * list and an extra header row, and both requestData and reloadOnShow end in a page request to the
 * income endpoint. Each successful response passes its records to updateList, its page numbers to
 * updatePageState and its balance to two text views: one inside the list header and one in the
 * fragment layout. The loading state and the empty-view text change only while the first page is
 * being fetched.
 */
package com.pelnetro.jihaipro.follow;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.PersonalAccountListAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.PersonalAccountEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 个人中心-资金明细
 */
public class PersonalAccountFragment extends BaseListFragment2<PersonalAccountListAdapter,PersonalAccountEntity.PersonalAccountItem> {


	/**
	 * The argument Bundle stays empty; nothing is read back from it, since init does nothing.
	 */
	public static PersonalAccountFragment newInstance() {
        PersonalAccountFragment fragment = new PersonalAccountFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private TextView headerBalanceText;
    private TextView balanceText;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 资金明细
        View view = inflateView(R.layout.fragment_personal_account, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh);
        listView = (LoadMoreListView)view.findViewById(R.id.listview);
        bindEmptyView(view);
        balanceText = (TextView) view.findViewById(R.id.tv_account_balance);
        // header
        View header = View.inflate(getActivity(), R.layout.view_personal_account_header, null);
        headerBalanceText = (TextView) header.findViewById(R.id.tv_account_balance);
        listView.addHeaderView(header);
        listView.setSelector(R.color.white);
        // Pull-to-refresh is off. Reloads go through reloadOnShow, which always starts again from
        // page one.
        setRefreshEnabled(false);
        // Starts with no rows; records arrive later through updateList in the response handler.
        adapter = new PersonalAccountListAdapter(null);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void requestData() {
        // currentPage is kept by the base list class, so this one call serves both the first load
        // and each load-more page.
        loadPage(currentPage);
    }

    @Override
    public void reloadOnShow() {
        refreshFirstPage();
    }



    /**
     * A null balance returns early and keeps whatever text was shown before. The value is
     * formatted once and the same string goes to both views.
     */
    private void showBalance(PersonalAccountEntity.AccountBalanceItem balance) {
        if (balance == null)
            return;
        String balanceStr = StringUtils.formatCents(balance.getBalance());
        setHeaderBalance(balanceStr);
        setBalance(balanceStr);
    }

    private void setHeaderBalance(String balanceStr) {
        if (headerBalanceText != null) {
            headerBalanceText.setText(balanceStr);
        }
    }

    private void setBalance(String balanceStr) {
        if (balanceText != null) {
            balanceText.setText(balanceStr);
        }
    }

    /**
     * The request is asynchronous, and the handler methods run later. Their isFirstPage checks
     * keep load-more pages from showing the full-screen loading state or the error text.
     */
    private void loadPage(int page) {
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        paramsMap.put("page", String.valueOf(page));
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/mp/getIncome");
        PersonalAccountEntity entity = new PersonalAccountEntity();
        HttpRequest httpRequest = new HttpRequest(url, pageName, paramsMap, entity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                // Until the first page arrives, the empty view shows a loading message instead of
                // an empty-list hint.
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestCode) {
                if (isFirstPage())
                    NetworkUtils.showEmptyOrErrorText(emptyText3);
            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                PersonalAccountEntity personalAccountEntity = (PersonalAccountEntity) entity;
                if (personalAccountEntity != null && personalAccountEntity.getData() != null) {
                    PersonalAccountEntity.PersonalAccountData data = personalAccountEntity.getData();
                    // A non-zero errno skips the list update and logs the server message, with the
                    // generic request error as fallback. Paging and balance below are still taken
                    // from the same data.
                    if (personalAccountEntity.getErrno() == 0) {
                        updateList(data.getRecord());
                    } else {
                        log(personalAccountEntity.getErrmsg(), getString(R.string.request_error));
                    }

                    // Paging uses the page number the server reports, not currentPage, together
                    // with its page count.
                    updatePageState(data.getCurrentPage(), data.getPageCount());
                    showBalance(data.getBalance());
                }
                if (isFirstPage()) {
                    setEmptyText(R.string.personal_account_list_empty_hint);
                }
            }

            @Override
            public void onFinish(int requestCode) {
                if (isFirstPage()) {
                    hideLoading();
                }
            }

        });
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_default;
    }
}
