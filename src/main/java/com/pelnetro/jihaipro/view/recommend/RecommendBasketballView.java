/*
 * Lets the user build a basketball bet in three steps: a play method, a bookmaker chosen on a
 * wheel picker, and one of two outcome buttons. bindMatch resets the view and calls the inherited
 * loadOdds for a new match id. setOdds stores the three odds lists and calls updateOdds, which
 * enables the method buttons that have data, fills the company list and the picker, and through
 * selectCompany copies one company's odds into fields and labels the outcome buttons. The subtitle
 * holds the current play method and decides every branch; the getSelected methods read the checked
 * outcome button against it. Each listener remembers the last id or index it handled and ignores
 * repeats.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.ArticleRecommendBasketballOddsEntity;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投注预览界面篮球推荐tab界面.
 */
public class RecommendBasketballView extends ArticleOddsView {

    /** 玩法. */
    private RadioGroup playMethodGroup;
    /** 推荐比赛. */
    private RadioGroup recommendGroup;
    /** 玩法：胜负. */
    private RadioButton    methodLeftButton;
    /** 玩法：让球. */
    private RadioButton    methodCenterButton;
    /** 玩法：大小分. */
    private RadioButton    methodRightButton;
    /** 赔率公司选择. */
    private IconTextView oddsCompanySelect;
    /** 赔率选择：主队. */
    private RadioButton    recommendLeftButton;
    /** 赔率选择：客队. */
    private RadioButton    recommendRightButton;
    /** 选择改变的选项id. */
    private int methodCheckedId;
    /** 选择改变的选项id. */
    private int recommendCheckedId;

    /** 赔率公司选项. */
    private ArrayList<String> companyList;
    /** 赔率公司选项视图. */
    private OptionsPickerView<String> oddsPickerView;
    /** 胜负赔率. */
    private List<ArticleRecommendBasketballOddsEntity.BasketballSfOddsItem> sfOddsItems;
    /** 让分胜负赔率. */
    private List<ArticleRecommendBasketballOddsEntity.BasketballRfsfOddsItem> rfsfOddsItems;
    /** 大小分赔率. */
    private List<ArticleRecommendBasketballOddsEntity.BasketballDxfOddsItem> dxfOddsItems;
    /** 赔选主队赔率. */
    private String homeWin;
    /** 客队赔率. */
    private String awayWin;
    /** 让分. */
    private float rfsfOdds;
    /** 主队赔率. */
    private String rfsfHomeOdds;
    /** 客队赔率. */
    private String rfsfAwayOdds;
    /** 大小分. */
    private String dxfOdds;
    /** 大. */
    private String bigOdds;
    /** 小. */
    private String smallOdds;
    /** 当前选中的赔率公司索引. */
    private int pickerIndex = 0;

    @Override
    protected void bindData(Object data) {

        // The argument must be an ArticleMatchData; any other type throws ClassCastException.
        bindMatch((ArticleMatchData) data);
    }

    /**
     * 初始化布局，赋予默认值，设置监听器.
     * @param activity 上下文
     * @param parentView 父视图
     */
    public RecommendBasketballView(Activity activity, ViewGroup parentView) {
        super(activity, parentView);
    }

    @Override
    protected void initViews(View contentView) {
        /* 玩法. */
        playMethodGroup = (RadioGroup)findView(R.id.radio_group_play_method);
        /* 推荐比赛集合. */
        recommendGroup = (RadioGroup)findView(R.id.radio_group_recommend);
        /* 玩法：胜负. */
        methodLeftButton = (RadioButton)findView(R.id.radio_btn_method_left);
        /* 玩法：让球. */
        methodCenterButton = (RadioButton)findView(R.id.radio_btn_method_center);
        /* 玩法：大小分. */
        methodRightButton = (RadioButton)findView(R.id.radio_btn_method_right);
        /* 玩法：赔率公司选择. */
        oddsCompanySelect = (IconTextView)contentView.findViewById(R.id.icon_text_odds_company_select);
        /* 推荐：选项1. */
        recommendLeftButton = (RadioButton)findView(R.id.radio_btn_recommend_left);
        /* 推荐：选项2. */
        recommendRightButton = (RadioButton)findView(R.id.radio_btn_recommend_right);

        // setMethodChecked in updateOdds checks these buttons from code, which fires this listener
        // as well. The stored id makes that echo return at once, so loadByType does not call
        // updateOdds over and over. When setOdds checks a new method, the listener fires once and
        // runs loadByType a second time for the same method.
        playMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (methodCheckedId == checkedId) {
                    return;
                }
                methodCheckedId = checkedId;

                loadByType(checkedId);
                // A recommendation that stays checked fires no event, so its index is set again
                // for the new play method.
                onRecommendChecked(recommendGroup.getCheckedRadioButtonId());
            }
        });

        // When updateRecommendTexts checks the left button by default, that also arrives here and
        // sets the selected index through onRecommendChecked. Because clearCheck in reset reports
        // -1, the same button can be handled again after a new match is loaded.
        recommendGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (recommendCheckedId == checkedId) {
                    return;
                }
                recommendCheckedId = checkedId;

                onRecommendChecked(checkedId);
            }
        });

        /* 赔率公司选择. */
        findView(R.id.relative_odds_company).setOnClickListener(this);
        /* 帮助. */
        findView(R.id.icon_text_help).setOnClickListener(this);
    }

    /**
     * 加载数据.
     * @param matchData 比赛信息
     */
    protected void bindMatch(ArticleMatchData matchData) {

        // title holds the id of the match currently loaded.
        String currTitle = getTitle();
        String matchId = matchData.getMatchId();
        // Binding the same non-empty match id again returns early and keeps the user's choices.
        // Any other id, or a first bind, clears everything and loads new odds.
        if (!TextUtils.isEmpty(currTitle) && TextUtils.equals(currTitle, matchId)) {
            return;
        }

        setTitle(matchId);

        // The reset has to happen before loadOdds so that no lists or odds from the previous match
        // remain when the new data arrives.
        reset();

        loadOdds(matchId, getOddsType());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.relative_odds_company) { // 赔率选择
            notifyDataChanged();
            // Reopens the picker at the last chosen company. This does nothing once the picker has
            // been dropped by loadLqNewsOddsDesc.
            refreshPicker(pickerIndex);
            // Only when all three lists are empty and the last load failed does a tap on the
            // company row retry the load for the stored match id.
            if (isListEmpty(sfOddsItems)
                && isListEmpty(rfsfOddsItems)
                && isListEmpty(dxfOddsItems) && isLoadFailed()) {
                loadOdds(title, getOddsType());
            }
        }
    }


    @Override
    public String getSelectedText() {

        // This returns the label of the checked outcome button, trying the left button before the
        // right. Otherwise it returns the initial default, which is also what happens when the
        // subtitle test fails.
        String selected = "";
        String currSubtitle = getSubtitle();
        boolean sf = "".equals(currSubtitle)
            || "".equals(currSubtitle)
            || "".equals(currSubtitle);
        if (sf) { // 胜负
            if (recommendLeftButton.isChecked()) {
                selected = recommendLeftButton.getText().toString();
            } else if (recommendRightButton.isChecked()) {
                selected = recommendRightButton.getText().toString();
            }
        }

        return selected;
    }

    @Override
    public String getOddsValue() {

        // The handicap is a float, so it is turned into text by concatenation; for example, 3.5f
        // becomes "3.5".
        String odds = "";
        String currSubtitle = getSubtitle();
        if ("".equals(currSubtitle)) { // 让球
            odds = rfsfOdds + "";
        } else if ("".equals(currSubtitle)) { // 大小分
            odds = dxfOdds + "";
        }

        return odds;
    }

    @Override
    public String getSelectedTeamName() {

        // Despite the name, this returns the odds string for the checked side: home or away win,
        // handicap home or away, or big or small. It returns the initial default when either value
        // for the current method is missing.
        String selected = "";
        String currSubtitle = getSubtitle();
        if ("".equals(currSubtitle)) { // 胜负
            if (TextUtils.isEmpty(homeWin) || TextUtils.isEmpty(awayWin)) {
                return selected;
            }
            if (recommendLeftButton.isChecked()) {
                selected = homeWin;
            } else if (recommendRightButton.isChecked()) {
                selected = awayWin;
            }
        } else if ("".equals(currSubtitle)) { // 让球
            if (TextUtils.isEmpty(rfsfHomeOdds) || TextUtils.isEmpty(rfsfAwayOdds)) {
                return selected;
            }
            if (recommendLeftButton.isChecked()) {
                selected = rfsfHomeOdds;
            } else if (recommendRightButton.isChecked()) {
                selected = rfsfAwayOdds;
            }
        } else if ("".equals(currSubtitle)) { // 大小
            if (TextUtils.isEmpty(bigOdds) || TextUtils.isEmpty(smallOdds)) {
                return selected;
            }
            if (recommendLeftButton.isChecked()) {
                selected = bigOdds;
            } else if (recommendRightButton.isChecked()) {
                selected = smallOdds;
            }
        }

        return selected;
    }

    @Override
    public String getSelectedResultCode() {

        // This maps the current play method and the checked side to a fixed code. When no side is
        // checked or no method matches, it returns the initial default.
        String result = "";
        String currSubtitle = getSubtitle();
        if ("".equals(currSubtitle)) { // 胜负
            if (recommendLeftButton.isChecked()) {
                result = "";
            } else if (recommendRightButton.isChecked()) {
                result = "";
            }
        } else if ("".equals(currSubtitle)) { // 让球
            if (recommendLeftButton.isChecked()) {
                result = "";
            } else if (recommendRightButton.isChecked()) {
                result = "";
            }
        } else if ("".equals(currSubtitle)) { // 大小
            if (recommendLeftButton.isChecked()) {
                result = "";
            } else if (recommendRightButton.isChecked()) {
                result = "";
            }
        }

        return result;
    }

    @Override
    public String getSelectedBetCode() {

        // This follows the same method-and-side mapping as getSelectedResultCode, but with its own
        // set of codes.
        String result = "";
        String currSubtitle = getSubtitle();
        if ("".equals(currSubtitle)) { // 胜负
            if (recommendLeftButton.isChecked()) {
                result = "";
            } else if (recommendRightButton.isChecked()) {
                result = "";
            }
        } else if ("".equals(currSubtitle)) { // 让球
            if (recommendLeftButton.isChecked()) {
                result = "";
            } else if (recommendRightButton.isChecked()) {
                result = "";
            }
        } else if ("".equals(currSubtitle)) { // 大小
            if (recommendLeftButton.isChecked()) {
                result = "";
            } else if (recommendRightButton.isChecked()) {
                result = "";
            }
        }

        return result;
    }

    @Override
    public String getSubtitle() {

        String title = super.getSubtitle();

        // Before a method has been chosen, the subtitle falls back to the first list that has
        // data, in the order sf, rfsf, dxf. For example, if only over/under odds arrived, that
        // method is assumed.
        if (TextUtils.isEmpty(title)) {
            if (!isListEmpty(sfOddsItems)) {
                title = "";
            } else if (!isListEmpty(rfsfOddsItems)) {
                title = "";
            } else if (!isListEmpty(dxfOddsItems)) {
                title = "";
            }
        }

        return title;
    }

    @Override
    public boolean hidePickerIfShowing() {

        // This returns true only when it actually closed a visible picker, so the caller can tell
        // whether the event was used.
        if ((null != oddsPickerView) && (oddsPickerView.isShowing())) {
            oddsPickerView.dismiss();

            return true;
        }

        return false;
    }

    @Override
    public void reset() {

        // The odds and subtitle are cleared first, so that the clearCheck callbacks below run
        // loadByType and updateOdds against empty data.
        loadNewsOddsDesc();
        // The picker object and companyList are kept. The company row is disabled by
        // showExplain(null) instead, so they cannot be reached until new odds arrive.
        playMethodGroup.clearCheck();
        recommendGroup.clearCheck();
        setMethodEnabled(false, false, false);
        setRecommendEnabled(false);
        showExplain(null);
    }

    @Override
    public <Odds> void setOdds(Odds oddsData) {

        // Any type other than the basketball odds data is ignored without a change.
        if (!(oddsData instanceof ArticleRecommendBasketballOddsEntity.ArticleRecommendBasketballOddsData)) {
            return;
        }
        ArticleRecommendBasketballOddsEntity.ArticleRecommendBasketballOddsData data =
            (ArticleRecommendBasketballOddsEntity.ArticleRecommendBasketballOddsData)oddsData;
        sfOddsItems = data.getSF();
        rfsfOddsItems = data.getRFSF();
        dxfOddsItems = data.getDXF();
        // When no odds are available at all, a toast is shown and the view returns to its reset
        // state with every control disabled.
        if (isListEmpty(sfOddsItems)
            && isListEmpty(rfsfOddsItems)
            && isListEmpty(dxfOddsItems)) {
            AppUtils.showToastRes(R.string.match_odds_empty_hint);
            reset();
            return;
        }
        // This always starts at the first company, index 0. Because bindMatch cleared the
        // subtitle, getSubtitle picks the first method that has data.
        updateOdds(getSubtitle(), 0);
    }

    /**
     * 恢复新闻赔率称为初始值.
     */
    private void loadNewsOddsDesc() {
        // Clears the subtitle and every odds value for the previous match, leaving companyList and
        // the picker in place.
        setSubtitle("");
        sfOddsItems = null;
        rfsfOddsItems = null;
        dxfOddsItems = null;
        homeWin = null;
        awayWin = null;
        rfsfOdds = 0;
        rfsfHomeOdds = null;
        rfsfAwayOdds = null;
        dxfOdds = null;
        bigOdds = null;
        smallOdds = null;
    }

    /**
     * 根据选择不同比赛玩法来设置标题，更新视图.
     * @param checkedId 选择的玩法id
     */
    private void loadByType(int checkedId) {
        // Each method button sets its own subtitle before the odds are reloaded.
        switch (checkedId) {
            case R.id.radio_btn_method_left:    // 胜负
                setSubtitle("");
                break;
            case R.id.radio_btn_method_center:  // 让球
                setSubtitle("");
                break;
            case R.id.radio_btn_method_right:   // 大小分
                setSubtitle("");
                break;
            // Any other id, including -1 from clearCheck, leaves the subtitle unchanged.
            default:
                break;
        }
        // Switching the method always starts again from the first company of that method's list.
        updateOdds(getSubtitle(), 0);
    }

    /**
     * 推荐选择改变事件处理.
     * @param checkedId 比赛选择
     */
    private void onRecommendChecked(int checkedId) {
        String recommendType = getSubtitle();
        // Maps the checked side and the current method to the index passed to the inherited
        // setSelectedIndex. Left gives 3, 3 or 2 and right gives 0, 0 or 1, in the order sf, rfsf,
        // dxf.
        switch (checkedId) {
            case R.id.radio_btn_recommend_left:
                if ("".equals(recommendType)) { // 胜负

                    setSelectedIndex(3);
                } else if ("".equals(recommendType)) { // 让球

                    setSelectedIndex(3);
                } else if ("".equals(recommendType)) { // 大小分

                    setSelectedIndex(2);
                }
                break;
            case R.id.radio_btn_recommend_right:
                if ("".equals(recommendType)) { // 胜负

                    setSelectedIndex(0);
                } else if ("".equals(recommendType)) { // 让球

                    setSelectedIndex(0);
                } else if ("".equals(recommendType)) { // 大小分

                    setSelectedIndex(1);
                }
                break;
            // Cleared or unknown ids leave the selected index as it was.
            default:
                break;
        }
    }

    /**
     * 加载赔率数据.
     * @param recommend 推荐比赛
     * @param index 赔率数据索引
     */
    private void updateOdds(String recommend, int index) {
        // Each method button is enabled only when its list has data. This happens on every update,
        // whichever method is current.
        setMethodEnabled(!isListEmpty(sfOddsItems), !isListEmpty(rfsfOddsItems), !isListEmpty(dxfOddsItems));
        if ("".equals(recommend)) { // 胜负
            // Checking the button from code comes back through the method listener, where the
            // stored id stops it.
            setMethodChecked(true, false, false);
            if (!isListEmpty(sfOddsItems)) {

                // The same list object is cleared and refilled, so companyList keeps one company
                // name per odds item, in list order.
                if (companyList != null) {
                    companyList.clear();
                } else {
                    companyList = new ArrayList<String>();
                }
                for (int i = 0; i < sfOddsItems.size(); i++) {
                    ArticleRecommendBasketballOddsEntity.BasketballSfOddsItem oddsItem =
                        sfOddsItems.get(i);
                    companyList.add(oddsItem.getCompany());
                }
                showPicker(companyList, index);
                // With isDefaultOption set to true, the left outcome is checked once the labels
                // are written.
                selectCompany(recommend, index, true);

            } else {
                // When the chosen method has no data, the picker is dropped so that a later tap on
                // the company row opens nothing.
                loadLqNewsOddsDesc();
            }
        } else if ("".equals(recommend)) { // 让球
            setMethodChecked(false, true, false);
            if (!isListEmpty(rfsfOddsItems)) {

                if (companyList != null) {
                    companyList.clear();
                } else {
                    companyList = new ArrayList<String>();
                }
                for (int i = 0; i < rfsfOddsItems.size(); i++) {
                    ArticleRecommendBasketballOddsEntity.BasketballRfsfOddsItem oddsItem =
                        rfsfOddsItems.get(i);
                    companyList.add(oddsItem.getCompany());
                }
                showPicker(companyList, index);
                selectCompany(recommend, index, true);

            } else {
                loadLqNewsOddsDesc();
            }
        } else if ("".equals(recommend)) { // 大小分
            setMethodChecked(false, false, true);
            if (!isListEmpty(dxfOddsItems)) {

                if (companyList != null) {
                    companyList.clear();
                } else {
                    companyList = new ArrayList<String>();
                }
                for (int i = 0; i < dxfOddsItems.size(); i++) {
                    ArticleRecommendBasketballOddsEntity.BasketballDxfOddsItem oddsItem =
                        dxfOddsItems.get(i);
                    companyList.add(oddsItem.getCompany());
                }
                showPicker(companyList, index);
                selectCompany(recommend, index, true);

            } else {
                loadLqNewsOddsDesc();
            }
        } else {    // 默认
            // When the subtitle matches no method, all method buttons are unchecked and the
            // company row is blanked and disabled.
            setMethodChecked(false, false, false);
            showExplain(null);
        }
    }

    /**
     * 设置玩法是否可用.
     * @param sf 胜负
     * @param rf 让球
     * @param dxf 大小分
     */
    private void setMethodEnabled(boolean sf, boolean rf, boolean dxf) {
        // These null checks allow the method to be called before initViews has found the buttons.
        if (null != methodLeftButton) {
            methodLeftButton.setEnabled(sf);
        }
        if (null != methodCenterButton) {
            methodCenterButton.setEnabled(rf);
        }
        if (null != methodRightButton) {
            methodRightButton.setEnabled(dxf);
        }
    }

    /**
     * 设置玩法的选择.
     * @param sf 胜负
     * @param rf 让球
     * @param dxf 大小分
     */
    private void setMethodChecked(boolean sf, boolean rf, boolean dxf) {
        if (null != methodLeftButton) {
            methodLeftButton.setChecked(sf);
        }
        if (null != methodCenterButton) {
            methodCenterButton.setChecked(rf);
        }
        if (null != methodRightButton) {
            methodRightButton.setChecked(dxf);
        }
    }

    /**
     * 重置比赛选择视图.
     * @param enabled true为使能；false为不能
     */
    private void setRecommendEnabled(boolean enabled) {
        if (null != recommendLeftButton) {
            recommendLeftButton.setEnabled(enabled);

            // Disabling a button also resets its label to the default text. Enabling it keeps the
            // current label until updateRecommendTexts writes a new one.
            if (!enabled) {
                recommendLeftButton.setText(R.string.default_text);
            }
        }
        if (null != recommendRightButton) {
            recommendRightButton.setEnabled(enabled);
            if (!enabled) {
                recommendRightButton.setText(R.string.default_text);
            }
        }
    }

    /**
     * 显示选项说明.
     * @param explain 说明
     */
    private void showExplain(String explain) {
        RelativeLayout oddsSelectLayout = (RelativeLayout)findView(R.id.relative_odds_company);
        TextView  textExplain  = (TextView)findView(R.id.tv_odds_company);
        // A null or empty text disables the company row, so the picker can only be opened while a
        // company is shown.
        if (!TextUtils.isEmpty(explain)) {
            oddsSelectLayout.setEnabled(true);
            textExplain.setText(explain);
        } else {
            oddsSelectLayout.setEnabled(false);
            textExplain.setText(R.string.default_text);
        }
    }

    /**
     * 显示Wheel控件.
     * @param optionsList 选项列表
     * @param index 索引
     */
    private void showPicker(ArrayList<String> optionsList, int index) {
        // One picker is reused for as long as it exists; only a dropped picker is rebuilt here.
        OptionsPickerView<String> pickerView = oddsPickerView;
        if (null == pickerView) {
            pickerView = new OptionsPickerView<String>(getActivity());
            pickerView.setTitle("");
        }
        // Each call replaces the previous listeners. A pick only takes effect when the index
        // changes, and it keeps the checked outcome because isDefaultOption is false, so only the
        // labels and odds are updated.
        pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3) {
                if (pickerIndex != options1) {
                    pickerIndex = options1;
                    String recommend = getSubtitle();
                    selectCompany(recommend, options1, false);
                }
            }
        });
        // Closing the picker rotates the company icon back, matching the rotate-to-open in
        // refreshPicker.
        pickerView.setOnDismissListener(
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AppUtils.rotateToClose(oddsCompanySelect);
                }
            });
        pickerView.setPicker(optionsList);
        // 设置默认选择项
        pickerView.setSelectOptions(index, 0, 0);
        // 是否循环
        pickerView.setCyclic(false);
        // Storing the index here keeps pickerIndex in step with the company that selectCompany is
        // about to load.
        oddsPickerView = pickerView;
        pickerIndex = index;
    }

    /**
     * 显示picker视图.
     * @param index 索引
     */
    private void refreshPicker(int index) {
        if (oddsPickerView != null) {
            oddsPickerView.setSelectOptions(index, 0, 0);
            oddsPickerView.show();
            AppUtils.rotateToOpen(oddsCompanySelect);
        }
    }

    /**
     * 清空赔率公司选择器.
     */
    private void loadLqNewsOddsDesc() {
        // The picker is dropped, and showPicker will build a new one the next time a method has
        // data.
        if (oddsPickerView != null) {
            oddsPickerView = null;
        }
    }

    /**
     * 公司选择.
     * @param recommend 推荐比赛
     * @param optionIndex 索引
     * @param isDefaultOption true：默认选项；false：不是默认选项
     */
    private void selectCompany(String recommend, int optionIndex, boolean isDefaultOption) {

        List<String> companys = companyList;
        // An index outside the company list changes nothing. For example, with 3 companies, index
        // 3 leaves the fields, the company text and the labels as they were.
        if (isListEmpty(companys)) {
            return;
        }
        if (optionIndex >= 0
            && optionIndex < companys.size()) {

            String companyName = companys.get(optionIndex);

            /* 保存数据，并显示. */
            loadOddsValues(recommend, optionIndex);
            // The order matters: the odds values have to be loaded before updateRecommendTexts
            // reads them to build the labels.
            showExplain(companyName);
            updateRecommendTexts(recommend, isDefaultOption);
        }
    }

    /**
     * 加载赔率数据.
     * @param recommend 推荐
     * @param index 索引
     */
    private void loadOddsValues(String recommend, int index) {
        // Only the current method's fields are changed, while the other methods keep their earlier
        // values. An empty list or an index out of range blanks this method's fields, so the
        // outcome buttons are then disabled.
        if ("".equals(recommend)) { // 胜负
            if (!isListEmpty(sfOddsItems)
                && index >= 0
                && index < sfOddsItems.size()) {

                ArticleRecommendBasketballOddsEntity.BasketballSfOddsItem sfOddsItem =
                    sfOddsItems.get(index);

                homeWin = sfOddsItem.getHome_win();
                awayWin = sfOddsItem.getAway_win();
            } else {
                homeWin = "";
                awayWin = "";
            }
        } else if ("".equals(recommend)) { // 让球
            if (!isListEmpty(rfsfOddsItems)
                && index >= 0
                && index < rfsfOddsItems.size()) {

                ArticleRecommendBasketballOddsEntity.BasketballRfsfOddsItem rfsfOddsItem =
                    rfsfOddsItems.get(index);

                rfsfOdds = rfsfOddsItem.getOdds();
                rfsfHomeOdds = rfsfOddsItem.getHome_odds();
                rfsfAwayOdds = rfsfOddsItem.getAway_odds();
            } else {
                rfsfOdds = 0;
                rfsfHomeOdds = "";
                rfsfAwayOdds = "";
            }
        } else if ("".equals(recommend)) { // 大小分
            if (!isListEmpty(dxfOddsItems)
                && index >= 0
                && index < dxfOddsItems.size()) {

                ArticleRecommendBasketballOddsEntity.BasketballDxfOddsItem dxfOddsItem =
                    dxfOddsItems.get(index);

                dxfOdds = dxfOddsItem.getOdds();
                bigOdds = dxfOddsItem.getBig_odds();
                smallOdds = dxfOddsItem.getSmall_odds();
            } else {
                dxfOdds = "";
                bigOdds = "";
                smallOdds = "";
            }
        }
    }

    /**
     * 更新推荐项文本值.
     * @param recommend 推荐项
     * @param isDefaultOption true：默认选项；false：非默认选项
     */
    private void updateRecommendTexts(String recommend, boolean isDefaultOption) {
        if ("".equals(recommend)) { // 胜负
            // If any value for the method is missing, the outcome buttons are disabled and their
            // labels are reset to the default text.
            if (TextUtils.isEmpty(homeWin) || TextUtils.isEmpty(awayWin)) {
                setRecommendEnabled(false);
                return;
            }
            setRecommendEnabled(true);
            String homeName = homeWin;
            String awayName = awayWin;

            String homeText = homeName + "" + "";
            String awayText = awayName + "" + "";

            recommendLeftButton.setText(homeText);
            recommendRightButton.setText(awayText);
            // The left button is checked only for the default company chosen by updateOdds; a pick
            // made on the picker leaves the user's side as it was.
            if (isDefaultOption) {
                recommendLeftButton.setChecked(true);
            }
        } else if ("".equals(recommend)) { // 让球
            if (TextUtils.isEmpty(rfsfHomeOdds) || TextUtils.isEmpty(rfsfAwayOdds)) {
                setRecommendEnabled(false);
                return;
            }
            setRecommendEnabled(true);
            String homeName = rfsfHomeOdds;
            String awayName = rfsfAwayOdds;

            // Both handicap labels come from the same rfsfOdds value; they differ only in the last
            // flag passed to formatSigned.
            String homeText = "" + formatSigned(rfsfOdds, false, true) + ""
                + homeName + "";
            String awayText = "" + formatSigned(rfsfOdds, false, false) + ""
                + awayName + "";

            recommendLeftButton.setText(homeText);
            recommendRightButton.setText(awayText);
            if (isDefaultOption) {
                recommendLeftButton.setChecked(true);
            }
        } else if ("".equals(recommend)) { // 大小分
            // Over/under needs the line and both prices before the buttons are enabled.
            if (TextUtils.isEmpty(dxfOdds) || TextUtils.isEmpty(bigOdds) || TextUtils.isEmpty(smallOdds)) {
                setRecommendEnabled(false);
                return;
            }
            setRecommendEnabled(true);
            String odds = dxfOdds + "";
            String bigOddsText = bigOdds;
            String smallOddsText = smallOdds;

            String bigNum = odds + "" + bigOddsText + "";
            String smallNum = odds + "" + smallOddsText + "";

            recommendLeftButton.setText(bigNum);
            recommendRightButton.setText(smallNum);
            if (isDefaultOption) {
                recommendLeftButton.setChecked(true);
            }
        }
    }

    @Override
    protected int getLayoutId() {

        // The layout resource whose ids initViews looks up.
        return R.layout.view_article_edit_recommend_basketball;
    }

    @Override
    public String getDefaultValue() {

        return "";
    }

    @Override
    public void updateState(boolean isEnable, int color) {

    }

}
