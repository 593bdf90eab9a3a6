/*
 * Shows same-odds probability groups for a match, one per odds kind, each tied to a company the
 * user can change. Loading runs in two stages. refreshData first fetches the company lists;
 * bindCompanyData stores them in itemsByType and selects the first company of each kind in
 * selectedItems. Only then does loadFirstPage request probabilities: one combined request with no
 * type when the list is empty, or one request per kind when it is filled. Tapping a group header
 * opens a picker of that kind's companies; a choice updates selectedItems and reloads just that
 * group.
 */
package com.pelnetro.jihaipro.match.detail;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.PopupWindow;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.NormalExpandAdapter;
import com.pelnetro.jihaipro.adapter.SameOddsAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeProbEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeProbEntity.AnalyzeProbability;
import com.pelnetro.jihaipro.entity.json.MatchDetailSameOddsCompanyEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailSameOddsCompanyEntity.MatchDetailSameOddsCompanyData;
import com.pelnetro.jihaipro.entity.json.MatchDetailSameOddsCompanyEntity.MatchDetailSameOddsCompanyItem;
import com.pelnetro.jihaipro.listener.PositionClickListener.PositionClickCallback;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 同赔
 */
public class SameOddsFragment extends BaseAnalyzeListFragment
{
    /**
     * Type 0 asks for all groups at once. requestProbability then sends no type parameter, and
     * bindProbability rebuilds every group.
     */
    private static final int TYPE_NONE = 0;
    public static final int TYPE_EURO = 1;
    public static final int TYPE_HANDICAP = 2;
    public static final int TYPE_TOTAL = 3;

    private OptionsPickerView<String> optionsPicker;

    /**
     * Keyed by the TYPE constants. While it is empty, refreshData fetches company names before any
     * odds.
     */
    private SparseArray<MatchDetailSameOddsCompanyItem> selectedItems = new SparseArray<>(3);//选中的公司
    /**
     * Company lists per type from the last company-name response. Picker positions index straight
     * into these lists.
     */
    private SparseArray<List<MatchDetailSameOddsCompanyItem>> itemsByType = new SparseArray<>(3);//不同类型的公司数据

    @Override
    protected void loadData()
    {
        // The activity's refresh layout is assigned before the base load runs. The cast assumes
        // the host is a FootballDetailActivity.
        FootballDetailActivity activity = (FootballDetailActivity)getActivity();
        if (activity != null)
        {
            swipeRefreshLayout = activity.getSwipeRefreshLayout();
        }
        super.loadData();
    }

    @Override
    protected NormalExpandAdapter createExpandAdapter(FootballDetailActivity.MatchDetailState state)
    {
        SameOddsAdapter _adapter = new SameOddsAdapter();
        _adapter.setExpandListView(listView);
        _adapter.setGroupClickListener(new PositionClickCallback<BaseExpandGroup>()
        {
            @Override
            public void onItemClick(View view, BaseExpandGroup group, int position)
            {
                // Headers of other group classes are ignored.
                if (!(group instanceof SameOddsAdapter.SameOddsGroup)) return;
                SameOddsAdapter.SameOddsGroup oddsGroup = (SameOddsAdapter.SameOddsGroup) group;
                int companyType = oddsGroup.groupType;
                MatchDetailSameOddsCompanyItem selectedItem = oddsGroup.sameOddsItem;
                ArrayList<String> companies = getNameList(companyType);
                if (companies == null || companies.isEmpty())
                {
                    return;
                }
                // The picker starts at the selected company's name. If that name is not found, or
                // nothing is selected, it starts at the first entry; with duplicate names, the
                // last match wins.
                int index = 0;
                if (selectedItem != null)
                {
                    for (int i = 0; i < companies.size(); i++)
                    {
                        if (TextUtils.equals(selectedItem.getName(), companies.get(i)))
                        {
                            index = i;
                        }
                    }
                }
                showOptionsPicker(companies, index, companyType);
            }
        });
        return _adapter;
    }

    @Override
    public void refreshData()
    {
        // Company names must load first; requestCompanyNames then calls loadFirstPage from
        // onFinish.
        if (isNoSelection())
        {
            //需要先选取公司名称
            requestCompanyNames();
        } else
        {
            loadFirstPage();
        }
    }

    /**
     * 加载不同类型的数据
     *
     * @param type
     * @param show
     */
    private void loadCompanyOdds(int type, boolean show)
    {
        // Nothing is requested without match info and a match id.
        if (matchInfo == null)
        {
            return;
        }
        String matchId = matchInfo.getMatchId();
        if (TextUtils.isEmpty(matchId))
        {
            return;
        }
        MatchDetailSameOddsCompanyItem item = getSelectedItem(type);
        // With no company selected for the type, an empty id is passed, and requestProbability
        // then omits company_id.
        requestProbability(matchId, item != null ? item.getId() : "", type, show);
    }

    /**
     * 全部加载
     */
    private void loadFirstPage()
    {
        // An empty list needs the combined request to build all groups. A filled list is updated
        // one kind at a time, with no loading indicator.
        if (isListEmpty())
        {
            //刷新全部数据
            loadCompanyOdds(TYPE_NONE, false);
        } else
        {
            //分别刷新数据
            /** 欧赔 */
            loadCompanyOdds(TYPE_EURO, false);
            /** 亚赔 */
            loadCompanyOdds(TYPE_HANDICAP, false);
            /** 大小 */
            loadCompanyOdds(TYPE_TOTAL, false);
        }
    }

    protected void setEmptyText(int resId)
    {
        if (emptyText == null)
        {
            return;
        }
        emptyText.setText(resId);
    }

    private void showEmptyView()
    {
        NetworkUtils.showEmptyOrErrorText(emptyText);
    }

    private void showOptionsPicker(ArrayList<String> names, int selectedIndex, final int type)
    {
        // Out-of-range input is ignored rather than clamped.
        if (names == null || names.isEmpty() || selectedIndex < 0 || selectedIndex >= names.size())
        {
            return;
        }
        if (getActivity() == null)
        {
            return;
        }
        // The picker is created once and reused. Its listeners are replaced on every show so they
        // capture the current type.
        if (optionsPicker == null)
        {
            optionsPicker = new OptionsPickerView<>(getActivity());
            optionsPicker.setTitle("");
        }
        optionsPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3)
            {
                List<MatchDetailSameOddsCompanyItem> items = getItemsByType(type);
                // options1 is the picked row. It indexes itemsByType for the same type because
                // getNameList built the names from that list in the same order. A pick reloads
                // only that type and shows loading.
                if (items != null && options1 < items.size())
                {
                    MatchDetailSameOddsCompanyItem item = items.get(options1);
                    selectedItems.put(type, item);
                    loadCompanyOdds(type, true);
                }
            }
        });
        optionsPicker.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {

            }
        });
        optionsPicker.setPicker(names);
        optionsPicker.setSelectOptions(selectedIndex, 0, 0);
        optionsPicker.setCyclic(false);
        optionsPicker.show();
    }

    private void bindCompanyData(MatchDetailSameOddsCompanyData data)
    {
        // A null payload leaves earlier company lists and selections in place.
        if (data == null)
        {
            return;
        }
        List<MatchDetailSameOddsCompanyItem> ops = data.getOp();
        List<MatchDetailSameOddsCompanyItem> handicaps = data.getYp();
        List<MatchDetailSameOddsCompanyItem> totals = data.getDx();
        // Both maps are cleared before refilling. A type whose list is null or empty therefore
        // ends with no selection, and its list may be stored as null.
        itemsByType.clear();
        itemsByType.put(TYPE_EURO, ops);
        itemsByType.put(TYPE_HANDICAP, handicaps);
        itemsByType.put(TYPE_TOTAL, totals);
        //默认显示第一项
        selectedItems.clear();
        if (ops != null && ops.size() > 0)
        {
            selectedItems.put(TYPE_EURO, ops.get(0));
        }
        if (handicaps != null && handicaps.size() > 0)
        {
            selectedItems.put(TYPE_HANDICAP, handicaps.get(0));
        }
        if (totals != null && totals.size() > 0)
        {
            selectedItems.put(TYPE_TOTAL, totals.get(0));
        }
    }

    private MatchDetailSameOddsCompanyItem getSelectedItem(int type)
    {
        return selectedItems.get(type);
    }

    private List<MatchDetailSameOddsCompanyItem> getItemsByType(int type)
    {
        return itemsByType.get(type);
    }

    private ArrayList<String> getNameList(int type)
    {
        List<MatchDetailSameOddsCompanyItem> items = getItemsByType(type);
        if (items != null && !items.isEmpty())
        {
            ArrayList<String> companies = new ArrayList<>();
            for (MatchDetailSameOddsCompanyItem item : items)
            {
                companies.add(item.getName());
            }
            return companies;
        }
        return null;
    }

    private boolean isNoSelection()
    {
        // True until a company-name response has selected at least one company.
        return selectedItems.size() == 0;
    }

    private void bindProbability(AnalyzeProbability data, int type)
    {
        // Probabilities are bound only into a SameOddsAdapter.
        if (expandableAdapter == null || !(expandableAdapter instanceof SameOddsAdapter))
        {
            return;
        }
        SameOddsAdapter adapter = (SameOddsAdapter) this.expandableAdapter;
        // TYPE_NONE fills all groups. Any other type updates only that type's group. Both receive
        // the current selections.
        if (type == TYPE_NONE)
        {
            adapter.populateSameOddsGroups(data, selectedItems);
        } else
        {
            adapter.updateSameOddsGroup(data, selectedItems, type);
        }
        // Groups are expanded after every bind until the user toggles one by hand.
        if (!isGroupToggled())
        {
            expandAllGroups();
        }
    }

    private void requestProbability(String matchId, String companyId, final int companyType, final boolean showLoading)
    {
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/probability"});
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        if (!TextUtils.isEmpty(companyId))
        {
            params.put("company_id", companyId);
        }
        // Type 0 sends no type parameter; for example, TYPE_HANDICAP sends type=2.
        if (companyType != 0)
        {
            params.put("type", companyType + "");
        }
        MatchDetailAnalyzeProbEntity entity = new MatchDetailAnalyzeProbEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler()
        {
            @Override
            public void onBeforeRequest(Response request, int id)
            {
                // Only picker-driven reloads show the loading indicator, but the empty text
                // switches to its loading message on every request.
                if (showLoading)
                {
                    showLoading();
                }
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onSuccess(IEntity result, int id)
            {
                MatchDetailAnalyzeProbEntity probEntity = (MatchDetailAnalyzeProbEntity) result;
                if (probEntity != null)
                {
                    // A nonzero errno passes the server message and the request error string to
                    // showToastOrRes instead of binding.
                    if (probEntity.getErrno() == 0)
                    {
                        bindProbability(probEntity.getData(), companyType);
                    } else
                    {
                        AppUtils.showToastOrRes(probEntity.getErrmsg(), R.string.request_error);
                    }
                }
                // The empty text goes back to its normal message after every successful response,
                // whatever its errno.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id)
            {
                showEmptyView();
            }

            @Override
            public void onFinish(int id)
            {
                // Runs after success or failure, so the loading indicator is always hidden.
                hideLoading();
            }
        });
    }

    private void requestCompanyNames()
    {
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/getCompanyName"});
        HashMap<String, String> params = BaseEntity.createPublicParams();
        MatchDetailSameOddsCompanyEntity entity = new MatchDetailSameOddsCompanyEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler()
        {
            @Override
            public void onBeforeRequest(Response request, int id)
            {
                // Loading always shows here, because this stage runs before any odds are
                // displayed.
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onSuccess(IEntity result, int id)
            {
                MatchDetailSameOddsCompanyEntity companies = (MatchDetailSameOddsCompanyEntity) result;
                if (companies != null)
                {
                    if (companies.getErrno() == 0)
                    {
                        // Replaces the lists and selections. The odds request then starts from
                        // onFinish.
                        bindCompanyData(companies.getData());
                    } else
                    {
                        // An error response leaves the selections as they were.
                        logInt(companies.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id)
            {

            }

            @Override
            public void onFinish(int id)
            {
                // onFinish runs after success or failure. Odds load only if companies were
                // selected; otherwise the empty text is shown and no odds request is made.
                hideLoading();
                if (!isNoSelection())
                {
                    loadFirstPage();
                } else
                {
                    setEmptyText(R.string.empty);
                }
            }
        });
    }
}
