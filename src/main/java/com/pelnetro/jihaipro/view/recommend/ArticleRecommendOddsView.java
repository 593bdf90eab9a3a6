/*
 * Lets the user build a football odds recommendation by picking a play method (RQSF or DXQ), an
 * odds company from a picker and one of two sides. bindData passes the match to loadMatchData,
 * which resets the view and requests odds through the inherited loadOdds. setOdds then stores the
 * RQSF and DXQ company lists and runs loadCompanyList, which builds the picker and calls
 * selectCompany, fillCompanyFields and showExplain to fill and enable the two radio buttons. The
 * current subtitle decides which list and which set of fields every getter and loader reads, so it
 * must be set before those are called.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.ArticleRecommendOddsEntity;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯推荐-足球赔率view
 * </p>
 */
public class ArticleRecommendOddsView extends ArticleOddsView {
    /**
     * 玩法GroupView
     */
    private RadioGroup playMethodGroup;

    /**
     * 推荐选项GroupView
     */
    private RadioGroup recommendGroup;
    /**
     * 推荐左按钮
     */
    private RadioButton leftRadio;
    /**
     * 推荐右按钮
     */
    private RadioButton rightRadio;
    /**
     * 公司TextView
     */
    private TextView oddsCompanyText;
    /**
     * 公司箭头icon
     */
    private IconTextView oddsCompanySelectIcon;
    /**
     * 公司选择器(让球胜负和大小球)
     */
    private OptionsPickerView<String> oddsPicker;
    /**
     * 公司列表
     */
    private ArrayList<String> companyNames;
    /**
     * 选择的公司的名字
     */
    private String selectedCompanyName;
    /**
     * 让球胜负-赔率
     */
    private float rqsfOdds;
    /**
     * 让球胜负-主队
     */
    private String rqsfHomeName;
    /**
     * 让球胜负-客队
     */
    private String rqsfAwayName;
    /**
     * 大小球-总分
     */
    private String dxqGoal;
    /**
     * 大小球-大
     */
    private String dxqBigName;
    /**
     * 大小球-小
     */
    private String dxqSmallName;
    /**
     * 玩法选中的radio id
     */
    private int playMethodCheckedId;
    /**
     * 推荐选中的radio id
     */
    private int recommendCheckedId;
    /**
     * 让球胜负接口数据
     */
    private List<ArticleRecommendOddsEntity.ArticleRecommendOddsCompanyRqsfItem> rqsfItems;
    /**
     * 大小球接口数据
     */
    private List<ArticleRecommendOddsEntity.ArticleRecommendOddsCompanyDxqItem> dxqItems;
    /**
     * 选中的公司位置
     */
    private int selectedCompanyIndex = 0;

    public ArticleRecommendOddsView(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    protected void bindData(Object webEntity) {
        // The cast assumes the bound entity is an ArticleMatchData; any other type throws
        // ClassCastException here.
        loadMatchData((ArticleMatchData) webEntity);
    }

    @Override
    protected void initViews(View view) {
        playMethodGroup = (RadioGroup) view.findViewById(R.id.radio_group_play_method);
        recommendGroup = (RadioGroup) view.findViewById(R.id.radio_group_recommend);
        leftRadio = (RadioButton) view.findViewById(R.id.radio_btn_recommend_left);
        rightRadio = (RadioButton) view.findViewById(R.id.radio_btn_recommend_right);
        oddsCompanyText = (TextView) view.findViewById(R.id.tv_odds_company);
        oddsCompanySelectIcon = (IconTextView) view.findViewById(R.id.icon_text_odds_company_select);

        // Listeners are attached before reset() at the end of this method, so the play-method
        // check done by reset reaches this listener.
        playMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Ignores repeat callbacks for the already-handled button; reset sets the stored
                // id to -1 so that the next check always gets through.
                if (playMethodCheckedId == checkedId) {
                    return;
                }
                playMethodCheckedId = checkedId;
                switch (checkedId) {
                    case R.id.radio_btn_method_left:
                        setSubtitle(FOOTBALL_RQSF);
                        break;
                    case R.id.radio_btn_method_right:
                        setSubtitle(FOOTBALL_DXQ);
                        break;
                }
                // Rebuilds the picker from company index 0 for the new type before selecting the
                // default side, because only the rebuild's showExplain can enable the radios that
                // selectDefaultRecommend needs.
                loadCompanyList(getSubtitle(), 0);
                selectDefaultRecommend();
            }
        });
        recommendGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (recommendCheckedId == checkedId) {
                    return;
                }
                recommendCheckedId = checkedId;
                String type = getSubtitle();
                // Both play methods map left to CODE_2A (2) and right to CODE_1A (1), so the index
                // passed to setSelectedIndex does not depend on the type.
                switch (checkedId) {
                    case R.id.radio_btn_recommend_left:
                        if (FOOTBALL_RQSF.equals(type)) {
                            setSelectedIndex(CODE_2A);
                        } else if (FOOTBALL_DXQ.equals(type)) {
                            setSelectedIndex(CODE_2A);
                        }
                        break;
                    case R.id.radio_btn_recommend_right:
                        if (FOOTBALL_RQSF.equals(type)) {
                            setSelectedIndex(CODE_1A);
                        } else if (FOOTBALL_DXQ.equals(type)) {
                            setSelectedIndex(CODE_1A);
                        }
                        break;
                }
            }
        });

        // Both clicks go to onClick below; the help icon is left entirely to the superclass
        // handler.
        view.findViewById(R.id.icon_text_help).setOnClickListener(this);
        view.findViewById(R.id.relative_odds_company).setOnClickListener(this);
        // Puts the view into its empty state: radios disabled with default text, no company, RQSF
        // selected.
        reset();// 默认
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_article_edit_recommend_football;
    }

    protected void loadMatchData(ArticleMatchData matchData) {
        // Reloads only for a new match id (or when no id is stored yet); rebinding the same match
        // keeps the user's current choices and fetched lists.
        if (TextUtils.isEmpty(title) || !title.equals(matchData.getMatchId())) {
            reset();// 重置数据
            title = matchData.getMatchId();
            loadOdds(title, getOddsType());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the picker at the current company; if no picker was built because both lists are
        // empty and the last load failed, the same match is requested again.
        if (v.getId() == R.id.relative_odds_company) {
            notifyDataChanged();
            loadByType(selectedCompanyIndex);
            if (isListEmpty(rqsfItems) && isListEmpty(dxqItems) && isLoadFailed()) {
                loadOdds(title, getOddsType());
            }
        }
    }

    @Override
    public String getSelectedText() {
        // Returns the checked radio's text, or "" when neither is checked or the subtitle is
        // neither RQSF nor DXQ.
        String type = getSubtitle();
        String selectedText = "";
        if (FOOTBALL_RQSF.equals(type)) {
            if (leftRadio.isChecked()) {
                selectedText = leftRadio.getText().toString();
            } else if (rightRadio.isChecked()) {
                selectedText = rightRadio.getText().toString();
            }
        } else if (FOOTBALL_DXQ.equals(type)) {
            if (leftRadio.isChecked()) {
                selectedText = leftRadio.getText().toString();
            } else if (rightRadio.isChecked()) {
                selectedText = rightRadio.getText().toString();
            }
        }
        return selectedText;
    }

    @Override
    public String getOddsValue() {
        // RQSF turns the float into text, e.g. 0.5 gives "0.5" and the reset value 0 gives "0.0";
        // DXQ returns the goal line as stored, which is "" after reset.
        String odds = "0";
        if (FOOTBALL_RQSF.equals(getSubtitle())) {
            odds = rqsfOdds + "";
        } else if (FOOTBALL_DXQ.equals(getSubtitle())) {
            odds = dxqGoal + "";
        }
        return odds;
    }

    @Override
    public String getSelectedTeamName() {
        // Left maps to the home team (RQSF) or the big side (DXQ), right to the away team or the
        // small side; returns "" unless both names of the current type are non-empty.
        String type = getSubtitle();
        String teamName = "";
        if (FOOTBALL_RQSF.equals(type)) {
            if (!TextUtils.isEmpty(rqsfHomeName) && !TextUtils.isEmpty(rqsfAwayName)) {
                if (leftRadio.isChecked()) {
                    teamName = rqsfHomeName;
                } else if (rightRadio.isChecked()) {
                    teamName = rqsfAwayName;
                }
            }
        } else if (FOOTBALL_DXQ.equals(type)) {
            if (!TextUtils.isEmpty(dxqBigName) && !TextUtils.isEmpty(dxqSmallName)) {
                if (leftRadio.isChecked()) {
                    teamName = dxqBigName;
                } else if (rightRadio.isChecked()) {
                    teamName = dxqSmallName;
                }
            }
        }
        return teamName;
    }

    @Override
    public String getSelectedResultCode() {
        // Left yields "2" and right yields "1" for both types (CODE_2A/CODE_1A, CODE_2C/CODE_1C);
        // no checked radio yields "".
        String type = getSubtitle();
        String resultCode = "";
        if (FOOTBALL_RQSF.equals(type)) {
            if (leftRadio.isChecked()) {
                resultCode = CODE_2A + "";
            } else if (rightRadio.isChecked()) {
                resultCode = CODE_1A + "";
            }
        } else if (FOOTBALL_DXQ.equals(type)) {
            if (leftRadio.isChecked()) {
                resultCode = CODE_2C + "";
            } else if (rightRadio.isChecked()) {
                resultCode = CODE_1C + "";
            }
        }
        return resultCode;
    }

    @Override
    public String getSelectedBetCode() {
        // Left yields "2" and right yields "1" in both types; the DXQ left value is the literal
        // "2" rather than a constant.
        String type = getSubtitle();
        String betCode = "";
        if (FOOTBALL_RQSF.equals(type)) {
            if (leftRadio.isChecked()) {
                betCode = CODE_2C + "";
            } else if (rightRadio.isChecked()) {
                betCode = CODE_1C + "";
            }
        } else if (FOOTBALL_DXQ.equals(type)) {
            if (leftRadio.isChecked()) {
                betCode = "2";
            } else if (rightRadio.isChecked()) {
                betCode = CODE_1D + "";
            }
        }
        return betCode;
    }

    @Override
    public boolean hidePickerIfShowing() {
        if (oddsPicker != null && oddsPicker.isShowing()) {
            oddsPicker.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public <Odds> void setOdds(Odds odds) {
        // Payloads of any other type are ignored and leave the current state as it is.
        if (odds instanceof ArticleRecommendOddsEntity.ArticleRecommendOddsData) {
            ArticleRecommendOddsEntity.ArticleRecommendOddsData oddsData =
                    (ArticleRecommendOddsEntity.ArticleRecommendOddsData) odds;
            rqsfItems = oddsData.getRQSF();
            dxqItems = oddsData.getDXQ();
            // With no company in either list the user is told the odds are empty and the view
            // returns to its initial state.
            if (isListEmpty(rqsfItems) && isListEmpty(dxqItems)) {
                AppUtils.showToastRes(R.string.match_odds_empty_hint);
                reset();
                return;
            }
            // The order matters because loadCompanyList ends in showExplain, which enables the
            // radios; selectDefaultRecommend checks the left radio only when it is already
            // enabled.
            loadCompanyList(getSubtitle(), 0);// 警告：必须放在selectDefaultRecommend的前面
            selectDefaultRecommend();
        }
    }

    @Override
    public void updateState(boolean isCompanySelector, int buttonSelectIndex) {
        // do nothing
    }

    @Override
    public void reset() {
        // -1 matches no radio id, so the next check on either group passes the equality guards in
        // both listeners.
        playMethodCheckedId = -1;
        recommendCheckedId = -1;
        setSubtitle(FOOTBALL_RQSF);
        selectedCompanyName = "";
        rqsfOdds = 0;
        rqsfHomeName = "";
        rqsfAwayName = "";
        dxqGoal = "";
        dxqBigName = "";
        dxqSmallName = "";
        selectedCompanyIndex = 0;
        rqsfItems = null;
        dxqItems = null;
        oddsCompanyText.setText(R.string.default_text);
        // Dropping the picker makes the next loadCompanyList build a new one, and makes loadByType
        // do nothing until then.
        clearPicker();
        loadNewsOddsDesc();
        // The radios are disabled before the play-method check, so the listener it may trigger
        // cannot auto-check the left radio while no data is loaded.
        setButtonsEnabled(false);
        recommendGroup.clearCheck();
        playMethodGroup.check(R.id.radio_btn_method_left);
    }

    @Override
    public String getDefaultValue() {
        // Same "0" that getOddsValue returns when the subtitle matches neither play method.
        return "0";
    }

    /**
     * 设置单选按钮是否可用
     *
     * @param enabled true:可用
     */
    private void setButtonsEnabled(boolean enabled) {
        leftRadio.setEnabled(enabled);
        rightRadio.setEnabled(enabled);
    }

    /**
     * 初始化RadioButton文本内容
     */
    private void loadNewsOddsDesc() {
        leftRadio.setText(R.string.default_text);
        rightRadio.setText(R.string.default_text);
    }

    /**
     * 左侧推荐按钮可用时默认选中
     */
    private void selectDefaultRecommend() {
        // The left radio is enabled only after showExplain has found a complete company entry, so
        // a disabled radio leaves both sides unchecked.
        if (leftRadio.isEnabled()) {
            leftRadio.setChecked(true);
        }
    }

    /**
     * 初始化选择器
     *
     * @param companyNames 公司名字列表
     * @param selectIndex  选中位置
     */
    private void showCompanyPicker(ArrayList<String> companyNames, int selectIndex) {
        // The picker is created once and reused while the view lives; its items, listeners and
        // start position are replaced on every call.
        if (oddsPicker == null) {
            oddsPicker = new OptionsPickerView<String>(getActivity());
            oddsPicker.setTitle("");
        }
        oddsPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Choosing the already-selected company again does nothing; a new index reloads
                // that company's fields and radio texts for the current play method.
                if (selectedCompanyIndex != options1) {
                    selectedCompanyIndex = options1;
                    selectCompany(getSubtitle(), options1);
                }
            }
        });
        oddsPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtils.rotateToClose(oddsCompanySelectIcon);
            }
        });
        oddsPicker.setPicker(companyNames);
        oddsPicker.setSelectOptions(selectIndex, 0, 0);
        oddsPicker.setCyclic(false);
        // Keeps the stored index equal to the picker's start position, which is 0 when called from
        // loadCompanyList.
        selectedCompanyIndex = selectIndex;
    }

    /**
     * 展示公司选择器
     *
     * @param selectIndex 选中位置
     */
    private void loadByType(int selectIndex) {
        // No picker means no company data for the current type, so the click opens nothing.
        if (oddsPicker != null) {
            oddsPicker.setSelectOptions(selectIndex, 0, 0);
            oddsPicker.show();
            AppUtils.rotateToOpen(oddsCompanySelectIcon);
        }
    }

    /**
     * 重置赔率选择框
     */
    private void clearPicker() {
        if (oddsPicker != null) {
            oddsPicker = null;
        }
    }

    /**
     * 加载赔率玩法公司列表
     *
     * @param type      玩法类型
     * @param initIndex 选择器需要选中的项
     */
    private void loadCompanyList(String type, int initIndex) {
        // Company names are added in list order, so picker position i maps to index i of rqsfItems
        // or dxqItems, which fillCompanyFields relies on; an empty list only drops the picker and
        // leaves fields and radios as they were.
        if (FOOTBALL_RQSF.equals(type)) {
            if (!isListEmpty(rqsfItems)) {
                companyNames = new ArrayList<>();
                for (ArticleRecommendOddsEntity.ArticleRecommendOddsCompanyRqsfItem item : rqsfItems) {
                    companyNames.add(item.getName());
                }
                showCompanyPicker(companyNames, initIndex);
                selectCompany(type, initIndex);
            } else {
                clearPicker();
            }
        } else if (FOOTBALL_DXQ.equals(type)) {
            if (!isListEmpty(dxqItems)) {
                companyNames = new ArrayList<>();
                for (ArticleRecommendOddsEntity.ArticleRecommendOddsCompanyDxqItem item : dxqItems) {
                    companyNames.add(item.getName());
                }
                showCompanyPicker(companyNames, initIndex);
                selectCompany(type, initIndex);
            } else {
                clearPicker();
            }
        }
    }

    /**
     * 选择赔率公司
     *
     * @param type  玩法类型
     * @param index 选择的位置
     */
    private void selectCompany(String type, int index) {
        // An index at or beyond the name count leaves the company, fields and radios unchanged.
        if (companyNames != null && index < companyNames.size()) {
            selectedCompanyName = companyNames.get(index);
            fillCompanyFields(type, index);
            showExplain(type);
        }
    }

    /**
     * 根据index填充对应公司数据
     *
     * @param type  玩法类型
     * @param index 公司索引
     */
    private void fillCompanyFields(String type, int index) {
        if (FOOTBALL_RQSF.equals(type)) {
            // A missing list or out-of-range index blanks this type's fields, which makes
            // showExplain disable the radios.
            if (rqsfItems != null && rqsfItems.size() > 0 && index >= 0 && index < rqsfItems.size()) {
                ArticleRecommendOddsEntity.ArticleRecommendOddsCompanyRqsfItem rqsfOddsItem = rqsfItems.get(index);
                selectedCompanyName = rqsfOddsItem.getName();
                rqsfOdds = rqsfOddsItem.getOdds();
                rqsfHomeName = rqsfOddsItem.getHome();
                rqsfAwayName = rqsfOddsItem.getAway();
            } else {
                selectedCompanyName = "";
                rqsfOdds = 0;
                rqsfHomeName = "";
                rqsfAwayName = "";
            }
        } else if (FOOTBALL_DXQ.equals(type)) {
            if (dxqItems != null && dxqItems.size() > 0 && index >= 0 && index < dxqItems.size()) {
                ArticleRecommendOddsEntity.ArticleRecommendOddsCompanyDxqItem dxqOddsItem = dxqItems.get(index);
                selectedCompanyName = dxqOddsItem.getName();
                dxqGoal = dxqOddsItem.getGoal();
                dxqBigName = dxqOddsItem.getBig();
                dxqSmallName = dxqOddsItem.getSmall();
            } else {
                selectedCompanyName = "";
                dxqGoal = "";
                dxqBigName = "";
                dxqSmallName = "";
            }
        }
    }

    /**
     * 数据合规时，显示数据在RadioButton上
     *
     * @param type 玩法类型
     */
    private void showExplain(String type) {
        // The company label falls back to the default text when no company name was found.
        if (!TextUtils.isEmpty(selectedCompanyName)) {
            oddsCompanyText.setText(selectedCompanyName);
        } else {
            oddsCompanyText.setText(R.string.default_text);
        }
        if (FOOTBALL_RQSF.equals(type)) {
            // Both team names must be present; an odds value of 0 is still shown. The same odds
            // feed the inverted format on the home side and the signed format on the away side.
            if (!TextUtils.isEmpty(rqsfHomeName) && !TextUtils.isEmpty(rqsfAwayName)) {
                setButtonsEnabled(true);
                String leftText = "主胜 " + MatchTextUtils.formatHandicapInverted(rqsfOdds) + " (" + rqsfHomeName + ")";
                String rightText = "客胜 " + MatchTextUtils.formatHandicapSigned(rqsfOdds) + " (" + rqsfAwayName + ")";
                leftRadio.setText(leftText);
                rightRadio.setText(rightText);
            } else {
                setButtonsEnabled(false);
                loadNewsOddsDesc();
            }
        } else if (FOOTBALL_DXQ.equals(type)) {
            if (!TextUtils.isEmpty(dxqGoal) && !TextUtils.isEmpty(dxqBigName) && !TextUtils.isEmpty(dxqSmallName)) {
                setButtonsEnabled(true);
                // With goal "2.5" and big name "B", the left text reads "大于 2.5个球 (B)"; the right
                // text uses the same goal with the small name.
                String leftText = "大于 " + dxqGoal + "个球 (" + dxqBigName + ")";
                String rightText = "小于 " + dxqGoal + "个球 (" + dxqSmallName + ")";
                leftRadio.setText(leftText);
                rightRadio.setText(rightText);
            } else {
                setButtonsEnabled(false);
                loadNewsOddsDesc();
            }
        }
    }
}
