/*
 * Renders a recommendation list in which each item's itemType chooses one of six row kinds: a
 * title row or one of five data rows built by getJiXianView, getTongPeiView, getMasterView,
 * getRankingView and getDareView. getView dispatches on that type and lets the builder bind the
 * row. When showTags was passed in as true, getView then labels the row with its kind. XuanShu,
 * Dare, TongPei and Master rows share one layout prepared by getBaseItemView and show their main
 * value on a RingProgressBar scaled to percent, while JiXian rows have a layout of their own with
 * plain text values.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataHandpickEntity;
import com.pelnetro.jihaipro.view.RingProgressBar;

import java.util.List;

/**
 * 资料中心的推荐列表。
 */
public class HandpickAdapter extends BaseDataAdapter<DataHandpickEntity.BaseDataHandpick> {

    /**
     * 资料种类数量。
     */
    public final int typeCount = 6;

    /**
     * Joins home and guest team names in the title of XuanShu, Dare, TongPei and Master rows, so
     * teams A and B become "A VS B".
     */
    private final String vsSeparator = " VS ";
    /**
     * 排名。
     */
    private final String rankingType = "paiming";

    /**
     * 悬殊进度条的颜色。
     */
    private final int[] redGradient = {0xffff0000, 0xffff6f43, 0xffff0000};
    /**
     * TongPei and Master rings use blueGradient when the item flag is 0 and greyGradient when it
     * is 2. Every other flag, and every XuanShu or Dare ring, uses redGradient.
     */
    private final int[] blueGradient = {0xff1fbbe9, 0xff59d7fc, 0xff1fbbe9};
    private final int[] greyGradient = {0xffb3c526, 0xff7fb72f, 0xffb3c526};

    /***
     * 是否显示标签。
     */
    private boolean showTags = false;
    private final String textLabel1 = "走";
    private final String textLabel2 = "平";
    private final String textLabel3 = "负";
    private final String textLabel4 = "输";
    private final String textLabel5 = "小";

    /**
     * showTags is assigned only here, so for one adapter every data row either gets its kind tag
     * or leaves the tag view as its layout defines it. The flag also decides whether the first row
     * hides the title spacer or the divider.
     */
    public HandpickAdapter(List<DataHandpickEntity.BaseDataHandpick> datas, boolean showTags) {
        super(datas);
        this.showTags = showTags;
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // itemType maps 0 to title, 1 to JiXian, 2 to TongPei, 3 to Master, 4 to XuanShu and 5 to
        // Dare, matching the six view types that typeCount declares.
        DataHandpickEntity.BaseDataHandpick item = getItem(position);

        if (item != null) {
            return item.itemType;
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case first lets its builder bind the row, then adds the coloured tag only when
        // showTags is on. Case 0 adds no tag.
        switch (getItemViewType(position)) {
            case 0:
                convertView = getTitleView(position, convertView, parent);
                break;

            case 1:
                convertView = getJiXianView(position, convertView, parent);
                if (showTags) {
                    ViewHelper.setViewVisibility(convertView, R.id.tag, View.VISIBLE);
                    ViewHelper.setTextWithBackground(convertView, R.id.tag, "极限", R.drawable.corner3_purple_solid);
                }
                break;

            case 2:
                convertView = getTongPeiView(position, convertView, parent);
                if (showTags) {
                    ViewHelper.setViewVisibility(convertView, R.id.tag, View.VISIBLE);
                    ViewHelper.setTextWithBackground(convertView, R.id.tag, "同赔", R.drawable.corner3_light_blue_solid);
                }
                break;

            case 3:
                convertView = getMasterView(position, convertView, parent);
                if (showTags) {
                    ViewHelper.setViewVisibility(convertView, R.id.tag, View.VISIBLE);
                    ViewHelper.setTextWithBackground(convertView, R.id.tag, "庄家态度", R.drawable.corner3_blue_solid);
                }
                break;

            case 4:
                convertView = getRankingView(position, convertView, parent);
                if (showTags) {
                    ViewHelper.setViewVisibility(convertView, R.id.tag, View.VISIBLE);
                    ViewHelper.setTextWithBackground(convertView, R.id.tag, "悬殊", R.drawable.corner3_brown_solid);
                }
                break;

            case 5:
                convertView = getDareView(position, convertView, parent);
                if (showTags) {
                    ViewHelper.setViewVisibility(convertView, R.id.tag, View.VISIBLE);
                    ViewHelper.setTextWithBackground(convertView, R.id.tag, "大热", R.drawable.corner3_red_solid);
                }
                break;
        }

        return convertView;
    }

    /**
     * 不同类型赛事标题显示。
     *
     * @param position    The index of item.
     * @param convertView The convert view object.
     * @param parent      The parent view group.
     * @return 赛事标题View列表项。
     */
    private View getTitleView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_handpick_title, null);
        }

        // Title rows carry a TitleItem, whose titleLogo and textColor style the logo view next to
        // the title text.
        DataHandpickEntity.TitleItem item = (DataHandpickEntity.TitleItem) data.get(position);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.title, item.getT1());

            ViewHelper.setIconTextAndColor(convertView, R.id.logo, item.titleLogo, item.textColor);
        }

        // The spacer above a title is dropped only for row 0 when tags are off. Both branches set
        // it, because a recycled title view may have been bound at another position.
        if (!showTags && position == 0) {
            ViewHelper.setViewVisibility(convertView, R.id.title_space, View.GONE);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.title_space, View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 推荐页面列表项的模板。
     *
     * @param position    The index of item.
     * @param convertView The convert view object.
     * @param parent      The parent view group.
     * @return 列表项的ItemView。
     */
    private View getBaseItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent without attaching gives the root the parent's layout
            // params, and the list view attaches the view itself.
            convertView = inflater.inflate(R.layout.item_data_handpick, parent, false);
        }

        //显示标签时首项分割线不显示
        if (position == 0 && showTags) {
            ViewHelper.setViewVisibility(convertView, R.id.line, View.GONE);
        } else {
            // Other rows restore the divider, since a recycled view keeps whatever visibility its
            // previous position left.
            ViewHelper.setViewVisibility(convertView, R.id.line, View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 悬殊对象列表项。
     *
     * @param position    排序索引。
     * @param convertView 转换视图。
     * @param parent      布局。
     * @return 列表项。
     */
    public View getRankingView(int position, View convertView, ViewGroup parent) {
        // The layout is shared by four row kinds, so each builder sets data_layout, content2 and
        // remark explicitly. XuanShu rows hide the second line and the remark.
        View itemView = getBaseItemView(position, convertView, parent);

        DataHandpickEntity.XuanShu item = (DataHandpickEntity.XuanShu) getItem(position);
        ViewHelper.setViewVisibility(itemView, R.id.data_layout, View.VISIBLE);
        ViewHelper.setViewVisibility(itemView, R.id.content2, View.GONE);
        ViewHelper.setViewVisibility(itemView, R.id.remark, View.GONE);
        ViewHelper.setText(itemView, R.id.title, item.getHome_team() + vsSeparator + item.getGuest_team());
        ViewHelper.setTextOrHide(itemView, R.id.content, item.getT1());

        ViewHelper.setTextOrDefaultResource(itemView, R.id.data_name, item.getT0(), R.string.default_text);

        // A type equal to rankingType shows max as a whole number, truncated by the int cast, so
        // 3.7 shows as 3. Any other type draws max as a fraction on the ring, so 0.65 becomes
        // progress 65 of 100.
        if (item.getType().equals(rankingType)) {
            ViewHelper.setViewVisibility(itemView, R.id.data_value_radio, View.GONE);
            ViewHelper.setViewVisibility(itemView, R.id.data_value, View.VISIBLE);
            ViewHelper.setText(itemView, R.id.data_value, "" + (int) item.getMax());
        } else {
            ViewHelper.setViewVisibility(itemView, R.id.data_value_radio, View.VISIBLE);
            ViewHelper.setViewVisibility(itemView, R.id.data_value, View.GONE);
            RingProgressBar ringProgressBar = (RingProgressBar) ViewHelper.findView(itemView, R.id.data_value_radio);
            ringProgressBar.setShowSmallText(true);
            ringProgressBar.setSweepGradientColors(redGradient);
            ringProgressBar.setProgressAndMax(item.getMax() * 100.0F, 100.0F);
        }
        return itemView;
    }

    /**
     * 大热对象列表项。
     *
     * @param position    排序索引。
     * @param convertView 转换视图。
     * @param parent      布局。
     * @return 列表项。
     */
    public View getDareView(int position, View convertView, ViewGroup parent) {
        View itemView = getBaseItemView(position, convertView, parent);

        // Dare rows always use the red ring with the same scaling as XuanShu rows, so max 0.4
        // fills 40 of 100.
        DataHandpickEntity.Dare item = (DataHandpickEntity.Dare) getItem(position);
        ViewHelper.setViewVisibility(itemView, R.id.data_layout, View.VISIBLE);
        ViewHelper.setViewVisibility(itemView, R.id.content2, View.GONE);
        ViewHelper.setViewVisibility(itemView, R.id.remark, View.GONE);
        ViewHelper.setText(itemView, R.id.title, item.getHome_team() + vsSeparator + item.getGuest_team());
        ViewHelper.setTextOrHide(itemView, R.id.content, item.getT1());

        ViewHelper.setTextOrDefaultResource(itemView, R.id.data_name, item.getT0(), R.string.default_text);

        ViewHelper.setViewVisibility(itemView, R.id.data_value_radio, View.VISIBLE);
        ViewHelper.setViewVisibility(itemView, R.id.data_value, View.GONE);
        RingProgressBar ringProgressBar = (RingProgressBar) ViewHelper.findView(itemView, R.id.data_value_radio);
        ringProgressBar.setShowSmallText(true);
        ringProgressBar.setSweepGradientColors(redGradient);
        ringProgressBar.setProgressAndMax(item.getMax() * 100.0F, 100.0F);

        return itemView;
    }

    /**
     * 极限对象列表项。
     *
     * @param position    排序索引。
     * @param convertView 转换视图。
     * @param parent      布局。
     * @return 列表项。
     */
    public View getJiXianView(int position, View convertView, ViewGroup parent) {
        // JiXian rows use their own layout, so the first-row divider rule of getBaseItemView is
        // repeated here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_handpick_jixian, parent, false);
        }

        //显示标签时首项分割线不显示
        if (position == 0 && showTags) {
            ViewHelper.setViewVisibility(convertView, R.id.line, View.GONE);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.line, View.VISIBLE);
        }

        DataHandpickEntity.JiXian item = (DataHandpickEntity.JiXian) getItem(position);
        ViewHelper.setText(convertView, R.id.title, item.getTeam());
        ViewHelper.setTextOrHide(convertView, R.id.content, item.getT1());

        ViewHelper.setTextOrDefaultResource(convertView, R.id.data_name, item.getT2(), R.string.default_text);
        // max and hit_max are shown as plain strings through concatenation, without the percentage
        // scaling the ring rows use.
        ViewHelper.setText(convertView, R.id.data_value, "" + item.getMax());

        ViewHelper.setTextOrDefaultResource(convertView, R.id.hstory_data_name, item.getT3(), R.string.default_text);
        ViewHelper.setText(convertView, R.id.hstory_data_value, "" + item.getHit_max());

        return convertView;
    }

    /**
     * 同赔对象列表项。
     *
     * @param position    排序索引。
     * @param convertView 转换视图。
     * @param parent      布局。
     * @return 列表项。
     */
    public View getTongPeiView(int position, View convertView, ViewGroup parent) {
        View itemView = getBaseItemView(position, convertView, parent);

        // TongPei rows switch on content2 and remark before filling them, since the shared layout
        // hides both for XuanShu and Dare rows.
        DataHandpickEntity.TongPei item = (DataHandpickEntity.TongPei) getItem(position);
        ViewHelper.setViewVisibility(itemView, R.id.data_layout, View.VISIBLE);
        ViewHelper.setViewVisibility(itemView, R.id.content2, View.VISIBLE);
        ViewHelper.setViewVisibility(itemView, R.id.remark, View.VISIBLE);
        ViewHelper.setText(itemView, R.id.title, item.getHome_team() + vsSeparator + item.getGuest_team());
        ViewHelper.setTextOrHide(itemView, R.id.content, item.getT1());
        ViewHelper.setTextOrHide(itemView, R.id.content2, item.getT2());
        ViewHelper.setTextOrHide(itemView, R.id.remark, item.getRemark());
        ViewHelper.setViewVisibility(itemView, R.id.data_value_radio, View.VISIBLE);
        ViewHelper.setViewVisibility(itemView, R.id.data_value, View.GONE);
        ViewHelper.setTextOrDefaultResource(itemView, R.id.data_name, item.getT0(), R.string.default_text);

        RingProgressBar ringProgressBar = (RingProgressBar) ViewHelper.findView(itemView, R.id.data_value_radio);

        //进度圆环数据
        int flag = item.getFlag();
        // A flag of 0 picks blue, 2 picks grey, and anything else picks red, so a flag of 1 or -1
        // draws red.
        switch (flag) {
            case 0:
                ringProgressBar.setSweepGradientColors(blueGradient);
                break;

            case 2:
                ringProgressBar.setSweepGradientColors(greyGradient);
                break;

            default:
                ringProgressBar.setSweepGradientColors(redGradient);
                break;
        }
        ringProgressBar.setShowSmallText(true);
        // Progress is max scaled to a percentage against a fixed maximum of 100, so 0.82 gives 82.
        ringProgressBar.setProgressAndMax(item.getMax() * 100.0F, 100.0F);

        return itemView;
    }

    /**
     * 庄家对象列表项。
     *
     * @param position    排序索引。
     * @param convertView 转换视图。
     * @param parent      布局。
     * @return 列表项。
     */
    public View getMasterView(int position, View convertView, ViewGroup parent) {
        View itemView = getBaseItemView(position, convertView, parent);

        // Master rows are bound exactly like TongPei rows, with the same visible views, the same
        // flag-to-gradient mapping and the same percentage scaling.
        DataHandpickEntity.Master item = (DataHandpickEntity.Master) getItem(position);
        ViewHelper.setViewVisibility(itemView, R.id.data_layout, View.VISIBLE);
        ViewHelper.setViewVisibility(itemView, R.id.content2, View.VISIBLE);
        ViewHelper.setViewVisibility(itemView, R.id.remark, View.VISIBLE);
        ViewHelper.setText(itemView, R.id.title, item.getHome_team() + vsSeparator + item.getGuest_team());
        ViewHelper.setTextOrHide(itemView, R.id.content, item.getT1());
        ViewHelper.setTextOrHide(itemView, R.id.content2, item.getT2());
        ViewHelper.setTextOrHide(itemView, R.id.remark, item.getRemark());

        ViewHelper.setTextOrDefaultResource(itemView, R.id.data_name, item.getT0(), R.string.default_text);

        ViewHelper.setViewVisibility(itemView, R.id.data_value_radio, View.VISIBLE);
        ViewHelper.setViewVisibility(itemView, R.id.data_value, View.GONE);
        RingProgressBar ringProgressBar = (RingProgressBar) ViewHelper.findView(itemView, R.id.data_value_radio);
        int flag = item.getFlag();

        switch (flag) {
            case 0:
                ringProgressBar.setSweepGradientColors(blueGradient);
                break;

            case 2:
                ringProgressBar.setSweepGradientColors(greyGradient);
                break;

            default:
                ringProgressBar.setSweepGradientColors(redGradient);
                break;
        }

        ringProgressBar.setShowSmallText(true);
        ringProgressBar.setProgressAndMax(item.getMax() * 100.0F, 100.0F);

        return itemView;
    }

}
