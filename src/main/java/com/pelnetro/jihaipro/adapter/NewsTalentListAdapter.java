/*
 * Binds talent-author rows with avatar, JiHaiHao level, nickname, a for_sale badge and a record
 * text taken from getV(). The record's styling depends on the adapter-wide rateType, which getView
 * reads on every bind, so setRateType has to be called before rows are bound. With the default
 * value 0 the record text is visible but empty.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.NewsListEntity.NewsTalentItem;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.entity.json.UserInfoItem;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NewsListUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;

public class NewsTalentListAdapter extends BaseListAdapter<NewsTalentItem>
{
    private final int avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);
    /**
     * Shared by all rows: formatRate styles types 1 and 2 differently from 3 and 4 and gives empty
     * text for any other value.
     */
    private int rateType;
    public NewsTalentListAdapter(List<NewsTalentItem> data)
    {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        if (convertView == null)
            view = inflater.inflate(R.layout.item_news_talent_author_list, null);
        else
            view = convertView;

        NewsTalentItem item = data.get(position);
        if (item != null)
        {
            // 作者信息
            UserInfoItem tmpUser = item.getUser_info();
            // With no user_info, the avatar, level and nickname keep whatever the view already
            // showed.
            if(tmpUser!=null){
                ViewHelper.setImageUrlWithSizesAndFlag(view, R.id.iv_avatar, tmpUser.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);
                ImageView jihaihao = (ImageView) ViewHelper.findView(view, R.id.jihaihao_level);
                User.setJiHaiHaoLevel(jihaihao, tmpUser.getMp(), tmpUser.getMp_rank());
                ViewHelper.setText(view, R.id.tv_nickname, tmpUser.getNickname());
            }

            // 红点角标
            TextView redBadgeView = (TextView) ViewHelper.findView(view, R.id.tv_hint_count);
            NewsListUtils.setRedBadge(redBadgeView, item.getFor_sale(), 99, "99+");

            // 战绩
            String rateData = item.getV();
            // An empty record hides the text, but INVISIBLE keeps its height, so rows with and
            // without a record stay aligned.
            if (!TextUtils.isEmpty(rateData))
            {
                ViewHelper.setViewVisibility(view, R.id.tv_rate_data, View.VISIBLE);
                CharSequence text = formatRate(rateType, rateData);
                ViewHelper.setCharSequenceText(view, R.id.tv_rate_data, text);
            } else
            {
                ViewHelper.setViewVisibility(view, R.id.tv_rate_data, View.INVISIBLE);
            }
        }
        return view;
    }

    public void setRateType(int rateType){
        this.rateType = rateType;
    }

    /**
     * Example: type 1 with "65%" finds % at index 2 and calls sizeRange over 2 to 3 with 0.4, so
     * only the last character is scaled; "12" under type 2, or any value under type 3 or 4, gets
     * 0.8 over the whole string.
     */
    private CharSequence formatRate(int rateType,String rateData){
        CharSequence text = "";
        switch (rateType){
            case 1:
            case 2:
                if(rateData.lastIndexOf("%")!=-1){
                    text = StringUtils.sizeRange(rateData, rateData.length()-1, rateData.length(), 0.4f);
                }else {
                    text = StringUtils.sizeRange(rateData, 0, rateData.length(), 0.8f);
                }
                break;
            case 3:
            case 4:
                text = StringUtils.sizeRange(rateData, 0, rateData.length(), 0.8f);
                break;
        }
        return text;
    }
}
