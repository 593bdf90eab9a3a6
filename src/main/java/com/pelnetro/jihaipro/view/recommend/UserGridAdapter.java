/*
 * Fills a fixed two-row grid of up to four menu cells from a list of user menu items. The base
 * constructor inflates the layout and calls initViews, which caches every cell, icon and label.
 * Later, setData on a non-null list reaches bindGrid. bindGrid shows the bottom row only when
 * needed and hands each item to the cell matching its position. bindGridItem then loads the icon,
 * fills any amount into the label and makes the cell open the item's URL.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.image.ImageOptions;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;

/**
 * Function:      个人中心菜单列表(目前4个)
 */
public class UserGridAdapter extends BaseBannerView<List<User.UserGridItem>> {

    /** 顶部左边的 grid*/
    private View topLeftView;
    /** 顶部右边的 grid*/
    private View topRightView;
    /** 底部的 grid*/
    private View bottomView;
    /** 底部左边的 grid*/
    private View bottomLeftView;
    /** 底部右边的 grid*/
    private View bottomRightView;

    private ImageView topLeftIcon;
    private ImageView topRightIcon;
    private ImageView bottomLeftIcon;
    private ImageView bottomRightIcon;

    private TextView topLeftText;
    private TextView topRightText;
    private TextView bottomLeftText;
    private TextView bottomRightText;

    /**
     * The base setData calls this only for a non-null list, so bindGrid can call size() without a
     * null check.
     */
    @Override
    protected void bindData(List<User.UserGridItem> data) {
        bindGrid(data);
    }

    /**
     * 构造方法.
     * @param activity activity
     * @param container 父容器
     */
    public UserGridAdapter(Context activity, ViewGroup container) {
        // The super constructor already runs initViews, so the view fields are filled before this
        // body runs; giving those fields initializers would reset them to null afterwards.
        super(activity, container);
    }

    @Override
    protected void initViews(View root) {
        // Each lookup must match an id in mine_user_grid_layout; a missing id leaves its field
        // null and fails later in bindGridItem.
        topLeftView = root.findViewById(R.id.linear_grid_top_left);
        topRightView = root.findViewById(R.id.linear_grid_top_right);
        bottomView = root.findViewById(R.id.linear_grid_bottom);
        bottomLeftView = root.findViewById(R.id.linear_grid_bottom_left);
        bottomRightView = root.findViewById(R.id.linear_grid_bottom_right);

        topLeftIcon = (ImageView) root.findViewById(R.id.iv_grid_top_left);
        topRightIcon = (ImageView) root.findViewById(R.id.iv_grid_top_right);
        bottomLeftIcon = (ImageView) root.findViewById(R.id.iv_grid_bottom_left);
        bottomRightIcon = (ImageView) root.findViewById(R.id.iv_grid_bottom_right);

        topLeftText = (TextView) root.findViewById(R.id.tv_grid_top_left);
        topRightText = (TextView) root.findViewById(R.id.tv_grid_top_right);
        bottomLeftText = (TextView) root.findViewById(R.id.tv_grid_bottom_left);
        bottomRightText = (TextView) root.findViewById(R.id.tv_grid_bottom_right);
    }


    /**
     * 绑定菜单数据
     *
     * @param gridData
     */
    protected void bindGrid(List<User.UserGridItem> gridData) {
        int size = gridData.size();
        // With three items, the bottom row is shown but only the bottom-left cell is bound, so the
        // bottom-right cell keeps whatever the layout or an earlier bind left in it.
        if (size > 2) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }

        // 依次加载
        for(int i = 0; i < size; i ++) {
            User.UserGridItem item = gridData.get(i);
            if (i == 0) {
                bindGridItem(topLeftView, topLeftIcon, topLeftText, item);
            } else if (i == 1) {
                bindGridItem(topRightView, topRightIcon, topRightText, item);
            } else if (i == 2) {
                bindGridItem(bottomLeftView, bottomLeftIcon, bottomLeftText, item);
            } else if (i == 3) {
                bindGridItem(bottomRightView, bottomRightIcon, bottomRightText, item);
            } else {
                // Items from the fifth on have no cell; they are logged and dropped.
                LogUtil.logDebug(requestTag, "User grid data not processed.");
            }
        }
    }

    /**
     * 绑定内容
     * */
    private void bindGridItem(View gridView, ImageView icon, TextView text, final User.UserGridItem gridItem) {
        //先使用默认值,图处理
        ImageOptions options = ImageOptions.withPlaceholder(R.drawable.default_img_circle).setRetryCount(1).build();
        // The circular placeholder shows until the image arrives, and a failed load is retried
        // once.
        ImageLoader.loadImage(icon, gridItem.getIcon(), options , null, false);
        //使用接口数据
        String name = gridItem.getName();
        CharSequence content = name;
        SpannableString redMoney = null;
        // For the name "余额%s" and the amount "12.5", the label becomes "余额12.5". The span then
        // runs from index 2 to 6, drawing the amount at 1.1 times its size in red.
        if (!TextUtils.isEmpty(content) && (name.contains("%S") || name.contains("%s"))) {
            String money = gridItem.getAmount();
            if (!TextUtils.isEmpty(money)) {
                name = name.replace("%S", money).replace("%s", money);
                content = name;
                int start = name.indexOf(money);
                redMoney = StringUtils.sizeAndColorRange(name, start, start + money.length(), 1.1f, AppUtils.getColorRes(R.color.text_red_color));
            }
        }
        // With no placeholder or an empty amount, the raw name is shown, so a "%s" can stay
        // visible.
        text.setText(TextUtils.isEmpty(redMoney) ? content : redMoney);
        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity returns null when the context is not an Activity.
                BrowserActivity.launch(getActivity(), gridItem.getUrl());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_user_grid_layout;
    }
}
