/*
 * Builds a list of odds companies split into titled groups, where each row is either a group title
 * or a company. setCompanies scans the companies in order and inserts a NormalGroup title each
 * time the company type string changes to 1, 2 or 3. Each company is wrapped in a CompanyItem.
 * getItemViewType returns each item's own type field, which getView uses to pick between the
 * company layout and the group title layout.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalGroup;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赔率公司列表适配器
 *
 * */

public class MatchDetailOddsCompanyAdapter extends BaseDataAdapter<BaseTypeItem> {

    /** 公司. */
    public final static int TYPE_COMPANY = 0;
    /** 分组标题. */
    public static final int TYPE_GROUP_TITLE = 1;
    public static final int TYPE_UNUSED = 2;

    public MatchDetailOddsCompanyAdapter(List<BaseTypeItem> items) {
        super(items);
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are used: TYPE_COMPANY and TYPE_GROUP_TITLE.
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        // The item's own type value is used as the view type; -1 is returned when there is no item
        // at the position.
        BaseTypeItem typeItem = getItem(position);
        return typeItem != null ? typeItem.type : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        switch (type) {
            case TYPE_COMPANY: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.match_detail_odds_company_item, null);
                }

                BaseTypeItem typeItem = getItem(position);

                // The instanceof check means a company-typed item of any other class is shown in
                // the inflated layout without being bound.
                if (typeItem != null && typeItem instanceof CompanyItem) {
                    CompanyItem companyItem = (CompanyItem) typeItem;
                    MatchDetailOddsCompanyEntity.MatchDetailOddsCompany entity = companyItem.company;
                    if (entity != null) {
                        ViewHelper.setText(convertView, R.id.company, entity.getTab());
                        // An isHaveData of exactly 1 shows 已开 in blue; any other value shows 未开 in
                        // the hint color.
                        if (entity.isHaveData == 1) {
                            ViewHelper.setTextColor(convertView, R.id.data_status, openedText, mainBlueColor);
                        } else {
                            ViewHelper.setTextColor(convertView, R.id.data_status, unopenedText, hintColor);
                        }
                        // Custom companies (isCustom of 1) show the selected icon; all others show
                        // the add icon.
                        if (entity.isCustom == 1) {
                            ViewHelper.setIconResource(convertView, R.id.add, R.string.ic_selected2);
                        } else {
                            ViewHelper.setIconResource(convertView, R.id.add, R.string.ic_add2);
                        }
                    }
                }

                return convertView;
            }


            case TYPE_GROUP_TITLE: {
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.match_detail_odds_group_title, null);
                }
                BaseTypeItem typeItem = getItem(position);
                if(typeItem != null){
                    // Items of TYPE_GROUP_TITLE are cast to NormalGroup, which is what
                    // setCompanies creates for titles.
                    NormalGroup titleItem = (NormalGroup)typeItem;
                    ViewHelper.setText(convertView, R.id.title, titleItem.title);
                }

                return convertView;
            }

        }
        return convertView;
    }


    /*------------------------------------------------------------------
     *
     *   Member -
     *
    -------------------------------------------------------------------*/

    private final String openedText = "已开";
    private final String unopenedText = "未开";

    private final int mainBlueColor = AppUtils.getColorRes(R.color.main_blue_color);
    private final int hintColor = AppUtils.getColorRes(R.color.text_hint_color);

    public void setCompanies(List<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies) {
        // A null or empty list returns without calling replaceAll, leaving the current rows in
        // place.
        if (companies != null && companies.size() > 0) {
            final int size = companies.size();
            // Starting at 0 means the first company with type 1, 2 or 3 always gets a title.
            String cbType = "0";

            final List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();

            for (int i = 0; i < size; i++) {
                MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = companies.get(i);
                if (company == null) {
                    continue;
                }
                String type = company.getType();

                // A title is added only when the type differs from the previous company's type, so
                // the input must already be grouped by type. For example, types 1, 1, 2, 1 produce
                // 主流, c, c, 交易, c, 主流, c. A type other than 1, 2 or 3 adds no title but still
                // becomes the current type.
                if (!cbType.equals(type)) {
                    NormalGroup titleItem = null;
                    if ("1".equals(type)) {
                        titleItem = new NormalGroup(TYPE_GROUP_TITLE, "主流");
                    } else if ("2".equals(type)) {
                        titleItem = new NormalGroup(TYPE_GROUP_TITLE, "交易");
                    } else if ("3".equals(type)) {
                        titleItem = new NormalGroup(TYPE_GROUP_TITLE, "其他");
                    }
                    if (titleItem != null) {
                        items.add(titleItem);
                    }
                    cbType = type;
                }
                // Every non-null company becomes a row, whether or not a title was inserted before
                // it.
                items.add(new CompanyItem(TYPE_COMPANY, company));
            }
            replaceAll(items);
        }
    }

    /*------------------------------------------------------------------
     *
     *   Inner Class -
     *
    -------------------------------------------------------------------*/

    public static class CompanyItem extends BaseTypeItem {

        /**
         * The company entity bound by getView; when it is null, the row is left unbound.
         */
        public MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company;

        public CompanyItem(int type, MatchDetailOddsCompanyEntity.MatchDetailOddsCompany companyEntity) {
            super(type);
            company = companyEntity;
        }
    }

}
