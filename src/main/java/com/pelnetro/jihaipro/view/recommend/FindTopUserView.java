/*
 * Shows a ranking of recommended users as a grid, with a title image and time-period tabs chosen
 * by the rank type given to the constructor. loadData sends the first request with flag true, and
 * that request also decides whether the whole view is shown. Tab changes call loadRank with flag
 * false, which drives the shared SwipeRefreshLayout spinner instead. Each response replaces the
 * adapter's items through setUserList, and tapping an item opens that user's personal page. The
 * help button fetches the rule text once, builds a dialog from it and reuses that dialog on later
 * taps.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.adapter.RecommendUserAdapter;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.StringEntity;
import com.pelnetro.jihaipro.entity.json.FindRecommendUserEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 发现，达人排行榜
 */
public class FindTopUserView extends BaseBannerView {

    /**
     * These values are sent as the time scene in the rank request; TYPE_ALL is used as the rank
     * type itself when none was given, paired with an empty time scene.
     */
    private static final String TYPE_ALL = "all";
    private static final String TYPE_SEVEN = "seven"; // 近七天
    private static final String TYPE_WEEK = "week"; // 上周
    private static final String TYPE_MONTH = "month"; // 上月

    private RadioGroup timeSceneGroup;
    private ImageView titleImage;
    private RecommendUserAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View topSplitBar, spacingView;
    /**
     * This dialog is built only after the rule text loads and is not empty. While it is null, each
     * help tap starts the request again.
     */
    private CommonDialog  ruleDialog;
    /**
     * Set while the rule-text request is pending, so repeated taps on help start only one request.
     * It is cleared again in the handler's onFailure and onFinish.
     */
    private boolean copyRequested = false;

    @Override
    protected int getLayoutId() {
        return R.layout.view_find_recommend_user;
    }

    @Override
    protected void bindData(Object data) {
        // Callers must pass a List of RecommendUserItem, because the cast is unchecked.
        setUserList((List<FindRecommendUserEntity.RecommendUserItem>)data);
    }

    /**
     * 排行榜分类：
     * all
     * dxq ,大小球
     * jc , 竞彩
     * rqsf,让球胜负
     */
    private String rankType;

    /**
     * Relies on initViews having run inside the super constructor, since timeSceneGroup and
     * titleImage are only assigned there. rankType is set only after that, so initViews must not
     * read it; the listeners read the field later, when they fire.
     */
    public FindTopUserView(Activity activity, ViewGroup container, String type) {
        super(activity, container);
        rankType = type;
        // The time tabs are shown for the three named types. The else branch hides them again for
        // any other value, including null, and INVISIBLE keeps their space in the layout.
        timeSceneGroup.setVisibility(View.VISIBLE);
        if ("dxq".equals(rankType)) {
            titleImage.setImageResource(R.drawable.find_da_xiao_qiu);
        } else if ("rqsf".equals(rankType)) {
            titleImage.setImageResource(R.drawable.find_rang_qiu_shen_fu);
        } else if ("jc".equals(rankType)){
            titleImage.setImageResource(R.drawable.find_jc_football);
        } else {
            // 推荐达人排行榜
            titleImage.setImageResource(R.drawable.find_top_daren);
            // topSplitBar starts out GONE from initViews, so only the general ranking shows it.
            topSplitBar.setVisibility(View.VISIBLE);
            timeSceneGroup.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initViews(View view) {
        topSplitBar = view.findViewById(R.id.top_split_bar);
        topSplitBar.setVisibility(View.GONE);
        view.findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 显示排行说明
                if (ruleDialog == null) {
                    showRuleDialog();
                } else {
                    if (!ruleDialog.isShowing()) {
                        ruleDialog.show();
                    }
                }
                // 统计用户点击排行说明的行为
                MobclickAgent.onEvent(getActivity(), "find_top_user_rank_remark");
            }
        });
        titleImage = (ImageView) view.findViewById(R.id.title);
        NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.grid);
        timeSceneGroup = (RadioGroup) view.findViewById(R.id.time_scene);
        timeSceneGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each tab reads the rankType field at tap time and reloads with flag false, so
                // the spinner runs and a successful response leaves visibility unchanged. For
                // example, with rankType dxq, tapping week logs find_user_rank_daxiao with
                // time_type 上周 and requests dxq with week.
                switch (i) {
                    case R.id.seven_days: {
                        trackRankEvent(rankType, TYPE_SEVEN);
                        loadRank(rankType, TYPE_SEVEN, false);
                        break;
                    }
                    case R.id.week: {
                        trackRankEvent(rankType, TYPE_WEEK);
                        loadRank(rankType, TYPE_WEEK, false);
                        break;
                    }
                    case R.id.month: {
                        trackRankEvent(rankType, TYPE_MONTH);
                        loadRank(rankType, TYPE_MONTH, false);
                        break;
                    }
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items with no uid are ignored, so tapping them opens no page.
                if (adapter != null) {
                    FindRecommendUserEntity.RecommendUserItem recommendUserItem = adapter.getItem(position);
                    if (recommendUserItem != null && !TextUtils.isEmpty(recommendUserItem.getUid())) {
                        PersonalActivity.start(getActivity(), recommendUserItem.getUid());
                    }
                }
            }
        });
        // The adapter starts with no data; the list arrives through setUserList once a request
        // succeeds or bindData is called.
        adapter = new RecommendUserAdapter(null);
        gridView.setAdapter(adapter);
        spacingView = view.findViewById(R.id.top_spacing);
    }

    protected void setUserList(List<FindRecommendUserEntity.RecommendUserItem> list) {
        // adapter is null until initViews has run, so this guard covers calls made before that.
        if (adapter != null){
            adapter.replaceAll(list);
        }
    }

    @Override
    public void loadData() {
        // With a rank type, the seven-day tab is checked so the tabs match the first request.
        // Without one, the general ranking is loaded with an empty time scene.
        if (!TextUtils.isEmpty(rankType)) {
            timeSceneGroup.check(R.id.seven_days);
            loadRank(rankType, TYPE_SEVEN, true);
        } else {
            loadRank(TYPE_ALL, "", true);
        }
    }

    /**
     * flag true marks the first load: the spinner is left alone and visibility follows whether the
     * list is empty. flag false marks a tab switch: the spinner shows during the request and a
     * successful response leaves visibility as it is. The parameter rankType hides the field of
     * the same name.
     */
    private void loadRank(String rankType, String timeScene, final boolean flag) {
        // Only the tab listener can reach this with an empty value, because loadData passes
        // TYPE_ALL when the field is empty.
        if (TextUtils.isEmpty(rankType)) {
            return;
        }
        FindRecommendUserEntity topUserEntity = new FindRecommendUserEntity();
        HashMap<String, String> param = topUserEntity.getParams(rankType, timeScene);
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/index");
        HttpRequest httpRequest = new HttpRequest(url, requestTag, param, topUserEntity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {
                if (!flag) {
                    if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(true);
                    }
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                // Any failure, whether on the first load or on a tab switch, hides the whole
                // ranking view.
                setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                FindRecommendUserEntity findRecommendUserEntity = (FindRecommendUserEntity) response;
                if (findRecommendUserEntity != null) {
                    List<FindRecommendUserEntity.RecommendUserItem> list = findRecommendUserEntity.getRecommendUsers();
                    // For example, a first load that returns 0 users hides the view and one that
                    // returns 5 users shows it. The list goes to the adapter either way.
                    if (flag) {
                        if(list != null && list.size() > 0) {
                            setVisibility(View.VISIBLE);
                        } else {
                            setVisibility(View.GONE);
                        }
                    }
                    setUserList(list);
                }
            }

            @Override
            public void onFinish(int id) {
                if (refreshLayout != null) {
                    // Only tab-switch requests stop the spinner here; a first load leaves it to
                    // whoever started it.
                    if (!flag) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    private void showRuleDialog() {
        if (copyRequested) {
            return;
        }
        copyRequested = true;
        StringEntity imageListEntity = new StringEntity();
        // 加载 find_copy.txt 说明文本
        String url = ApiUrls.joinStrings(ApiUrls.SC_HOST, "/find_copy.txt");
        GetRequest getRequest = new GetRequest(url, requestTag, null, imageListEntity, 0);
        getRequest.build().execute(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {
                // Unlike loadRank, every rule-text request shows the spinner.
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                copyRequested = false;
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                StringEntity result = (StringEntity) response;
                if (result != null) {
                    String text = result.getText();
                    if (!TextUtils.isEmpty(text)) {
                        // A dialog is built only from non-empty text. Empty or missing text leaves
                        // ruleDialog null, so the next tap tries again.
                        ruleDialog = CommonDialog.create(getActivity());
                        ruleDialog.setTitle(R.string.find_top_hint_title);
                        ruleDialog.setMessageWithLineSpacing(text, DisplayUtils.dpToPx(4.0f));
                        ruleDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        ruleDialog.setOneButtonStyle();
                        ruleDialog.show();
                    }
                }
            }

            @Override
            public void onFinish(int id) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                copyRequested = false;
            }
        });
    }

    /**
     * The owner sets this so that both kinds of request can drive a shared spinner. While it is
     * unset, every spinner step is skipped.
     */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Does nothing until initViews has found the spacing view.
     */
    public void setSpacingVisibility(int visibility) {
        if (spacingView != null) {
            spacingView.setVisibility(visibility);
        }
    }

    private String getTypeTitle(String type) {
        String rankTypeTitle = "";
        if ("dxq".equals(type)) {
            rankTypeTitle = "大小球";
        } else if ("rqsf".equals(type)) {
            rankTypeTitle = "让球胜负";
        } else if ("jc".equals(type)) {
            rankTypeTitle = "竞彩";
        }
        return rankTypeTitle;
    }

    /**
     * Only jc, dxq and rqsf send an event; any other rank type, including all, sends nothing. The
     * period label comes from getTimeTypeName.
     */
    private void trackRankEvent(String rankType, String timeScene) {
        if ("jc".equals(rankType)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("time_type", getTimeTypeName(timeScene));
            MobclickAgent.onEvent(getActivity(), "find_user_rank_jc", params);
        } else if ("dxq".equals(rankType)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("time_type", getTimeTypeName(timeScene));
            MobclickAgent.onEvent(getActivity(), "find_user_rank_daxiao", params);
        } else if ("rqsf".equals(rankType)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("time_type", getTimeTypeName(timeScene));
            MobclickAgent.onEvent(getActivity(), "find_user_rank_rqsf", params);
        }
    }

    /**
     * Maps seven, week and month to their display labels; any other value, including an empty time
     * scene, gives an empty string.
     */
    private String getTimeTypeName(String timeScene) {
        String timeTypeName = "";
        if ("seven".equals(timeScene)) {
            timeTypeName = "近七天";
        } else if ("week".equals(timeScene)) {
            timeTypeName = "上周";
        } else if ("month".equals(timeScene)) {
            timeTypeName = "上月";
        }
        return timeTypeName;
    }
}
