/*
 * Edits the user's custom list of football odds companies. The chosen names are turned into
 * company objects through companyIndexMap and shown in a drag-sortable grid. The host supplies the
 * names through setParams or setCustomCompanyNames and the full company list through setCompanies.
 * refreshSelected rebuilds selectedCompanies from these and reports the count to
 * MatchOddsSetActivity. Starting a drag sets changed and shows the save/cancel bar. Save reads the
 * grid order back into customCompanyNames, and cancel rebuilds the grid from the stored names.
 * Tapping a company removes it at once from both the names and the grid, without waiting for save.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.MatchOddsSetActivity;
import com.pelnetro.jihaipro.adapter.CustomOddsCompanyAdapter;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.view.DragSortGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 足球赔率"我的定制": the chosen companies (by name) in a grid that can be reordered by drag and
 * emptied by tapping; the company list comes from MatchOddsSetActivity.
 */
public class OddsCustomFragment extends BaseFragment {
    private CustomOddsCompanyAdapter adapter;
    private ArrayList<String> customCompanyNames;
    /**
     * Full company list; the indexes in companyIndexMap point into it.
     */
    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies;
    /**
     * name -> index in companies
     */
    private HashMap<String, Integer> companyIndexMap;
    /**
     * Created once and refilled in place, so the adapter keeps working on the same list instance.
     */
    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> selectedCompanies = new ArrayList<>();
    private DragSortGridView gridView;
    private View bottomLayout, bottomLine;
    /**
     * True from the start of a drag until save or cancel; the host reads it through isChanged.
     */
    private boolean changed;

    /**
     * Only the custom names are kept here: the company list page marks which companies have data.
     */
    public void setParams(int oddsType, ArrayList<String> customCompanyNames, ArrayList<String> haveDataCompanyNames) {
        this.customCompanyNames = customCompanyNames;
    }

    public void setCustomCompanyNames(ArrayList<String> customCompanyNames) {
        // The list is kept by reference, so a later tap removes names from the caller's own list.
        this.customCompanyNames = customCompanyNames;
    }

    public ArrayList<String> getCustomCompanyNames() {
        // Returns the stored list itself, not a copy.
        return customCompanyNames;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies, HashMap<String, Integer> companyIndexMap) {
        this.companies = companies;
        this.companyIndexMap = companyIndexMap;
        // Rebuilds at once; before createView this fills selectedCompanies and updates the tab
        // count without touching the grid.
        refreshSelected();
    }

    /**
     * The grid order becomes the custom order and edit mode ends.
     */
    public void saveChanges() {
        // Without an adapter the names stay unchanged, but edit mode is still left.
        if (adapter != null) {
            ArrayList<String> names = new ArrayList<>();
            // Items are read in the grid's current order and null items are skipped, so a grid
            // showing [C, A] gives names [C, A].
            for (int i = 0; i < adapter.getCount(); i++) {
                MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = adapter.getItem(i);
                if (company != null) {
                    names.add(company.getName());
                }
            }
            // A new list replaces the old reference, so a list the caller passed in earlier is no
            // longer updated.
            customCompanyNames = names;
        }
        setBottomVisibility(View.GONE);
        if (gridView != null) {
            gridView.setDeletable(false);
        }
        changed = false;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.match_detail_custom_odds, inflater, container, null, null, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.save).setOnClickListener(this);
        bottomLine = view.findViewById(R.id.bottom_line);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        gridView = (DragSortGridView) view.findViewById(R.id.grid);
        adapter = new CustomOddsCompanyAdapter(null);
        adapter.setItemClickCallback(new PositionClickListener.PositionClickCallback<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany>() {
            @Override
            public void onItemClick(View v, MatchDetailOddsCompanyEntity.MatchDetailOddsCompany item, int position) {
                // A tapped company leaves the custom list.
                if (item != null) {
                    // The company object is shared with companies, so this isCustom reset is
                    // visible there too.
                    item.isCustom = 0;
                    if (customCompanyNames != null) {
                        // List.remove(Object) drops only the first equal name.
                        customCompanyNames.remove(item.getName());
                    }
                    // The grid's list is selectedCompanies itself, so this removes it there too.
                    adapter.removeItem(position);
                    updateActivityCount();
                }
            }
        });
        gridView.setDragModel(1);
        gridView.setColumnNum(1);
        gridView.setAdapter(adapter);
        gridView.setOnEditLisener(new DragSortGridView.OnEditListener() {
            @Override
            public void onEditStart() {
                changed = true;
                setBottomVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
        refreshSelected();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Rebuilds the grid from the saved names, dropping the dragged order.
                setBottomVisibility(View.GONE);
                gridView.setDeletable(false);
                changed = false;
                refreshSelected();
                break;
            case R.id.save:
                // Save leaves edit mode the same way cancel does, but first keeps the grid order.
                saveChanges();
                break;
        }
    }

    /**
     * Companies shown in the order of the custom names; names without a company are skipped.
     */
    private void refreshSelected() {
        selectedCompanies.clear();
        // If any of the three inputs is missing, the grid is left empty.
        if (companies != null && customCompanyNames != null && companyIndexMap != null) {
            for (String name : customCompanyNames) {
                Integer index = companyIndexMap.get(name);
                // Indexes outside companies are skipped. Example: names [X, Y] with a map {X→2}
                // and three companies show only companies.get(2).
                if (index != null && index >= 0 && index < companies.size()) {
                    selectedCompanies.add(companies.get(index));
                }
            }
        }
        if (adapter != null) {
            adapter.setDataList(selectedCompanies);
        }
        // The tab count is refreshed on every rebuild, even when the list is empty.
        updateActivityCount();
    }

    private void updateActivityCount() {
        // Only a MatchOddsSetActivity host gets the count; under any other host nothing happens.
        if (getActivity() instanceof MatchOddsSetActivity) {
            ((MatchOddsSetActivity) getActivity()).updateCustomTabTitle(selectedCompanies.size());
        }
    }

    private void setBottomVisibility(int visibility) {
        // Both views are null before createView, so a call at that point changes nothing.
        if (bottomLayout != null) {
            bottomLayout.setVisibility(visibility);
        }
        if (bottomLine != null) {
            bottomLine.setVisibility(visibility);
        }
    }
}
