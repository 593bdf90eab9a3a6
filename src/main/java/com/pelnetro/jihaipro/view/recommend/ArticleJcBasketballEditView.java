/*
 * Runs an editable odds panel for one basketball match. loadMatchData keeps the match id as the
 * title, clears old state and asks for the odds. setOdds stores three odds groups: the sfc pair,
 * the rsf pair with lotLose, and the dxf pair with mid. showExplain then enables each play-method
 * button whose group is complete and fills the two recommend buttons. The two RadioGroup listeners
 * update the subtitle and the selected index. The get* methods branch on that subtitle to report
 * the pick, so they read the eight odds fields and the checked ids that the listeners share.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.ArticleJcBasketballOddsEntity;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

/**
 * Implements the layout, view-setup and binding hooks declared by ArticleOddsView, and overrides
 * its odds, selection and reset methods.
 */
public class ArticleJcBasketballEditView extends ArticleOddsView{
    private RadioGroup playMethodGroup;
    private RadioGroup recommendGroup;
    private RadioButton methodLeftButton;
    private RadioButton methodCenterButton;
    private RadioButton methodRightButton;

    private RadioButton recommendLeftButton;
    private RadioButton recommendRightButton;

    /**
     * Both ids start at 0 and reset() never restores them, so after clearCheck() they hold -1
     * until the next real selection.
     */
    private int playMethodCheckedId;
    private int recommendCheckedId;

    //盘口基本信息
    private String spSfc1;
    private String spSfc2;
    private String spRsf1;
    private String spRsf2;
    private String spDxf1;
    private String spDxf2;
    /**
     * lotLose and mid are stored as setOdds receives them. Only the sp* values are blanked when
     * they are not positive, yet all of them feed the completeness checks.
     */
    private String lotLose;
    private String mid;

    public ArticleJcBasketballEditView(Activity context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected void initViews(View view) {
        // The casts assume the layout declares these ids with these widget types.
        playMethodGroup = (RadioGroup) findView(R.id.radio_group_play_method);
        recommendGroup = (RadioGroup) findView(R.id.radio_group_recommend);
        methodLeftButton = (RadioButton) findView(R.id.radio_btn_method_left);
        methodCenterButton = (RadioButton) findView(R.id.radio_btn_method_center);
        methodRightButton = (RadioButton) findView(R.id.radio_btn_method_right);
        recommendLeftButton = (RadioButton) findView(R.id.radio_btn_recommend_left);
        recommendRightButton = (RadioButton) findView(R.id.radio_btn_recommend_right);

        // A tap on the content area reaches onClick, which asks for the odds again when none
        // loaded.
        findView(R.id.linear_content).setOnClickListener(this);
        playMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Guards against the same id being delivered twice. clearCheck() in reset() also
                // arrives here with -1, which changes the stored id and runs loadByType(-1).
                if (playMethodCheckedId == checkedId) {
                    return;
                }
                playMethodCheckedId = checkedId;
                loadByType(checkedId);
                // A recommendation that stays checked fires no event, so its index is set again
                // for the new play method.
                onRecommendChecked(recommendGroup.getCheckedRadioButtonId());
            }
        });

        recommendGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The same guard applies to the recommend side. Checking the left button in
                // loadJcOdds lands here and sets the selected index.
                if (recommendCheckedId == checkedId) {
                    return;
                }
                recommendCheckedId = checkedId;
                onRecommendChecked(checkedId);
            }
        });

        // The help icon click is passed to super.onClick; this class adds nothing for that id.
        findView(R.id.icon_text_help).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_article_edit_jc_basketball;
    }

    @Override
    protected void bindData(Object object) {
        // Throws ClassCastException when the bound object is not an ArticleMatchData.
        loadMatchData((ArticleMatchData) object);
    }

    @Override
    public boolean hidePickerIfShowing() {
        // No picker is ever shown by this view, so there is nothing to hide.
        return false;
    }

    @Override
    public void updateState(boolean editable, int selectedIndex) {

    }

    protected void loadMatchData(ArticleMatchData matchData) {
        String nativeSubtitle = getTitle();
        String subtitle = matchData.getMatchId();
        // A repeat bind for the match already shown keeps the current odds and selections.
        if (!TextUtils.isEmpty(nativeSubtitle) && TextUtils.equals(nativeSubtitle, subtitle)) {
            //当前盘口已经刷新
            return;
        }
        setTitle(subtitle);
        // Clears old odds and buttons before the request, so the previous match's values never
        // show beside the new title.
        reset();
        loadOdds(subtitle, getOddsType());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        //文案点击
        if (id == R.id.linear_content && loadLqNewsOddsDesc() && isRsfEmpty() && isDxfEmpty() && isInputValid()) {
            // Retries only when all three groups are incomplete and the inherited isInputValid()
            // agrees, using the stored title as the match id.
            loadOdds(title, getOddsType());
        }
    }

    @Override
    public String getSelectedText() {
        String selectedTexts = "";
        String subtitle = getSubtitle();
        // Returns the label of whichever recommend button is checked. It returns "" when neither
        // is checked or when the subtitle matches no branch.
        if ("".equals(subtitle)
                || "".equals(subtitle)
                || "".equals(subtitle)) {
            if (recommendLeftButton.isChecked()) {
                selectedTexts = recommendLeftButton.getText().toString();
            } else if (recommendRightButton.isChecked()) {
                selectedTexts = recommendRightButton.getText().toString();
            }
        }
        return selectedTexts;
    }

    @Override
    public String getOddsValue() {
        String oddsValue = "";
        String subtitle = getSubtitle();
        if ("".equals(subtitle)) {
            // Appends the line that goes with the current play method: lotLose on the first branch
            // and mid on the second. Any other subtitle yields "".
            oddsValue += "" + lotLose;
        } else if ("".equals(subtitle)) {
            oddsValue += "" + mid;
        }
        return oddsValue;
    }

    @Override
    public String getSelectedTeamName() {
        String selectedTeamResultName = "";
        String subtitle = getSubtitle();
        if ("".equals(subtitle)) {
            //竞彩篮球胜分差
            if (!loadLqNewsOddsDesc()) {
                // Each branch adds its pair only when that group is complete, so an incomplete
                // group leaves the result "".
                selectedTeamResultName += spSfc1 + "" + spSfc2;
            }
        } else if ("".equals(subtitle)) {
            //竞彩篮球让分胜平负
            if (!isRsfEmpty()) {
                selectedTeamResultName += spRsf1 + "" + spRsf2;
            }
        } else if ("".equals(subtitle)) {
            //竞彩篮球大小分
            if (!isDxfEmpty()) {
                selectedTeamResultName += spDxf1 + "" + spDxf2;
            }
        }
        return selectedTeamResultName;
    }

    @Override
    public String getSelectedResultCode() {
        String selectedResultCode = "";
        String subtitle = getSubtitle();
        if ("".equals(subtitle)) {
            selectedResultCode += "";
        } else if ("".equals(subtitle)) {
            selectedResultCode += "";
        } else if ("".equals(subtitle)) {
            selectedResultCode += "";
        }

        return selectedResultCode;
    }

    @Override
    public String getSelectedBetCode() {
        String selectedBetCode = "";
        String subtitle = getSubtitle();
        if ("".equals(subtitle)
                || "".equals(subtitle)
                || "".equals(subtitle)) {
            if (recommendLeftButton.isChecked()) {
                selectedBetCode += "";
            } else if (recommendRightButton.isChecked()) {
                selectedBetCode += "";
            }
        }
        return selectedBetCode;
    }

    @Override
    public <Odds> void setOdds(Odds odds) {
        if (!(odds instanceof ArticleJcBasketballOddsEntity.ArticleJcBasketballOddsData)) {
            return;
        }
        ArticleJcBasketballOddsEntity.ArticleJcBasketballOddsData oddsData = (ArticleJcBasketballOddsEntity.ArticleJcBasketballOddsData) odds;
        // Each sp value is parsed with 0.0 as the default. Zero, negative or unparseable text
        // becomes "", which marks the whole group as missing. For example, "1.85" is kept while
        // "0" or "-" becomes "".
        spSfc1 = StringUtils.parseDoubleOrDefault(oddsData.getSpSfc1(), 0.0) <= 0.0 ? "" : oddsData.getSpSfc1();
        spSfc2 = StringUtils.parseDoubleOrDefault(oddsData.getSpSfc2(), 0.0) <= 0.0 ? "" : oddsData.getSpSfc2();
        lotLose = oddsData.getLotLose();
        spRsf1 = StringUtils.parseDoubleOrDefault(oddsData.getSpRsf1(), 0.0) <= 0.0 ? "" : oddsData.getSpRsf1();
        spRsf2 = StringUtils.parseDoubleOrDefault(oddsData.getSpRsf2(), 0.0) <= 0.0 ? "" : oddsData.getSpRsf2();
        mid = oddsData.getMid();
        spDxf1 = StringUtils.parseDoubleOrDefault(oddsData.getSpDxf1(), 0.0) <= 0.0 ? "" : oddsData.getSpDxf1();
        spDxf2 = StringUtils.parseDoubleOrDefault(oddsData.getSpDxf2(), 0.0) <= 0.0 ? "" : oddsData.getSpDxf2();
        //盘口没数据
        if (loadLqNewsOddsDesc() && isRsfEmpty() && isDxfEmpty()) {
            AppUtils.showToastRes(R.string.match_odds_empty_hint);
            reset();
            return;
        }
        String subtitle = getSubtitle();
        // getSubtitle() falls back to the first complete group, so a subtitle that was never
        // chosen still opens a usable play method.
        showExplain(subtitle);
    }

    @Override
    public void reset() {
        // Clears the odds first, so the listeners fired by the two clearCheck() calls below find
        // every group empty.
        loadNewsOddsDesc();
        playMethodGroup.clearCheck();
        recommendGroup.clearCheck();
        setButtonsEnabled(false, false, false);
        setRecommendEnabled(false);
    }

    @Override
    public String getDefaultValue() {
        return "";

    }


    @Override
    public String getSubtitle() {
        // When no subtitle is set, it checks the groups in the order sfc, rsf, dxf and takes the
        // first complete one. If none is complete, the inherited empty value is returned.
        String subtitle = super.getSubtitle();
        if (TextUtils.isEmpty(subtitle)) {
            //取默认文案
            if (!loadLqNewsOddsDesc()) {
                subtitle = "";
            } else if (!isRsfEmpty()) {
                subtitle = "";
            } else if (!isDxfEmpty()) {
                subtitle = "";
            }
        }
        return subtitle;
    }

    private void loadNewsOddsDesc() {
        // Blanks the subtitle and nulls every odds field, which makes all three completeness
        // checks report empty.
        setSubtitle("");

        spSfc1 = null;
        spSfc2 = null;
        lotLose = null;
        spRsf1 = null;
        spRsf2 = null;
        mid = null;
        spDxf1 = null;
        spDxf2 = null;
    }

    private void loadByType(int checkedId) {
        // Any id other than the three method buttons, such as -1 from clearCheck(), leaves the
        // subtitle unchanged before showExplain runs.
        switch (checkedId) {
            case R.id.radio_btn_method_left:
                setSubtitle("");
                break;

            case R.id.radio_btn_method_center:
                setSubtitle("");
                break;

            case R.id.radio_btn_method_right:
                setSubtitle("");
                break;
        }
        showExplain(getSubtitle());
    }

    private void onRecommendChecked(int checkedId) {
        String subtitle = getSubtitle();
        // Maps side and play method to an index. Right gives 0, 0 or 1 and left gives 3, 3 or 2
        // for the three subtitle branches. For example, left on the third branch calls
        // setSelectedIndex(2). An id of -1 changes nothing.
        switch (checkedId) {
            case R.id.radio_btn_recommend_right: //推荐右侧
                if ("".equals(subtitle)) {
                    setSelectedIndex(0);
                } else if ("".equals(subtitle)) {
                    setSelectedIndex(0);
                } else if ("".equals(subtitle)) {
                    setSelectedIndex(1);
                }
                break;

            case R.id.radio_btn_recommend_left: //推荐左侧
                if ("".equals(subtitle)) {
                    setSelectedIndex(3);
                } else if ("".equals(subtitle)) {
                    setSelectedIndex(3);
                } else if ("".equals(subtitle)) {
                    setSelectedIndex(2);
                }
                break;
        }
    }

    private void setButtonsEnabled(boolean siftEnabled, boolean letEnabled, boolean bigAndSmallEnabled) {
        // Null checks let this run before initViews has assigned the buttons.
        if (methodLeftButton != null) {
            methodLeftButton.setEnabled(siftEnabled);
        }

        if (methodCenterButton != null) {
            methodCenterButton.setEnabled(letEnabled);
        }

        if (methodRightButton != null) {
            methodRightButton.setEnabled(bigAndSmallEnabled);
        }
    }

    private void setButtonsChecked(boolean siftChecked, boolean letChecked, boolean bigAndSmallChecked) {
        // Checking a button inside its RadioGroup can fire the play-method listener. Its id guard
        // stops a second pass once that id is recorded.
        if (methodLeftButton != null) {
            methodLeftButton.setChecked(siftChecked);
        }

        if (methodCenterButton != null) {
            methodCenterButton.setChecked(letChecked);
        }

        if (methodRightButton != null) {
            methodRightButton.setChecked(bigAndSmallChecked);
        }
    }

    private void setRecommendEnabled(boolean enabled) {
        if (recommendLeftButton != null) {
            recommendLeftButton.setEnabled(enabled);
            // Disabled buttons also get the default label back, so odds from the last match do not
            // stay on them.
            if (!enabled) {
                recommendLeftButton.setText(R.string.default_text);
            }
        }

        if (recommendRightButton != null) {
            recommendRightButton.setEnabled(enabled);
            if (!enabled) {
                recommendRightButton.setText(R.string.default_text);
            }
        }
    }

    private void showExplain(String subtitle) {
        // Each method button is enabled only when its group is complete. The branches below then
        // check the button for the current subtitle and fill the recommend buttons, or disable
        // them when that group is missing.
        setButtonsEnabled(!loadLqNewsOddsDesc(), !isRsfEmpty(), !isDxfEmpty());
        if ("".equals(subtitle)) {
            // 胜分差
            if (!loadLqNewsOddsDesc()) {
                setButtonsChecked(true, false, false);
                loadJcOdds(subtitle);
            } else {
                setRecommendEnabled(false);
            }
        } else if ("".equals(subtitle)) {
            // 让分
            if (!isRsfEmpty()) {
                setButtonsChecked(false, true, false);
                loadJcOdds(subtitle);
            } else {
                setRecommendEnabled(false);
            }
        } else if ("".equals(subtitle)) {
            // 大小
            if (!isDxfEmpty()) {
                setButtonsChecked(false, false, true);
                loadJcOdds(subtitle);
            } else {
                setRecommendEnabled(false);
            }
        }
    }

    /**
     * Each branch enables both recommend buttons, writes their labels from the stored odds and
     * checks the left one. That check fires the recommend listener, which sets the default
     * selected index.
     */
    private void loadJcOdds(String subtitle) {
        if ("".equals(subtitle)) {
            //竞彩篮球胜分差
            if (!loadLqNewsOddsDesc()) {
                setRecommendEnabled(true);
                String spSfc1 = this.spSfc1;
                String spSfc2 = this.spSfc2;
                spSfc1 = "" + spSfc1 + "";
                spSfc2 = "" + spSfc2 + "";
                recommendLeftButton.setText(spSfc1);
                recommendRightButton.setText(spSfc2);
                recommendLeftButton.setChecked(true);
            } else {
                setRecommendEnabled(false);
            }
        } else if ("".equals(subtitle)) {
            //竞彩篮球让分胜平负
            if (!isRsfEmpty()) {
                setRecommendEnabled(true);
                // An unparseable lotLose is treated as 0. The left and right labels differ only in
                // the last argument passed to formatSigned.
                float lotLose = StringUtils.parseFloatOrDefault(this.lotLose, 0.0F);
                String rsf1 = spRsf1;
                String rsf2 = spRsf2;
                rsf1 = "" + formatSigned(lotLose, true, true) + "" + rsf1 + "";
                rsf2 = "" + formatSigned(lotLose, true, false) + "" + rsf2 + "";
                recommendLeftButton.setText(rsf1);
                recommendRightButton.setText(rsf2);
                recommendLeftButton.setChecked(true);
            } else {
                setRecommendEnabled(false);
            }
        } else if ("".equals(subtitle)) {
            //竞彩篮球大小分
            if (!isDxfEmpty()) {
                setRecommendEnabled(true);
                String mid = this.mid;
                String dxf1 = spDxf1;
                String dxf2 = spDxf2;
                // Both labels share the same mid value and differ only in their odds.
                dxf1 = "" + mid + "" + dxf1 + "";
                dxf2 = "" + mid + "" + dxf2 + "";
                recommendLeftButton.setText(dxf1);
                recommendRightButton.setText(dxf2);
                recommendLeftButton.setChecked(true);
            } else {
                setRecommendEnabled(false);
            }
        }
    }

    private boolean loadLqNewsOddsDesc() {
        // Returns true when the sfc pair is incomplete, so callers negate it to mean the group is
        // usable.
        return TextUtils.isEmpty(spSfc1) || TextUtils.isEmpty(spSfc2);
    }

    private boolean isRsfEmpty() { // 让分
        // A missing lotLose makes the rsf group unusable even when both odds are present.
        return TextUtils.isEmpty(lotLose) || TextUtils.isEmpty(spRsf1) || TextUtils.isEmpty(spRsf2);
    }

    private boolean isDxfEmpty() { // 大小
        // A missing mid makes the dxf group unusable even when both odds are present.
        return TextUtils.isEmpty(mid) || TextUtils.isEmpty(spDxf1) || TextUtils.isEmpty(spDxf2);
    }
}
