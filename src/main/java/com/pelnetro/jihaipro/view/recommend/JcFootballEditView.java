/*
 * Drives the editing panel for a football match recommendation with two three-way groups:
 * win/draw/loss and handicap win/draw/loss, each option being a checkable text that shows its
 * odds. When a different match is bound, the panel resets and requests odds; odds arriving through
 * setOdds are stored in fields, enable each group whose three odds are all positive, and fill the
 * option texts. Clicks toggle options, and onOptionToggled keeps at most two checked and only one
 * group holding checks; the subtitle records which group is active. When two options are checked,
 * a primary row lets the user pick the first or second of the pair, marked by an icon beside that
 * option. The getters turn the checked state of the active group into label text, bet-code flags,
 * default-pick flags and odds strings.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.ArticleJcOddsEntity;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.IconTextView;

/**
 * 竞彩足球推荐编辑view.
 *
 */
public class JcFootballEditView extends ArticleOddsView {

    /**
     * Checkable options of the win/draw/loss group; they show formatted odds once valid odds are
     * applied and the default text otherwise.
     */
    private CheckedTextView spfHomeCheck;
    private CheckedTextView spfFlatCheck;
    private CheckedTextView spfAwayCheck;
    /**
     * Marker icons beside each option; updatePrimaryIcon hides all six before showing one, so at
     * most one is visible, marking the picked option of a checked pair.
     */
    private ImageView spfHomeIcon;
    private ImageView spfFlatIcon;
    private ImageView spfAwayIcon;

    /**
     * Shows the handicap of the handicap group, colored by its sign in showLotLose.
     */
    private TextView rqspfOddsText;
    private CheckedTextView rqspfHomeCheck;
    private CheckedTextView rqspfFlatCheck;
    private CheckedTextView rqspfAwayCheck;
    private ImageView rqspfHomeIcon;
    private ImageView rqspfFlatIcon;
    private ImageView rqspfAwayIcon;

    /**
     * Row shown only while exactly two options of a group are checked; its two checkables pick the
     * first or second of that pair, and its visibility decides what getDefaultValue returns.
     */
    private View primaryLayout;
    private CheckedTextView primaryFirstCheck;
    private CheckedTextView primarySecondCheck;
    private IconTextView primaryFirstIcon;
    private IconTextView primarySecondIcon;

    /**
     * Picks the rule in onOptionToggled: when false, a newly checked option clears every other
     * option of its group; when true, it clears the other two only if both were checked, so two
     * can stay checked. isInputValid returns it as is.
     */
    private boolean multiSelect;
    /**
     * Odds strings from the last applied odds data for home, draw and away; empty after reset, and
     * all three must be non-empty and positive for the group to be enabled.
     */
    private String spfHomeOdds;
    private String spfFlatOdds;
    private String spfAwayOdds;
    /**
     * Handicap from the odds data; its sign picks the color in showLotLose and its integer part is
     * what getOddsValue returns for the handicap group.
     */
    private float lotLose;
    /**
     * Odds strings of the handicap group, filled and checked the same way as the win/draw/loss
     * odds above.
     */
    private String rqspfHomeOdds;
    private String rqspfFlatOdds;
    private String rqspfAwayOdds;

    public JcFootballEditView(Activity fragmentActivity, ViewGroup viewGroup) {
        super(fragmentActivity, viewGroup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_article_edit_jc_football;
    }

    @Override
    protected void bindData(Object data) {
        // The cast means data must be an ArticleMatchData; any other type throws
        // ClassCastException here.
        onMatchChanged((ArticleMatchData) data);
    }

    @Override
    protected void initViews(View rootView) {
        // Every view is looked up before reset is called at the end, because reset touches each of
        // these fields.
        spfHomeCheck = (CheckedTextView) rootView.findViewById(R.id.checked_text_spf_home);
        spfFlatCheck = (CheckedTextView) rootView.findViewById(R.id.checked_text_spf_flat);
        spfAwayCheck = (CheckedTextView) rootView.findViewById(R.id.checked_text_spf_away);
        spfHomeIcon = (ImageView) rootView.findViewById(R.id.iv_spf_home);
        spfFlatIcon = (ImageView) rootView.findViewById(R.id.iv_spf_flat);
        spfAwayIcon = (ImageView) rootView.findViewById(R.id.iv_spf_away);

        rqspfOddsText = (TextView) rootView.findViewById(R.id.tv_rqspf_odds);
        rqspfHomeCheck = (CheckedTextView) rootView.findViewById(R.id.checked_text_rqspf_home);
        rqspfFlatCheck = (CheckedTextView) rootView.findViewById(R.id.checked_text_rqspf_flat);
        rqspfAwayCheck = (CheckedTextView) rootView.findViewById(R.id.checked_text_rqspf_away);
        rqspfHomeIcon = (ImageView) rootView.findViewById(R.id.iv_rqspf_home);
        rqspfFlatIcon = (ImageView) rootView.findViewById(R.id.iv_rqspf_flat);
        rqspfAwayIcon = (ImageView) rootView.findViewById(R.id.iv_rqspf_away);

        primaryLayout = rootView.findViewById(R.id.linear_primary);
        primaryFirstCheck = (CheckedTextView) rootView.findViewById(R.id.checked_text_primary_first);
        primarySecondCheck = (CheckedTextView) rootView.findViewById(R.id.checked_text_primary_second);
        primaryFirstIcon = (IconTextView) rootView.findViewById(R.id.icon_text_primary_first);
        primarySecondIcon = (IconTextView) rootView.findViewById(R.id.icon_text_primary_second);

        // This view receives the clicks and dispatches on view id in onClick; the help icon has no
        // case there, so only super.onClick can act on it.
        spfHomeCheck.setOnClickListener(this);
        spfFlatCheck.setOnClickListener(this);
        spfAwayCheck.setOnClickListener(this);
        rqspfHomeCheck.setOnClickListener(this);
        rqspfFlatCheck.setOnClickListener(this);
        rqspfAwayCheck.setOnClickListener(this);
        rootView.findViewById(R.id.icon_text_help).setOnClickListener(this);
        rootView.findViewById(R.id.linear_jc_odds).setOnClickListener(this);
        rootView.findViewById(R.id.linear_primary_first).setOnClickListener(this);
        rootView.findViewById(R.id.linear_primary_second).setOnClickListener(this);

        // Starts empty: win/draw/loss as subtitle, both groups disabled, default texts, nothing
        // checked.
        reset();
    }

    /**
     * 比赛变化时重置界，和重新加载赔率详情
     *
     * @param matchData matchData 比赛数据
     */
    protected void onMatchChanged(ArticleMatchData matchData) {
        // title holds the id of the match shown; when it is empty or differs from the new id, the
        // panel resets, stores the id and requests odds with getOddsType(). Binding the same match
        // again does nothing, so checks and odds survive.
        if (TextUtils.isEmpty(title) || !title.equals(matchData.getMatchId())) {
            reset();
            title = matchData.getMatchId();
            loadOdds(title, getOddsType());
        }
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first for every click, so the base class still sees clicks this
        // switch also handles.
        super.onClick(view);
        int viewId = view.getId();
        switch (viewId) {
            case R.id.checked_text_spf_home:
                // Each option is toggled before onOptionToggled so the handler reads the new
                // checked state; the code passed is 3 for home, 1 for draw and 0 for away, the
                // order getSelectedResultCode reports.
                spfHomeCheck.toggle();
                onOptionToggled("JCSPF", 3);
                break;
            case R.id.checked_text_spf_flat:
                spfFlatCheck.toggle();
                onOptionToggled("JCSPF", 1);
                break;
            case R.id.checked_text_spf_away:
                spfAwayCheck.toggle();
                onOptionToggled("JCSPF", 0);
                break;
            case R.id.checked_text_rqspf_home:
                rqspfHomeCheck.toggle();
                onOptionToggled("JCRQSF", 3);
                break;
            case R.id.checked_text_rqspf_flat:
                rqspfFlatCheck.toggle();
                onOptionToggled("JCRQSF", 1);
                break;
            case R.id.checked_text_rqspf_away:
                rqspfAwayCheck.toggle();
                onOptionToggled("JCRQSF", 0);
                break;
            case R.id.linear_jc_odds: //赔率为空点击重新加载赔率详情
                // Reloads only when all six odds are empty and the base class reports the last
                // load as failed; with any odds present the tap does nothing.
                if (isOddsEmpty() && isLoadFailed()) {
                    loadOdds(title, getOddsType());
                }
                break;
            case R.id.linear_primary_first:
                // Toggle first, then updatePrimaryIcon reads the new state to set the praise icons
                // and mark the picked option.
                primaryFirstCheck.toggle();
                updatePrimaryIcon(getSubtitle(), true);
                break;
            case R.id.linear_primary_second:
                primarySecondCheck.toggle();
                updatePrimaryIcon(getSubtitle(), false);
                break;
        }
    }

    @Override
    public String getSelectedText() {
        // Only the active group is read; the texts of checked options are joined by one space in
        // home, draw, away order. onOptionToggled keeps at most two checked, so the chains cover
        // every reachable state; e.g. home and away checked gives the home text, a space, then the
        // away text. Nothing checked, or another subtitle, gives an empty string.
        String subtitle = getSubtitle();
        String selectedText = "";
        if ("JCSPF".equals(subtitle)) { //胜平负
            if (spfHomeCheck.isChecked()) { //主胜
                selectedText = spfHomeCheck.getText().toString();
                if (spfFlatCheck.isChecked()) { //主平
                    selectedText = selectedText + " " + spfFlatCheck.getText().toString();
                } else if (spfAwayCheck.isChecked()) { //主负
                    selectedText = selectedText + " " + spfAwayCheck.getText().toString();
                }
            } else if (spfFlatCheck.isChecked()) { //平
                selectedText = spfFlatCheck.getText().toString();
                if (spfAwayCheck.isChecked()) { //平负
                    selectedText = selectedText + " " + spfAwayCheck.getText().toString();
                }
            } else if (spfAwayCheck.isChecked()) { //负
                selectedText = spfAwayCheck.getText().toString();
            }
        } else if ("JCRQSF".equals(subtitle)) {//让球胜平负
            if (rqspfHomeCheck.isChecked()) { //主胜
                selectedText = rqspfHomeCheck.getText().toString();
                if (rqspfFlatCheck.isChecked()) { //主平
                    selectedText = selectedText + " " + rqspfFlatCheck.getText().toString();
                } else if (rqspfAwayCheck.isChecked()) { //主负
                    selectedText = selectedText + " " + rqspfAwayCheck.getText().toString();
                }
            } else if (rqspfFlatCheck.isChecked()) { //平
                selectedText = rqspfFlatCheck.getText().toString();
                if (rqspfAwayCheck.isChecked()) { //平负
                    selectedText = selectedText + " " + rqspfAwayCheck.getText().toString();
                }
            } else if (rqspfAwayCheck.isChecked()) { //负
                selectedText = rqspfAwayCheck.getText().toString();
            }
        }
        return selectedText;
    }

    @Override
    public String getOddsValue() {
        // Only the handicap group reports its handicap; the float cast to int truncates toward
        // zero, so -1.0 gives "-1" and 0.5 gives "0". Any other subtitle returns "0".
        return "JCRQSF".equals(getSubtitle()) ? (int) lotLose + "" : "0"; //只有让球胜平负传入让球数
    }

    @Override
    public String getSelectedTeamName() {
        // Returns the three odds of the active group joined by commas whatever is checked, e.g.
        // 1.85, 3.20 and 4.10 give "1.85,3.20,4.10"; right after reset the fields are empty and
        // the result is ",,".
        String subtitle = getSubtitle();
        String teamName = "";
        if ("JCSPF".equals(subtitle)) { //胜平负
            teamName = spfHomeOdds + "," + spfFlatOdds + "," + spfAwayOdds;
        } else if ("JCRQSF".equals(subtitle)) {//让球胜平负
            teamName = rqspfHomeOdds + "," + rqspfFlatOdds + "," + rqspfAwayOdds;
        }
        return teamName;
    }

    @Override
    public String getSelectedBetCode() {
        // Encodes the checked options as three flags in home, draw, away order, 1 for checked;
        // e.g. draw and away checked gives "0,1,1". Nothing checked, or another subtitle, gives an
        // empty string.
        String subtitle = getSubtitle();
        String betCode = "";
        if ("JCSPF".equals(subtitle)) { //胜平负
            if (spfHomeCheck.isChecked()) { //主胜
                betCode = spfFlatCheck.isChecked() ? "1,1,0" : (spfAwayCheck.isChecked() ? "1,0,1" : "1,0,0");
            } else if (spfFlatCheck.isChecked()) { //平
                betCode = spfAwayCheck.isChecked() ? "0,1,1" : "0,1,0";
            } else if (spfAwayCheck.isChecked()) { //负
                betCode = "0,0,1";
            }
        } else if ("JCRQSF".equals(subtitle)) {//让球胜平负
            if (rqspfHomeCheck.isChecked()) { //主胜
                betCode = rqspfFlatCheck.isChecked() ? "1,1,0" : (rqspfAwayCheck.isChecked() ? "1,0,1" : "1,0,0");
            } else if (rqspfFlatCheck.isChecked()) { //平
                betCode = rqspfAwayCheck.isChecked() ? "0,1,1" : "0,1,0";
            } else if (rqspfAwayCheck.isChecked()) { //负
                betCode = "0,0,1";
            }
        }
        return betCode;
    }

    @Override
    public String getDefaultValue() {
        // Flags which option of the checked pair was picked in the primary row, in the same home,
        // draw, away order as getSelectedBetCode. With home and away checked, the first pick gives
        // "1,0,0" and the second "0,0,1"; with draw and away, the first gives "0,1,0" because the
        // home branch is skipped. A visible row with no pick gives an empty string.
        String subtitle = getSubtitle();
        String defaultValue = "";
        // The row is visible only while showExplain found a checked pair, so a hidden row means no
        // pair and the fixed "0,0,0" below.
        if (primaryLayout.getVisibility() == View.VISIBLE) { //说明布局不可见时返回 "0,0,0"
            if (primaryFirstCheck.isChecked()) { //主选项被选中
                if ("JCSPF".equals(subtitle)) { //胜平负
                    if (spfHomeCheck.isChecked()) { //主胜
                        defaultValue = "1,0,0";
                    } else if (spfFlatCheck.isChecked()) { //平
                        defaultValue = "0,1,0";
                    }
                } else if ("JCRQSF".equals(subtitle)) {//让球胜平负
                    if (rqspfHomeCheck.isChecked()) { //主胜
                        defaultValue = "1,0,0";
                    } else if (rqspfFlatCheck.isChecked()) { //平
                        defaultValue = "0,1,0";
                    }
                }
            } else if (primarySecondCheck.isChecked()) { //副选项被选中
                if ("JCSPF".equals(subtitle)) { //胜平负
                    if (spfHomeCheck.isChecked()) { //主胜
                        if (spfFlatCheck.isChecked()) { //平
                            defaultValue = "0,1,0";
                        } else if (spfAwayCheck.isChecked()) { //负
                            defaultValue = "0,0,1";
                        }
                    } else if (spfFlatCheck.isChecked()) { //平
                        defaultValue = "0,0,1";
                    }
                } else if ("JCRQSF".equals(subtitle)) {//让球胜平负
                    if (rqspfHomeCheck.isChecked()) { //主胜
                        if (rqspfFlatCheck.isChecked()) { //平
                            defaultValue = "0,1,0";
                        } else if (rqspfAwayCheck.isChecked()) { //负
                            defaultValue = "0,0,1";
                        }
                    } else if (rqspfFlatCheck.isChecked()) { //平
                        defaultValue = "0,0,1";
                    }
                }
            }
        } else {
            defaultValue = "0,0,0";
        }
        return defaultValue;
    }

    @Override
    public String getSelectedResultCode() {
        // Result codes of the three options, in the same home, draw, away order as the bet-code
        // flags and matching the 3, 1, 0 codes passed to onOptionToggled.
        return "3,1,0";
    }

    @Override
    public boolean isInputValid() {
        // Validity is only the multiSelect flag; the checked options are not inspected here.
        return multiSelect;
    }

    @Override
    public <Odds> void setOdds(Odds odds) {
        // Odds of any other type are ignored and leave the panel unchanged.
        if (odds instanceof ArticleJcOddsEntity.ArticleJcOddsData) {
            applyOddsData((ArticleJcOddsEntity.ArticleJcOddsData) odds);
        }
    }

    @Override
    public void updateState(boolean isMultiSelect, int tabIndex) {
    }

    @Override
    public void reset() {
        // Back to the win/draw/loss group with cleared odds; both groups stay disabled until
        // refreshOddsTexts finds three positive odds for them.
        setSubtitle("JCSPF");
        spfHomeOdds = "";
        spfFlatOdds = "";
        spfAwayOdds = "";
        lotLose = 0;
        rqspfHomeOdds = "";
        rqspfFlatOdds = "";
        rqspfAwayOdds = "";
        // Disabled options receive no clicks, so nothing can be toggled until odds are applied.
        setSpfEnabled(false);
        setRqspfEnabled(false);
        resetSpfTexts();
        resetRqspfTexts();
        resetRqspfOdds();
        clearSpfChecks();
        clearRqspfChecks();
        // Icons and the primary row are hidden last, and hidePrimary clears both picks, so
        // getDefaultValue falls back to "0,0,0".
        hideAllIcons();
        hidePrimary();
    }

    @Override
    public boolean hidePickerIfShowing() {
        return false;
    }

    /**
     * 胜平负或让球胜平负中是否有一组选中了两个选项
     *
     * @return 有一组选中两个选项返回true
     */
    private boolean loadNewsOddsDesc() {
        // Looks at both groups, not just the active one; it is also true when all three options of
        // a group are checked.
        if (spfHomeCheck.isChecked() && (spfFlatCheck.isChecked() || spfAwayCheck.isChecked())) {
            return true;
        }
        if (spfFlatCheck.isChecked() && spfAwayCheck.isChecked()) {
            return true;
        }
        if (rqspfHomeCheck.isChecked() && (rqspfFlatCheck.isChecked() || rqspfAwayCheck.isChecked())) {
            return true;
        }
        if (rqspfFlatCheck.isChecked() && rqspfAwayCheck.isChecked()) {
            return true;
        }
        return false;
    }

    /**
     * 取消所有选项，并隐藏图标和说明
     *
     */
    private void loadLqNewsOddsDesc() {
        // Unlike reset, this keeps odds, texts, enabled state and subtitle, and only drops
        // selections.
        clearSpfChecks();
        clearRqspfChecks();
        hideAllIcons();
        hidePrimary();
    }

    /**
     * 选项被切换时的回调
     *
     * @param subtitle        竞彩足球玩法
     * @param checkedPosition 选中的选项  3：主胜，1：平，0：客胜
     */
    private void onOptionToggled(String subtitle, int checkedPosition) {
        // Group and result code are stored first, so the base class follows the last clicked
        // option even when the click unchecked it.
        setSubtitle(subtitle);
        setSelectedIndex(checkedPosition);
        if ("JCSPF".equals(subtitle)) {
            // Only a click that leaves the option checked changes other options; an uncheck falls
            // straight through to showExplain.
            if (checkedPosition == 3) { //主胜
                if (spfHomeCheck.isChecked()) {
                    // Multi-select: a third check clears the other two, e.g. home and draw
                    // checked, then away clicked, leaves only away. Single select: any other
                    // checked option is cleared.
                    if (multiSelect) {
                        //多选时另两项都已选中，则都取消
                        if (spfFlatCheck.isChecked() && spfAwayCheck.isChecked()) {
                            spfFlatCheck.setChecked(false);
                            spfAwayCheck.setChecked(false);
                        }
                    } else {
                        if (spfFlatCheck.isChecked() || spfAwayCheck.isChecked()) {
                            spfFlatCheck.setChecked(false);
                            spfAwayCheck.setChecked(false);
                        }
                    }
                    // Checking a win/draw/loss option empties the handicap group, so only one
                    // group holds checks at a time.
                    clearRqspfChecks();
                }
            } else if (checkedPosition == 1) { //平
                if (spfFlatCheck.isChecked()) {
                    if (multiSelect) {
                        if (spfHomeCheck.isChecked() && spfAwayCheck.isChecked()) {
                            spfHomeCheck.setChecked(false);
                            spfAwayCheck.setChecked(false);
                        }
                    } else {
                        if (spfHomeCheck.isChecked() || spfAwayCheck.isChecked()) {
                            spfHomeCheck.setChecked(false);
                            spfAwayCheck.setChecked(false);
                        }
                    }
                    clearRqspfChecks();
                }
            } else if (checkedPosition == 0) { //客胜
                if (spfAwayCheck.isChecked()) {
                    if (multiSelect) {
                        //多选时另两项都已选中，则都取消
                        if (spfHomeCheck.isChecked() && spfFlatCheck.isChecked()) {
                            spfHomeCheck.setChecked(false);
                            spfFlatCheck.setChecked(false);
                        }
                    } else {
                        if (spfHomeCheck.isChecked() || spfFlatCheck.isChecked()) {
                            spfHomeCheck.setChecked(false);
                            spfFlatCheck.setChecked(false);
                        }
                    }
                    clearRqspfChecks();
                }
            }
        } else if ("JCRQSF".equals(subtitle)) {
            if (checkedPosition == 3) { //让球主胜
                if (rqspfHomeCheck.isChecked()) {
                    // The handicap branches clear the win/draw/loss group first, mirroring
                    // clearRqspfChecks in the branches above.
                    clearSpfChecks();
                    if (multiSelect) {
                        if (rqspfFlatCheck.isChecked() && rqspfAwayCheck.isChecked()) {
                            rqspfFlatCheck.setChecked(false);
                            rqspfAwayCheck.setChecked(false);
                        }
                    } else {
                        if (rqspfFlatCheck.isChecked() || rqspfAwayCheck.isChecked()) {
                            rqspfFlatCheck.setChecked(false);
                            rqspfAwayCheck.setChecked(false);
                        }
                    }
                }
            } else if (checkedPosition == 1) { //让球平
                if (rqspfFlatCheck.isChecked()) {
                    clearSpfChecks();
                    if (multiSelect) {
                        if (rqspfHomeCheck.isChecked() && rqspfAwayCheck.isChecked()) {
                            rqspfHomeCheck.setChecked(false);
                            rqspfAwayCheck.setChecked(false);
                        }
                    } else {
                        if (rqspfHomeCheck.isChecked() || rqspfAwayCheck.isChecked()) {
                            rqspfHomeCheck.setChecked(false);
                            rqspfAwayCheck.setChecked(false);
                        }
                    }
                }
            } else if (checkedPosition == 0) { //让球客胜
                if (rqspfAwayCheck.isChecked()) {
                    clearSpfChecks();
                    if (multiSelect) {
                        if (rqspfHomeCheck.isChecked() && rqspfFlatCheck.isChecked()) {
                            rqspfHomeCheck.setChecked(false);
                            rqspfFlatCheck.setChecked(false);
                        }
                    } else {
                        if (rqspfHomeCheck.isChecked() || rqspfFlatCheck.isChecked()) {
                            rqspfHomeCheck.setChecked(false);
                            rqspfFlatCheck.setChecked(false);
                        }
                    }
                }
            }
        }
        // Runs after every toggle, unchecks included, to show or hide the primary row for the
        // current pair.
        showExplain(subtitle);
    }

    /**
     * 设置胜平负可用状态
     *
     * @param enable 是否可用
     */
    private void setSpfEnabled(boolean enable) {
        spfHomeCheck.setEnabled(enable);
        spfFlatCheck.setEnabled(enable);
        spfAwayCheck.setEnabled(enable);
    }

    /**
     * 取消所有胜平负的选中状态
     */
    private void clearSpfChecks() {
        spfHomeCheck.setChecked(false);
        spfFlatCheck.setChecked(false);
        spfAwayCheck.setChecked(false);
    }

    /**
     * 设置让球胜平负可用状态
     *
     * @param enable 是否可用
     */
    private void setRqspfEnabled(boolean enable) {
        rqspfHomeCheck.setEnabled(enable);
        rqspfFlatCheck.setEnabled(enable);
        rqspfAwayCheck.setEnabled(enable);
    }

    /**
     * 取消所有让球胜平负的选中状态
     */
    private void clearRqspfChecks() {
        rqspfHomeCheck.setChecked(false);
        rqspfFlatCheck.setChecked(false);
        rqspfAwayCheck.setChecked(false);
    }

    /**
     * 重置胜平负赔率文本
     */
    private void resetSpfTexts() {
        spfHomeCheck.setText(R.string.default_text);
        spfFlatCheck.setText(R.string.default_text);
        spfAwayCheck.setText(R.string.default_text);
    }

    /**
     * 重置让球胜平负赔率文本
     */
    private void resetRqspfTexts() {
        rqspfHomeCheck.setText(R.string.default_text);
        rqspfFlatCheck.setText(R.string.default_text);
        rqspfAwayCheck.setText(R.string.default_text);
    }

    /**
     * 重置让球数
     */
    private void resetRqspfOdds() {
        // Black is the same color showLotLose uses for a zero handicap.
        rqspfOddsText.setTextColor(AppUtils.getColorRes(R.color.text_black_color));
        rqspfOddsText.setText(R.string.default_text);
    }

    /**
     * 刷新所有的赔率文本
     */
    private void refreshOddsTexts() {
        // A group is enabled only when all three odds are non-empty and each parses above zero;
        // otherwise it is disabled, given default texts and unchecked, so no group keeps checks
        // without usable odds.
        if (!TextUtils.isEmpty(spfHomeOdds) && !TextUtils.isEmpty(spfFlatOdds) && !TextUtils
                .isEmpty(spfAwayOdds)) { //三项赔率值都不为空才显示，否则都不显示
            // 0.0 is the fallback passed to parseDoubleOrDefault, so such a value counts as not
            // positive; e.g. odds 1.85, 3.20 and 0 disable the whole group.
            if (StringUtils.parseDoubleOrDefault(spfHomeOdds, 0.0) > 0.0 && StringUtils
                    .parseDoubleOrDefault(spfFlatOdds, 0.0) > 0.0 && StringUtils.parseDoubleOrDefault
                    (spfAwayOdds, 0.0) > 0.0) {
                setSpfEnabled(true);
                // Option texts are the odds inserted into the home win, draw and away win format
                // strings.
                spfHomeCheck.setText(AppUtils.getFormattedString(R.string.format_str_home_win, spfHomeOdds));
                spfFlatCheck.setText(AppUtils.getFormattedString(R.string.format_str_flat, spfFlatOdds));
                spfAwayCheck.setText(AppUtils.getFormattedString(R.string.format_str_away_win, spfAwayOdds));
            } else {
                setSpfEnabled(false);
                resetSpfTexts();
                clearSpfChecks();
            }
        } else {
            setSpfEnabled(false);
            resetSpfTexts();
            clearSpfChecks();
        }
        if (!TextUtils.isEmpty(rqspfHomeOdds) && !TextUtils.isEmpty(rqspfFlatOdds) && !TextUtils
                .isEmpty(rqspfAwayOdds)) { //三项赔率值都不为空才显示，否则都不显示
            if (StringUtils.parseDoubleOrDefault(rqspfHomeOdds, 0.0) > 0.0 && StringUtils
                    .parseDoubleOrDefault(rqspfFlatOdds, 0.0) > 0.0 && StringUtils
                    .parseDoubleOrDefault(rqspfAwayOdds, 0.0) > 0.0) {
                setRqspfEnabled(true);
                // The handicap is shown only with valid handicap odds; otherwise resetRqspfOdds
                // restores the default text in black.
                showLotLose(lotLose);
                rqspfHomeCheck.setText(AppUtils.getFormattedString(R.string.format_str_home_win, rqspfHomeOdds));
                rqspfFlatCheck.setText(AppUtils.getFormattedString(R.string.format_str_flat, rqspfFlatOdds));
                rqspfAwayCheck.setText(AppUtils.getFormattedString(R.string.format_str_away_win, rqspfAwayOdds));
            } else {
                setRqspfEnabled(false);
                resetRqspfOdds();
                resetRqspfTexts();
                clearRqspfChecks();
            }
        } else {
            setRqspfEnabled(false);
            resetRqspfOdds();
            resetRqspfTexts();
            clearRqspfChecks();
        }
    }

    /**
     * 显示让球
     *
     * @param lotLose 让球数
     */
    private void showLotLose(float lotLose) {
        // Below zero is green, above zero red and zero black; e.g. -1 is green, and the text is
        // the signed handicap from formatHandicapSigned.
        if (lotLose < 0) {
            rqspfOddsText.setTextColor(AppUtils.getColorRes(R.color.text_green_color));
        } else if (lotLose > 0) {
            rqspfOddsText.setTextColor(AppUtils.getColorRes(R.color.text_red_color));
        } else {
            rqspfOddsText.setTextColor(AppUtils.getColorRes(R.color.text_black_color));
        }
        rqspfOddsText.setText(MatchTextUtils.formatHandicapSigned(lotLose));
    }

    /**
     * 显示赔率说明文本
     *
     * @param subtitle 竞足玩法
     */
    private void showExplain(String subtitle) {
        // A pair is read in home, draw, away order: home with draw or home with away puts home
        // first, draw with away puts draw first, and the two rows get those options' odds. A
        // single option, no option or another subtitle hides the icons and the row.
        if ("JCSPF".equals(subtitle)) {
            if (spfHomeCheck.isChecked()) {
                if (spfFlatCheck.isChecked()) {
                    // Showing the row keeps any existing pick; hidePrimary clears the picks
                    // whenever the pair breaks.
                    primaryLayout.setVisibility(View.VISIBLE);
                    primaryFirstCheck.setText(AppUtils.getFormattedString(R.string
                            .format_str_primary_home_win, spfHomeOdds));
                    primarySecondCheck.setText(AppUtils.getFormattedString(R.string
                            .format_str_primary_flat, spfFlatOdds));
                } else if (spfAwayCheck.isChecked()) {
                    primaryLayout.setVisibility(View.VISIBLE);
                    primaryFirstCheck.setText(AppUtils.getFormattedString(R.string
                            .format_str_primary_home_win, spfHomeOdds));
                    primarySecondCheck.setText(AppUtils.getFormattedString(R.string
                            .format_str_primary_away_win, spfAwayOdds));
                } else {
                    hideAllIcons();
                    hidePrimary();
                }
            } else if (spfFlatCheck.isChecked()) {
                if (spfAwayCheck.isChecked()) {
                    primaryLayout.setVisibility(View.VISIBLE);
                    primaryFirstCheck.setText(AppUtils.getFormattedString(R.string
                            .format_str_primary_flat, spfFlatOdds));
                    primarySecondCheck.setText(AppUtils.getFormattedString(R.string
                            .format_str_primary_away_win, spfAwayOdds));
                } else {
                    hideAllIcons();
                    hidePrimary();
                }
            } else {
                hideAllIcons();
                hidePrimary();
            }
        } else if ("JCRQSF".equals(subtitle)) {
            if (rqspfHomeCheck.isChecked()) {
                if (rqspfFlatCheck.isChecked()) {
                    primaryLayout.setVisibility(View.VISIBLE);
                    primaryFirstCheck.setText(AppUtils.getFormattedString(R.string
                            .format_str_primary_home_win, rqspfHomeOdds));
                    primarySecondCheck.setText(AppUtils.getFormattedString(R.string
                            .format_str_primary_flat, rqspfFlatOdds));
                } else if (rqspfAwayCheck.isChecked()) {
                    primaryLayout.setVisibility(View.VISIBLE);
                    primaryFirstCheck.setText(AppUtils.getFormattedString(R.string
                            .format_str_primary_home_win, rqspfHomeOdds));
                    primarySecondCheck.setText(AppUtils.getFormattedString(R.string
                            .format_str_primary_away_win, rqspfAwayOdds));
                } else {
                    hideAllIcons();
                    hidePrimary();
                }
            } else if (rqspfFlatCheck.isChecked()) {
                if (rqspfAwayCheck.isChecked()) {
                    primaryLayout.setVisibility(View.VISIBLE);
                    primaryFirstCheck.setText(AppUtils.getFormattedString(R.string
                            .format_str_primary_flat, rqspfFlatOdds));
                    primarySecondCheck.setText(AppUtils.getFormattedString(R.string
                            .format_str_primary_away_win, rqspfAwayOdds));
                } else {
                    hideAllIcons();
                    hidePrimary();
                }
            } else {
                hideAllIcons();
                hidePrimary();
            }
        } else {
            hideAllIcons();
            hidePrimary();
        }
    }

    /**
     * 隐藏所有选项图标
     */
    private void hideAllIcons() {
        // INVISIBLE keeps each icon's space, so the options do not shift when one icon appears.
        spfHomeIcon.setVisibility(View.INVISIBLE);
        spfFlatIcon.setVisibility(View.INVISIBLE);
        spfAwayIcon.setVisibility(View.INVISIBLE);
        rqspfHomeIcon.setVisibility(View.INVISIBLE);
        rqspfFlatIcon.setVisibility(View.INVISIBLE);
        rqspfAwayIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏赔率说明
     */
    private void hidePrimary() {
        // GONE removes the row from layout; unchecking both picks here makes getDefaultValue
        // return an empty string until the user picks again.
        primaryLayout.setVisibility(View.GONE);
        setPraiseIcon(primaryFirstIcon, false);
        setPraiseIcon(primarySecondIcon, false);
        primaryFirstCheck.setChecked(false);
        primarySecondCheck.setChecked(false);
    }

    /**
     * 设置说明文本的赞图标状态
     *
     * @param primaryIcon 赔率说明的赞图标
     * @param selected    是否选中
     */
    private void setPraiseIcon(IconTextView primaryIcon, boolean selected) {
        // Selected uses the blue color and the pressed praise icon; unselected uses the hint color
        // and the plain icon.
        if (selected) {
            primaryIcon.setTextColor(AppUtils.getColorRes(R.color.main_blue_color));
            primaryIcon.setIconText(R.string.ic_praise_pressed);
        } else {
            primaryIcon.setTextColor(AppUtils.getColorRes(R.color.text_hint_color));
            primaryIcon.setIconText(R.string.ic_praise);
        }
    }

    /**
     * 竞足的赔率说明被选中后，更新状态
     *
     * @param subtitle 竞足的玩法
     * @param isFirst  点击的是否是第一个
     */
    private void updatePrimaryIcon(String subtitle, boolean isFirst) {
        // All option icons go first, so at most one is visible afterwards and an unpicked state
        // leaves none.
        hideAllIcons(); //先隐藏所有的图标
        if (isFirst) {
            // Picking first unchecks the second, keeping the two picks exclusive; the icon marks
            // the first option of the pair, home if checked, otherwise draw.
            if (primaryFirstCheck.isChecked()) {
                setPraiseIcon(primaryFirstIcon, true);
                setPraiseIcon(primarySecondIcon, false);
                primarySecondCheck.setChecked(false);
                if ("JCSPF".equals(subtitle)) {
                    //胜平负
                    if (spfHomeCheck.isChecked()) {
                        spfHomeIcon.setVisibility(View.VISIBLE);
                    } else if (spfFlatCheck.isChecked()) {
                        spfFlatIcon.setVisibility(View.VISIBLE);
                    }
                } else if ("JCRQSF".equals(subtitle)) {
                    //让球胜平负
                    if (rqspfHomeCheck.isChecked()) {
                        rqspfHomeIcon.setVisibility(View.VISIBLE);
                    } else if (rqspfFlatCheck.isChecked()) {
                        rqspfFlatIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                setPraiseIcon(primaryFirstIcon, false);
            }
        } else {
            // The second pick marks the later option of the pair: draw or away after home, or away
            // after draw, matching getDefaultValue's flags.
            if (primarySecondCheck.isChecked()) {
                setPraiseIcon(primaryFirstIcon, false);
                setPraiseIcon(primarySecondIcon, true);
                primaryFirstCheck.setChecked(false);
                if ("JCSPF".equals(subtitle)) {
                    //胜平负
                    if (spfHomeCheck.isChecked()) {
                        if (spfFlatCheck.isChecked()) {
                            spfFlatIcon.setVisibility(View.VISIBLE);
                        } else if (spfAwayCheck.isChecked()) {
                            spfAwayIcon.setVisibility(View.VISIBLE);
                        }
                    } else if (spfFlatCheck.isChecked()) {
                        spfAwayIcon.setVisibility(View.VISIBLE);
                    }
                } else if ("JCRQSF".equals(subtitle)) {
                    //让球胜平负
                    if (rqspfHomeCheck.isChecked()) {
                        if (rqspfFlatCheck.isChecked()) {
                            rqspfFlatIcon.setVisibility(View.VISIBLE);
                        } else if (rqspfAwayCheck.isChecked()) {
                            rqspfAwayIcon.setVisibility(View.VISIBLE);
                        }
                    } else if (rqspfFlatCheck.isChecked()) {
                        rqspfAwayIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                setPraiseIcon(primarySecondIcon, false);
            }
        }
    }

    /**
     * 将赔率数据应用至界面
     *
     * @param oddsData 赔率数据
     */
    private void applyOddsData(ArticleJcOddsEntity.ArticleJcOddsData oddsData) {
        // Null data leaves the current odds and the panel untouched.
        if (oddsData == null) {
            return;
        }
        // Getters ending in 3, 1 and 0 fill the home, draw and away fields, the same codes onClick
        // passes to onOptionToggled.
        spfHomeOdds = oddsData.getSpSpf3();
        spfFlatOdds = oddsData.getSpSpf1();
        spfAwayOdds = oddsData.getSpSpf0();
        rqspfHomeOdds = oddsData.getSpRsp3();
        rqspfFlatOdds = oddsData.getSpRsp1();
        rqspfAwayOdds = oddsData.getSpRsp0();
        lotLose = oddsData.getLotLose();
        // The hint shows only when all six odds are empty; the panel is still refreshed, which
        // disables both groups.
        if (isOddsEmpty()) {
            AppUtils.showToastRes(R.string.match_odds_empty_hint);
        }
        // Refresh runs before showExplain: it may clear checks of a group whose odds are no longer
        // usable, and showExplain then hides the row or rewrites it with the new odds.
        refreshOddsTexts();
        showExplain(getSubtitle());
    }

    /**
     * 赔率详情是否为空
     *
     * @return 为空返回true，否则false
     */
    private boolean isOddsEmpty() {
        // True only when all six strings are empty; a single present value in either group makes
        // it false.
        return TextUtils.isEmpty(spfHomeOdds) && TextUtils.isEmpty(spfFlatOdds) && TextUtils
                .isEmpty(spfAwayOdds) && TextUtils.isEmpty(rqspfHomeOdds) && TextUtils.isEmpty
                (rqspfFlatOdds) && TextUtils.isEmpty(rqspfAwayOdds);
    }
}
