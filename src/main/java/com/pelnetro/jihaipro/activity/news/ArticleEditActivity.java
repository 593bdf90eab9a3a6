/*
 * Lets an author compose an article about one match, pick the play option and a price, then
 * preview it or publish it to the news server. The screen is opened through start, which carries a
 * plate id, view type, match data and a flag for showing the re-select button. The header view
 * shows the match, and the odds view from TextConverter.createTypeHelper collects the
 * recommendation choices. Author status loaded from the server decides the price options and
 * whether paid articles may be posted. The text fields are saved as a draft in NewsSettings on
 * every pause, restored each time a match is applied, and cleared after a successful publish.
 */
package com.pelnetro.jihaipro.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.match.BasketballMatchSelectListActivity;
import com.pelnetro.jihaipro.activity.match.MatchSelectListActivity;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ArticleAuthorStatusEntity;
import com.pelnetro.jihaipro.entity.json.ArticleResultEntity;
import com.pelnetro.jihaipro.entity.news.ArticleLocaleData;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;
import com.pelnetro.jihaipro.entity.news.ArticlePublishData;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.utils.TextConverter;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.pickerview.BasePickerPopup;
import com.pelnetro.jihaipro.view.pickerview.OptionsPickerView;
import com.pelnetro.jihaipro.view.recommend.ArticleEditHeaderView;
import com.pelnetro.jihaipro.view.recommend.ArticleOddsView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 描述:　文章编辑页.
 */
public class ArticleEditActivity extends BaseFragmentActivity implements ArticleOddsView.OddsCallback {
    /**
     * Public because the match-selection screens return the chosen match under this same key,
     * which onActivityResult reads for request code 133.
     */
    public static final String EXTRA_MATCH_DATA = "match_data";
    private static final String EXTRA_PLATE_ID = "plate_id";
    private static final String EXTRA_VIEW_TYPE = "view_type";
    private static final String EXTRA_CAN_ANEW_SELECT = "can_anew_select";
    private static final int DEFAULT_MONEY_INDEX = 0;
    private IconTextView openIconView;
    private IconTextView notOpenIconView;
    /**
     * Binds the selected match into the header frame and supplies the title later sent as the
     * match name.
     */
    private ArticleEditHeaderView articleMatchHelper;
    /**
     * Odds view for the current view type. It is the source of every recommendation field read in
     * validateInputs, and it is null when createTypeHelper knows no helper for the type.
     */
    private ArticleOddsView typeHelper;
    /* 板块id */
    private String plateId;
    /**
     * Starts as the intent extra, but validateInputs replaces it with the odds view's type before
     * each submit. The same holds for plateId.
     */
    private int viewType;
    private ArticleMatchData matchData;
    /* 比赛Id */
    private String matchId;
    /* 比赛场次号 */
    private int matchJc;
    /* 比赛场次Id */
    private String matchJcId;
    /* 比赛名字 */
    private String matchName;
    /**
     * These recommendation fields are only filled by validateInputs from the odds view, so they
     * hold values only after a validation pass.
     */
    private String matchResult;
    private String betOdds;
    private String betCode;
    private String isBet;
    private String isMain;
    private String betKind;
    private String betOddsText;
    /* 文章标题 */
    private String articleTitle;
    /* 文章内容 */
    private String articleContent;
    /* 付费内容 */
    private String payContent;
    /* 是否免费 */
    private boolean isFree;
    /* 付费文章价格 */
    private int fee;
    /* 比赛结束后是否开奖 */
    private boolean endOpen;
    /* 作者状态选项 */
    private ArrayList<String> moneyOptions;
    /**
     * Runs parallel to moneyOptions: entry i tells whether price option i may be chosen. Index 0
     * is always the free option and is always enabled.
     */
    private ArrayList<Boolean> moneyEnabled;
    private EditText titleEdit;
    private EditText contentEdit;
    private EditText payContentEdit;
    private TextView moneyText;
    private IconTextView moneyIcon;
    private View payContentView;
    private View matchOverView;
    private View refundView;
    /**
     * Created only by showMoneyPicker, which needs author status. Until that succeeds, a tap on
     * the money row does not open any picker.
     */
    private OptionsPickerView<String> moneyPicker;
    /**
     * Index into moneyOptions. 0 means free, and anything above 0 is a paid price.
     */
    private int selectedMoneyIndex = 0;
    // 是否可以发布付费文章
    private boolean canPut = false;
    // 作者状态是否获取失败
    private boolean authorStatusFailed;

    // 是否可以重新选择比赛
    private boolean canAnewSelect;
    /**
     * Created once and reused. Its buttons are bound again on each show.
     */
    private CommonDialog publishDialog;

    @Override
    protected void initViews() {
        // Reads only the launch extras. Views are looked up later in initData.
        Intent intent = getIntent();
        plateId = intent.getStringExtra(EXTRA_PLATE_ID);
        viewType = intent.getIntExtra(EXTRA_VIEW_TYPE, 0);
        matchData = intent.getParcelableExtra(EXTRA_MATCH_DATA);
        canAnewSelect = intent.getBooleanExtra(EXTRA_CAN_ANEW_SELECT, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.activity_article_edit, getString(R.string.publish_article), null);
        FrameLayout matchView = (FrameLayout) findViewById(R.id.frame_edit_header);
        FrameLayout typeView = (FrameLayout) findViewById(R.id.frame_edit_type);
        titleEdit = (EditText) findViewById(R.id.edit_article_title);
        contentEdit = (EditText) findViewById(R.id.edit_article_content);
        payContentEdit = (EditText) findViewById(R.id.edit_pay_article_content);
        moneyText = (TextView) findViewById(R.id.tv_money_set);
        moneyIcon = (IconTextView) findViewById(R.id.icon_text_money_select);
        payContentView = findViewById(R.id.linear_pay_content);
        matchOverView = findViewById(R.id.linear_match_over);
        refundView = findViewById(R.id.linear_refund);
        openIconView = (IconTextView) findViewById(R.id.icon_text_match_over_open);
        notOpenIconView = (IconTextView) findViewById(R.id.icon_text_match_over_not_open);
        // Passes this activity as the click listener, so the re-select button click
        // (btn_anew_select) reaches onClick.
        articleMatchHelper = new ArticleEditHeaderView(this, matchView, this);
        articleMatchHelper.setAnewVisible(canAnewSelect);
        // Picks the odds view from the view type. An unknown type yields null, which closes the
        // screen below.
        typeHelper = TextConverter.createTypeHelper(viewType, this, typeView);
        // Returns before any listeners are set or a match is applied, so no later code path runs
        // with a null odds view.
        if (typeHelper == null) {
            AppUtils.showToastRes(R.string.publish_article_type_error_hint);
            finish();
            return;
        }
        findViewById(R.id.linear_edit_content).setOnClickListener(this);
        findViewById(R.id.relative_money_set).setOnClickListener(this);
        findViewById(R.id.linear_match_over_open).setOnClickListener(this);
        findViewById(R.id.linear_match_over_not_open).setOnClickListener(this);
        findViewById(R.id.btn_preview_article).setOnClickListener(this);
        findViewById(R.id.btn_publish_article).setOnClickListener(this);
        typeHelper.setCallback(this);
        // Applying the match also restores any saved draft into the text fields.
        applyMatch(matchData);
        // 默认是免费的
        isFree = true;
        fee = 0;
        // These free defaults match option 0, so the form is consistent even before author status
        // arrives or if it fails.
        setPayVisible(true);
        setOpenStatus(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.btn_anew_select:
                // Types 9 and 2 open the football match list, and 11 and 12 open the basketball
                // one, each with a different boolean. Any other type opens nothing, but the event
                // is still logged.
                switch (viewType) {
                    case 9:
                        MatchSelectListActivity.startForResult(this, true);
                        break;
                    case 2:
                        MatchSelectListActivity.startForResult(this, false);
                        break;
                    case 11:
                        BasketballMatchSelectListActivity.startForResult(this, true);
                        break;
                    case 12:
                        BasketballMatchSelectListActivity.startForResult(this, false);
                        break;
                }
                MobclickAgent.onEvent(this, "article_anew_select_match");
                break;
            case R.id.linear_edit_content:
                // Tapping the content area only hides the soft keyboard.
                onRefresh();
                break;
            case R.id.relative_money_set:
                onRefresh();
                // Has no effect until author status has loaded once. If the last load failed and
                // no options exist, the status request is sent again.
                showMoneyPickerAt(selectedMoneyIndex);
                // 重新获取作者状态
                if ((moneyOptions == null || moneyOptions.isEmpty()) && authorStatusFailed) {
                    loadAuthorStatus();
                }
                break;
            case R.id.linear_match_over_open:
                setOpenStatus(true);
                break;
            case R.id.linear_match_over_not_open:
                setOpenStatus(false);
                break;
            case R.id.btn_preview_article:
                // Preview and publish both need a passing validation. Publish then asks for
                // confirmation, and the request is sent from the dialog's positive button.
                if (validateInputs()) {
                    submitArticle(true);
                    trackPreview(viewType);
                }
                break;
            case R.id.btn_publish_article:
                if (validateInputs()) {
                    showPublishDialog();
                    trackPublish(viewType);
                }
                break;
        }
    }

    @Override
    protected void loadData() {
        // Author status is the only data loaded up front. Match data comes from the launch intent.
        loadAuthorStatus();
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever picker is open, the odds view's or the price picker, and
        // leaves the screen only when neither is showing.
        if (typeHelper != null && typeHelper.hidePickerIfShowing()) {
            return;
        }
        if (moneyPicker != null && moneyPicker.isShowing()) {
            moneyPicker.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Saves the draft on every pause, including when the preview or result screen opens over
        // this one.
        saveDraft();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 133 brings back a newly chosen match. 134 and 135 are the request codes
            // handlePublishResult uses for the preview and result screens. An OK result from
            // either clears the draft and closes the editor.
            case 133:
                if (resultCode == RESULT_OK && data != null) {
                    matchData = data.getParcelableExtra(EXTRA_MATCH_DATA);
                    applyMatch(matchData);
                }
                break;
            case 134:
                if (resultCode == RESULT_OK) {
                    clearDraftStore();
                    finish();
                }
                break;
            case 135:
                if (resultCode == RESULT_OK) {
                    clearDraftStore();
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initData closed the screen early because no odds view exists for the type.
        if (typeHelper != null) {
            typeHelper.release();
        }
    }

    @Override
    public void onRequestStarted() {
        showLoading();
    }

    @Override
    public void onRequestFinished() {
        hideLoading();
    }

    @Override
    public void onRefresh() {
        // Hides the soft keyboard by way of the title field.
        if (titleEdit != null) {
            AppUtils.hideInputMethod(titleEdit);
        }
    }

    /**
     * Only the title is trimmed. Both contents are stored as typed.
     */
    private void saveDraft() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString();
        String payContent = payContentEdit.getText().toString();
        // Updates the stored draft object when one exists and overwrites only its title and the
        // two content fields.
        ArticleLocaleData localeData = NewsSettings.getArticleLocaleData();
        if (localeData == null) {
            localeData = new ArticleLocaleData();
        }
        localeData.setTitle(title);
        localeData.setContent(content);
        localeData.setPayContent(payContent);
        NewsSettings.saveArticleLocaleData(localeData);
    }

    /**
     * Called from applyMatch, so the draft is loaded again whenever a match is selected.
     */
    private void restoreDraft() {
        ArticleLocaleData localeData = NewsSettings.getArticleLocaleData();
        if (localeData != null) {
            String title = localeData.getTitle();
            String content = localeData.getContent();
            String payContent = localeData.getPayContent();
            // Empty stored values are skipped, so they never blank text that is already in a
            // field.
            if (!TextUtils.isEmpty(content)) {
                contentEdit.setText(content);
            }
            if (!TextUtils.isEmpty(payContent)) {
                payContentEdit.setText(payContent);
            }
            if (!TextUtils.isEmpty(title)) {
                titleEdit.setText(title);
                // Puts the cursor at the end of the restored title.
                titleEdit.setSelection(title.length());
            }
        }
    }

    private void clearDraftStore() {
        NewsSettings.clearArticleLocaleData();
    }

    /**
     * Emptying the fields before the result screen opens means the save in onPause writes an empty
     * draft, not the published text.
     */
    private void clearInputs() {
        if (titleEdit != null) {
            titleEdit.setText("");
        }
        if (contentEdit != null) {
            contentEdit.setText("");
        }
        if (payContentEdit != null) {
            payContentEdit.setText("");
        }
    }

    /**
     * Refreshes every recommendation field from the odds view and reads the text fields. Returns
     * true only when all required values are present. Only some failures show a toast, and the
     * rest fail silently.
     */
    private boolean validateInputs() {
        //------匹配信息
        if (matchData == null) {
            return false;
        }
        if (typeHelper == null) {
            return false;
        }

        // Overwrites plateId and viewType with the odds view's values. These are the values that
        // are submitted and tracked.
        plateId = typeHelper.getNote();
        viewType = typeHelper.getOddsType();
        betKind = typeHelper.getSubtitle();
        betOddsText = typeHelper.getSelectedTeamName();
        matchResult = typeHelper.getSelectedText();
        betOdds = typeHelper.getOddsValue();
        betCode = typeHelper.getSelectedResultCode();
        isBet = typeHelper.getSelectedBetCode();
        isMain = typeHelper.getDefaultValue();
        // Missing plate id fails without a message.
        if (TextUtils.isEmpty(plateId)) {
            return false;
        }
        // matchId comes from applyMatch, and matchName from the header's title.
        if (TextUtils.isEmpty(matchId) || TextUtils.isEmpty(matchName)) {
            AppUtils.showToastRes(R.string.select_match_hint);
            return false;
        }
        if (TextUtils.isEmpty(betKind)) {
            AppUtils.showToastRes(R.string.select_play_method_options_hint);
            return false;
        }
        // Only the first and last recommendation checks show a hint. The team name, odds value,
        // result code and bet code checks fail silently.
        if (TextUtils.isEmpty(matchResult)) {
            AppUtils.showToastRes(R.string.select_recommend_options_hint);
            return false;
        } else if (TextUtils.isEmpty(betOddsText)) {
            return false;
        } else if (TextUtils.isEmpty(betOdds)) {
            return false;
        } else if (TextUtils.isEmpty(betCode)) {
            return false;
        } else if (TextUtils.isEmpty(isBet)) {
            return false;
        } else if (TextUtils.isEmpty(isMain)) {
            AppUtils.showToastRes(R.string.select_primary_options_hint);
            return false;
        }
        //------具体信息
        articleTitle = titleEdit.getText().toString().trim();
        articleContent = contentEdit.getText().toString();
        // Paid content is kept only for paid articles, and it is reset on every validation, so a
        // switch back to free sends an empty pay text.
        payContent = "";
        if (!isFree) {
            // canPut comes from author status. It is checked again here because the price could
            // have been applied while it was false.
            if (!canPut) {
                AppUtils.showToastRes(R.string.pay_article_publish_limit_hint);
                return false;
            }
            payContent = payContentEdit.getText().toString();
        }
        return true;
    }

    /**
     * Converts the non-empty texts with TextConverter and sends them, with the fields set by
     * validateInputs, to the preview or publish endpoint.
     */
    private void submitArticle(boolean isPreview) {
        String realArticleContent = "";
        String realPayContent = "";
        // Empty content is sent as an empty string without conversion.
        if (!TextUtils.isEmpty(articleContent)) {
            realArticleContent = TextConverter.convertText(articleContent);
        }
        // Pay text is converted only for paid articles, so free articles always send an empty fee
        // text.
        if (!isFree && !TextUtils.isEmpty(payContent)) {
            realPayContent = TextConverter.convertText(payContent);
        }
        postArticle(plateId, viewType, articleTitle, matchId, matchResult, matchName, betKind,
                betOddsText, betOdds, matchJc, matchJcId, realArticleContent, isFree, fee, realPayContent, endOpen,
                isBet, isMain, betCode, isPreview);
    }

    /**
     * Null match data leaves every match field unchanged.
     */
    private void applyMatch(ArticleMatchData data) {
        // Guards against a launch or activity result that carries no match.
        if (data == null) {
            return;
        }
        matchId = data.getMatchId();
        matchJc = data.getJc();
        matchJcId = data.getJcId();
        articleMatchHelper.bindMatch(data);
        matchName = articleMatchHelper.getMatchTitle();
        // Gives the odds view the current plate id and type before the match data, which it uses
        // to build its options.
        typeHelper.setNote(plateId);
        typeHelper.setOddsType(viewType);
        typeHelper.setData(data);
        // Restores the draft after every bind, so a newly selected match does not lose the text
        // saved at the last pause.
        restoreDraft();
    }

    /**
     * Builds the picker once, but binds its listeners and options again on every author-status
     * load. Each load resets the wheel to the first (free) option.
     */
    private void showMoneyPicker(ArrayList<String> options) {
        if (moneyPicker == null) {
            moneyPicker = new OptionsPickerView<String>(this);
            moneyPicker.setTitle("");
        }
        // option1 is the chosen index into moneyOptions. The other two wheel indices are unused.
        moneyPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                // Any paid index is refused while canPut is false, and the picker stays open.
                if (option1 > 0 && !canPut) {
                    AppUtils.showToastRes(R.string.pay_article_publish_limit_hint);
                    return;
                }
                // Picking the current index just closes the picker. A disabled option shows a hint
                // and keeps it open. For example, with enabled [true, true, false], picking 2 is
                // refused.
                if (selectedMoneyIndex != option1 && moneyEnabled != null && option1 < moneyEnabled.size()) {
                    if (!moneyEnabled.get(option1)) {
                        AppUtils.showToastRes(R.string.pay_money_select_status_unable_hint);
                        return;
                    }
                    selectedMoneyIndex = option1;
                    selectMoney(option1);
                }
                // Reached only for an accepted choice or an unchanged one.
                moneyPicker.dismiss();
            }
        });
        // Rotates the arrow icon back however the picker closes, whether by choice or by back.
        moneyPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtils.rotateToClose(moneyIcon);
            }
        });
        // The options list here is the same moneyOptions list that selectMoney indexes.
        moneyPicker.setPicker(options);
        moneyPicker.setSelectOptions(0, 0, 0);
        moneyPicker.setCyclic(false);
    }

    /**
     * Opens the picker on the current price. Nothing happens if the picker has not been built.
     */
    private void showMoneyPickerAt(int index) {
        if (moneyPicker != null) {
            moneyPicker.setSelectOptions(index, 0, 0);
            moneyPicker.show();
            AppUtils.rotateToOpen(moneyIcon);
        }
    }

    /**
     * Applies a price index. It updates the label, the paid-section visibility, the free flag and
     * fee, then tells the odds view. The end-open choice is reset to true either way.
     */
    private void selectMoney(int index) {
        if (moneyOptions == null || moneyOptions.isEmpty()) {
            return;
        }
        // index must be within moneyOptions. The callers pass 0 or a picker index.
        String name = moneyOptions.get(index);
        moneyText.setText(name);
        // Index 0 is always the free option added first in applyAuthorStatus.
        if (index == 0) {
            // 免费文章
            setPayVisible(true);
            setOpenStatus(true);
            isFree = true;
            fee = 0;
        } else {
            setPayVisible(false);
            setOpenStatus(true);
            isFree = false;
            // Removes the single trailing unit character that applyAuthorStatus appends. For
            // example, "30元" gives "30", which parses to a fee of 30.
            fee = StringUtils.parseIntOrZero(name.substring(0, name.length() - 1));
        }
        // Lets the odds view follow the free or paid state and the fee.
        if (typeHelper != null) {
            typeHelper.updateState(isFree, fee);
        }
    }

    /**
     * The argument is true for free articles, which hides the pay content, match-over and refund
     * sections. False shows all three.
     */
    private void setPayVisible(boolean isFree) {
        if (isFree) {
            payContentView.setVisibility(View.GONE);
            matchOverView.setVisibility(View.GONE);
            refundView.setVisibility(View.GONE);
        } else {
            payContentView.setVisibility(View.VISIBLE);
            matchOverView.setVisibility(View.VISIBLE);
            refundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks one of the two end-open radio icons. endOpen is later sent as end_open "1" or "0".
     */
    private void setOpenStatus(boolean open) {
        if (open) {
            openIconView.setIconText(R.string.ic_selected);
            notOpenIconView.setIconText(R.string.ic_unselected);
        } else {
            openIconView.setIconText(R.string.ic_unselected);
            notOpenIconView.setIconText(R.string.ic_selected);
        }
        endOpen = open;
    }

    /**
     * The negative button only closes the dialog. The positive button closes it and submits a real
     * publish, which is not a preview.
     */
    private void showPublishDialog() {
        if (publishDialog == null) {
            publishDialog = CommonDialog.create(this);
        }
        publishDialog.setMessageRes(R.string.article_publish_tips);
        publishDialog.setNegativeButton(R.string.not_yet, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        publishDialog.setPositiveButton(R.string.publish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                submitArticle(false);
            }
        });
        publishDialog.show();
    }

    /**
     * Rebuilds both price lists from the response, then selects free. Free is always first and
     * enabled, and paid entries are added only when payStatus is 2 and the server sent a non-empty
     * list.
     */
    private void applyAuthorStatus(ArticleAuthorStatusEntity.ArticleAuthorStatusData data) {
        if (data == null) {
            return;
        }
        // canPut is true only when the server sends exactly 1.
        canPut = data.getCanPut() == 1;
        int payStatus = data.getPayStatus();
        ArrayList<ArticleAuthorStatusEntity.ArticleAuthorMoneyData> moneyDatas = data.getMoneyList();
        moneyOptions = new ArrayList<String>();
        moneyOptions.add("免费");
        moneyEnabled = new ArrayList<Boolean>();
        moneyEnabled.add(true);
        // For example, a money list of {10, status 1} and {20, status 0} gives options "免费", "10元"
        // and "20元" with enabled flags true, true, false.
        if (payStatus == 2 && moneyDatas != null && moneyDatas.size() > 0) {
            for (ArticleAuthorStatusEntity.ArticleAuthorMoneyData moneyData : moneyDatas) {
                moneyOptions.add(moneyData.getMoney() + "元");
                moneyEnabled.add(moneyData.getStatus() == 1);
            }
        }
        // Selection is reset to free after every load, even if the author had picked a price
        // before a reload.
        showMoneyPicker(moneyOptions);
        selectedMoneyIndex = 0;
        selectMoney(selectedMoneyIndex);
    }

    /**
     * Ignores a response with no data. A preview opens the preview screen with the returned
     * article id. A publish clears the inputs and draft and then opens the result screen with the
     * returned totals.
     */
    private void handlePublishResult(ArticleResultEntity.ArticleResultData data, ArticlePublishData publishData,
                                     boolean isPreview, int viewType, String title) {
        if (data == null) {
            return;
        }
        String articleId = data.getId();
        int matchPublish = data.getTotal();
        int fansNumbers = data.getFansNum();
        // Preview keeps the draft, because the editor stays open underneath until an OK result
        // from code 134 closes it.
        if (isPreview) {
            String requestUrl = ApiUrls.getPreMatchInfoUrl(articleId);
            ArticlePreviewActivity.launch(this, 134, requestUrl, publishData);
        } else {
            // Clearing before the result screen opens keeps onPause from saving the published text
            // as a draft again.
            clearInputs();
            clearDraftStore();
            ArticlePublishResultActivity.start(this, 135, viewType,
                    articleId, title, matchPublish, fansNumbers);
        }
    }

    /**
     * 通过ViewType判断是足球还是篮球
     *
     * @param viewType 文章类型
     */
    private void trackPreview(int viewType) {
        // 9 and 2 log the football event, and 11 and 12 log the basketball one. Other types log
        // nothing.
        switch (viewType) {
            case 9:
            case 2:
                MobclickAgent.onEvent(this, "article_preview");
                break;

            case 11:
            case 12:
                MobclickAgent.onEvent(this, "basketball_article_preview");
                break;
        }
    }

    /**
     * 通过ViewType判断是足球还是篮球
     *
     * @param viewType 文章类型
     */
    private void trackPublish(int viewType) {
        // Same mapping as trackPreview, applied to the publish events.
        switch (viewType) {
            case 9:
            case 2:
                MobclickAgent.onEvent(this, "article_publish");
                break;
            case 11:
            case 12:
                MobclickAgent.onEvent(this, "basketball_article_publish");
                break;
        }
    }

    /**
     * Fetches the author's publishing status from the news host. authorStatusFailed records
     * whether the money row should retry this request.
     */
    private void loadAuthorStatus() {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String requestUrl = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/hao/data/status"});
        ArticleAuthorStatusEntity entity = new ArticleAuthorStatusEntity();
        new HttpRequest(requestUrl, pageName, params, entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response request, int id) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity result, int id) {
                ArticleAuthorStatusEntity statusEntity = (ArticleAuthorStatusEntity) result;
                if (statusEntity != null) {
                    // errno 0 means success. Any other value shows the server message, or a
                    // generic error if that is absent, and marks the load as failed.
                    if (statusEntity.getErrno() == 0) {
                        applyAuthorStatus(statusEntity.getData());
                        authorStatusFailed = false;
                    } else {
                        AppUtils.showToastWithFallback(statusEntity.getErrmsg(), getString(R.string.request_error));
                        authorStatusFailed = true;
                    }
                }
            }

            // A transport failure only sets the flag, with no toast. The user retries by tapping
            // the money row.
            @Override
            public void onFailure(Call call, Exception e, int id) {
                authorStatusFailed = true;
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
    }

    /**
     * Sends one request whose fields are the same for preview and publish. Only the status value
     * and the endpoint differ.
     */
    private void postArticle(String plateId, int viewType, String articleTitle, String matchId, String matchResult,
                             String matchName, String betKind, String odds, String betOdds, int matchJc, String matchJcId,
                             String articleContent, boolean isFree, int fee, String payContent, boolean endOpen,
                             String isBet, String isMain, String betCode, boolean isPreview) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("plates", plateId);
        params.put("type", "" + viewType);
        // "0" is sent for a preview and "4" for a publish.
        params.put("status", isPreview ? "0" : "4");
        params.put("title", articleTitle);
        params.put("matchid", matchId);
        params.put("result", matchResult);
        params.put("match", matchName);
        params.put("betKind", betKind);
        params.put("odds", odds);
        params.put("betOdds", betOdds);
        params.put("jc", "" + matchJc);
        params.put("jcId", matchJcId);
        params.put("maintext", articleContent);
        // Free is sent as "1" and paid as "2". The fee is still sent for free articles, as 0.
        params.put("free", isFree ? "1" : "2");
        params.put("fee", "" + fee);
        params.put("feetext", payContent);
        params.put("end_open", endOpen ? "1" : "0");
        params.put("need_back", "1");
        params.put("is_bet", isBet);
        params.put("is_main", isMain);
        params.put("betCode", betCode);
        // Tags the request with the app's version code.
        params.put("source", "android_" + AppInfoUtils.getVersionCode());
        String requestUrl = isPreview
                ? ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/hao/news/pre-match-news"})
                : ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/hao/news/add-match"});
        // Builds a snapshot of the submitted values for the preview screen before the request
        // runs. It is final so the response callback can use it.
        final ArticlePublishData publishData = ArticlePublishData.convert(plateId, viewType, articleTitle, matchId,
                matchResult, matchName, betKind, odds, betOdds, matchJc, matchJcId, articleContent, isFree, fee,
                payContent, endOpen, isBet, isMain, betCode);
        ArticleResultEntity entity = new ArticleResultEntity();
        new HttpRequest(requestUrl, pageName, params, entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response request, int id) {
                showLoadingDialog(false, false);
            }

            @Override
            public void onSuccess(IEntity result, int id) {
                ArticleResultEntity resultEntity = (ArticleResultEntity) result;
                if (resultEntity != null) {
                    if (resultEntity.getErrno() == 0) {
                        handlePublishResult(resultEntity.getData(), publishData, isPreview, viewType, articleTitle);
                    } else {
                        AppUtils.showToastWithFallback(resultEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                AppUtils.showToastRes(R.string.request_error);
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
    }

    /**
     * Does nothing when the context or match data is null, since the editor needs a match to open.
     */
    public static void start(Context context, String plateId, int viewType, ArticleMatchData matchData,
                             boolean canAnewSelect) {
        if (context == null) {
            return;
        }
        if (matchData == null) {
            return;
        }
        Intent intent = new Intent(context, ArticleEditActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_PLATE_ID, plateId);
        intent.putExtra(EXTRA_VIEW_TYPE, viewType);
        intent.putExtra(EXTRA_MATCH_DATA, matchData);
        intent.putExtra(EXTRA_CAN_ANEW_SELECT, canAnewSelect);
        context.startActivity(intent);
    }
}
