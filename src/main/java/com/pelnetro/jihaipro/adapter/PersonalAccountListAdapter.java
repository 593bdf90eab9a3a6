/*
 * Binds account ledger rows: type 1 shows as income with a "+" amount in red, and every other type
 * as a withdrawal with a "-" amount in green. The amount comes from StringUtils.formatCents on
 * getMoney(), and pay_time is shown as received.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.PersonalAccountEntity.PersonalAccountItem;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;

public class PersonalAccountListAdapter extends BaseListAdapter<PersonalAccountItem>
{
    /**
     * Resolved once per adapter; red marks income and green marks withdrawals.
     */
    private final int redColor = AppUtils.getColorRes(R.color.text_red_color);
    private final int greenColor = AppUtils.getColorRes(R.color.text_green_color);
    public PersonalAccountListAdapter(List<PersonalAccountItem> personalAccountItemList) {
        super(personalAccountItemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_personal_account_list, null);
        } else {
            view = convertView;
        }

        PersonalAccountItem personalAccountItem = data.get(position);
        if (personalAccountItem != null) {
            // Only type 1 counts as income, so an unknown or new type falls into the withdrawal
            // branch and is shown with a minus sign.
            if(personalAccountItem.getType() == 1){
                //type=1 收入
                ViewHelper.setText(view, R.id.tv_payment_type, "收入：");
                ViewHelper.setTextColor(view, R.id.tv_payment_count, "+"+ StringUtils.formatCents(personalAccountItem.getMoney()), redColor);
            }else{
                //其他 提取
                ViewHelper.setText(view, R.id.tv_payment_type, "提取：");
                ViewHelper.setTextColor(view, R.id.tv_payment_count, "-"+StringUtils.formatCents(personalAccountItem.getMoney()), greenColor);
            }
            ViewHelper.setText(view, R.id.tv_payment_time, personalAccountItem.getPay_time());
        }
        return view;
    }
}
