/*
 * Shows a recommender's record summary: a ring chart of recent-seven win, draw and loss
 * percentages, a trend strip of recent results, and six labelled stats. Data enters through
 * bindData and refresh, which re-apply the stored sport type and then pick one
 * PersonalRecommendCount from the data. That count is chosen by sport type, by the checked
 * match-type radio and by the checked play-method radio. In zq and lq modes, setSportType
 * re-checks the recommend radio. Its listener relabels the play-method tabs and re-checks the
 * first tab, and that tab's listener redraws from getData(), so the two listeners and the
 * sportType, matchTypeId and playMethodId fields together decide what is drawn. In all mode the
 * radios are hidden and the combined count is shown.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.PersonalRecommendHeaderEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.MatchTrendView;
import com.pelnetro.jihaipro.view.RingRadioView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人推荐总体情况的view，按玩法展示综合，胜平负，胜负，让球胜负，让分胜负，大小分，大小球等统计
 */

public class PersonalRecommendTotalView extends BaseBannerView {
    private RadioGroup matchTypeGroup, playMethodGroup;
    /**
     * 竞彩 和 推荐的radio
     */
    private static final int jcRadioId = R.id.radio_btn_jc, recommendRadioId = R.id.radio_btn_recommend;
    /**
     * 玩法tab，足篮球文字不同
     */
    private RadioButton firstRadio, secondRadio, thirdRadio, fourthRadio;
    /**
     * 第四个tab的分隔线，足球看不到这个
     */
    private View fourthDivider;
    /**
     * 6个tag
     */
    private TextView firstTag, secondTag, thirdTag, fourthTag, fifthTag, sixthTag;
    /**
     * 6个title
     */
    private TextView firstTitle, secondTitle, thirdTitle, fourthTitle, fifthTitle, sixthTitle;
    /**
     * 带有百分比的 統計
     */
    private RingRadioView recordRadioView;
    /**
     * 红、走、黑的场数
     */
    private TextView winText, drawText, missText;
    /**
     * 七场 百分比
     */
    private TextView recentSevenWinText, recentSevenMissText, recentSevenDrawText;
    /**
     * 走的百分比的layout
     */
    private View recentSevenDrawLayout;
    /**
     * 趋势图
     */
    private MatchTrendView trendView;
    /**
     * 默认是综合
     */
    private int playMethodId = R.id.radio_btn_first;
    /**
     * 竞彩 或 推荐
     */
    private int matchTypeId;
    /**
     * Win, draw and loss slice colours, resolved once when the view is constructed; showRateData
     * pairs them with the slice values by index.
     */
    private final int RED_COLOR = AppUtils.getColorRes(R.color.text_red_color);
    private final int BLUE_COLOR = AppUtils.getColorRes(R.color.odds_blue_color);
    private final int GRAY_COLOR = AppUtils.getColorRes(R.color.text_not_important_color);

    /**
     * Row holding both radio groups: hidden in all mode, shown for zq and lq. setSportType also
     * treats it being set as the sign that initViews has run.
     */
    private View matchOptions;

    /**
     * 全部(all)，足球(zq)，篮球(lq)
     */
    private String sportType;

    public PersonalRecommendTotalView(Activity context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    protected void bindData(Object item) {
        // Unchecked cast: any bound item that is not a PersonalRecommendHeaderData throws
        // ClassCastException here.
        refresh((PersonalRecommendHeaderEntity.PersonalRecommendHeaderData) item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_personal_recommend_total;
    }

    @Override
    protected void initViews(View view) {
        matchOptions = view.findViewById(R.id.linear_match_options);
        matchTypeGroup = (RadioGroup) view.findViewById(R.id.radio_group_match_type);
        playMethodGroup = (RadioGroup) view.findViewById(R.id.radio_group_play_method);
        firstRadio = (RadioButton) view.findViewById(R.id.radio_btn_first);
        secondRadio = (RadioButton) view.findViewById(R.id.radio_btn_second);
        thirdRadio = (RadioButton) view.findViewById(R.id.radio_btn_third);
        fourthRadio = (RadioButton) view.findViewById(R.id.radio_btn_fourth);
        fourthDivider = view.findViewById(R.id.view_line_fourth);

        recordRadioView = (RingRadioView) view.findViewById(R.id.zhanji_radio);
        trendView = (MatchTrendView) view.findViewById(R.id.trend);
        recentSevenWinText = (TextView) view.findViewById(R.id.recent7win);
        recentSevenDrawText = (TextView) view.findViewById(R.id.recent7zou);
        recentSevenMissText = (TextView) view.findViewById(R.id.recent7miss);
        recentSevenDrawLayout = view.findViewById(R.id.recent7zou_layout);
        winText = (TextView) view.findViewById(R.id.win);
        drawText = (TextView) view.findViewById(R.id.zou);
        missText = (TextView) view.findViewById(R.id.miss);

        firstTitle = (TextView) view.findViewById(R.id.tv_first_title);
        secondTitle = (TextView) view.findViewById(R.id.tv_second_title);
        thirdTitle = (TextView) view.findViewById(R.id.tv_third_title);
        fourthTitle = (TextView) view.findViewById(R.id.tv_four_title);
        fifthTitle = (TextView) view.findViewById(R.id.tv_five_title);
        sixthTitle = (TextView) view.findViewById(R.id.tv_six_title);

        firstTag = (TextView) view.findViewById(R.id.tv_first_tag);
        secondTag = (TextView) view.findViewById(R.id.tv_second_tag);
        thirdTag = (TextView) view.findViewById(R.id.tv_third_tag);
        fourthTag = (TextView) view.findViewById(R.id.tv_four_tag);
        fifthTag = (TextView) view.findViewById(R.id.tv_five_tag);
        sixthTag = (TextView) view.findViewById(R.id.tv_six_tag);

        // Starts hidden so the radios stay out of view until setSportType selects zq or lq.
        matchOptions.setVisibility(View.GONE);

        matchTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Order matters: matchTypeId is stored before updateTabTexts runs, because
                // updateTabTexts re-checks the first play-method tab and that tab's listener reads
                // matchTypeId to choose the data.
                matchTypeId = checkedId;
                updateTabTexts(sportType, checkedId);
                trackEvent(sportType, checkedId);
            }
        });
        playMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Every play-method change, including the one updateTabTexts forces, redraws from
                // the data held by the base view, not from a value passed in.
                playMethodId = checkedId;
                showPlayMethodData(sportType, (PersonalRecommendHeaderEntity.PersonalRecommendHeaderData) getData());
            }
        });
    }

    /**
     * Passes the stored sportType back into setSportType, so the radios and titles are reset on
     * every bind. In zq or lq mode the radio callbacks already redraw once before the explicit
     * draw below uses the newly bound data.
     */
    protected void refresh(PersonalRecommendHeaderEntity.PersonalRecommendHeaderData data) {
        setSportType(sportType);
        showPlayMethodData(sportType, data);
    }

    /**
     * 设置是哪类赛事，目前有全部， 足球， 篮球三类
     *
     * @param sportType all，zq 或 lq
     */
    public void setSportType(String sportType) {
        // matchOptions is assigned in initViews, so a call made before that is dropped entirely,
        // including storing the sport type.
        if (matchOptions == null) {
            return;
        }
        this.sportType = sportType;
        if ("all".equals(sportType)) {
            matchOptions.setVisibility(View.GONE);
        } else if ("zq".equals(sportType) || "lq".equals(sportType)) {
            matchOptions.setVisibility(View.VISIBLE);
            // check() on an id that is already checked fires no callback, so clearing first makes
            // the listener run every time, which resets the tabs to the first one.
            matchTypeGroup.clearCheck();
            matchTypeGroup.check(R.id.radio_btn_recommend);
        }
        // Any value other than all, including null, gets the per-sport titles.
        updateTitles(sportType);
    }

    /**
     * 更改玩法的tab文字
     *
     * @param sportType 足篮
     * @param matchType 赛事
     */
    private void updateTabTexts(String sportType, int matchType) {
        // firstRadio is assigned in initViews; before that nothing is changed.
        if (firstRadio == null) {
            return;
        }
        // Football has three play-method tabs, so the fourth tab and its divider are hidden, while
        // basketball shows four. An unmatched match-type id leaves the texts as they were but
        // still resets the tabs below.
        if ("zq".equals(sportType)) {
            fourthRadio.setVisibility(View.GONE);
            fourthDivider.setVisibility(View.GONE);
            if (matchType == jcRadioId) {
                firstRadio.setText("综合");
                secondRadio.setText("胜平负");
                thirdRadio.setText("让球胜平负");
            } else if (matchType == recommendRadioId) {
                firstRadio.setText("综合");
                secondRadio.setText("让球胜负");
                thirdRadio.setText("大小球");
            }
        } else if ("lq".equals(sportType)) {
            fourthRadio.setVisibility(View.VISIBLE);
            fourthDivider.setVisibility(View.VISIBLE);
            if (matchType == jcRadioId) {
                firstRadio.setText("综合");
                secondRadio.setText("胜负");
                thirdRadio.setText("让分胜负");
                fourthRadio.setText("大小分");
            } else if (matchType == recommendRadioId) {
                firstRadio.setText("综合");
                secondRadio.setText("胜负");
                thirdRadio.setText("让分胜负");
                fourthRadio.setText("大小分");
            }
        }
        // Clear then check, so that the play-method listener fires even if the first tab was
        // already selected; this resets playMethodId and redraws.
        playMethodGroup.clearCheck();
        playMethodGroup.check(R.id.radio_btn_first);
    }

    /**
     * 根据玩法 match_type
     *
     * @param sportType 足篮
     * @param data      数据
     */
    private void showPlayMethodData(String sportType, PersonalRecommendHeaderEntity.PersonalRecommendHeaderData data) {
        if (data == null) {
            return;
        }
        // All mode ignores both radios and always shows the combined count with draws.
        if ("all".equals(sportType)) {
            PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getTogether();
            showRateData(item, true);
            return;
        }
        // Each pairing of tab and match type maps to one count, and the flag passed to
        // showRateData says whether draws are drawn. For example, zq with recommend checked and
        // the third tab selected shows getDxq with draws, while every jc choice hides draws. If
        // matchTypeId matches neither radio, or the fourth tab is set under zq, nothing is
        // redrawn.
        switch (playMethodId) {
            case R.id.radio_btn_first://综合
                if ("zq".equals(sportType)) {
                    if (matchTypeId == R.id.radio_btn_jc) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getJc_together();
                        showRateData(item, false);
                    } else if (matchTypeId == R.id.radio_btn_recommend) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getSs_together();
                        showRateData(item, true);
                    }
                } else if ("lq".equals(sportType)) {
                    if (matchTypeId == R.id.radio_btn_jc) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getJc_together();
                        showRateData(item, false);
                    } else if (matchTypeId == R.id.radio_btn_recommend) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getSs_together();
                        showRateData(item, true);
                    }
                }
                break;
            case R.id.radio_btn_second://第二个tab 变化的地方
                if ("zq".equals(sportType)) {
                    if (matchTypeId == R.id.radio_btn_jc) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getJcspf();
                        showRateData(item, false);
                    } else if (matchTypeId == R.id.radio_btn_recommend) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getRqsf();
                        showRateData(item, true);
                    }
                } else if ("lq".equals(sportType)) {
                    if (matchTypeId == R.id.radio_btn_jc) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getJcsf();
                        showRateData(item, false);
                    } else if (matchTypeId == R.id.radio_btn_recommend) {
                        // Basketball recommend on the second tab is the only recommend case drawn
                        // without draws.
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getSf();
                        showRateData(item, false);
                    }
                }
                break;
            case R.id.radio_btn_third:
                if ("zq".equals(sportType)) {
                    if (matchTypeId == R.id.radio_btn_jc) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getJcrqspf();
                        showRateData(item, false);
                    } else if (matchTypeId == R.id.radio_btn_recommend) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getDxq();
                        showRateData(item, true);
                    }
                } else if ("lq".equals(sportType)) {
                    if (matchTypeId == R.id.radio_btn_jc) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getJcrfsf();
                        showRateData(item, false);
                    } else if (matchTypeId == R.id.radio_btn_recommend) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getRfsf();
                        showRateData(item, true);
                    }
                }
                break;
            case R.id.radio_btn_fourth:
                if ("lq".equals(sportType)) {
                    if (matchTypeId == R.id.radio_btn_jc) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getJcdxf();
                        showRateData(item, false);
                    } else if (matchTypeId == R.id.radio_btn_recommend) {
                        PersonalRecommendHeaderEntity.PersonalRecommendCount item = data.getDxf();
                        showRateData(item, true);
                    }
                }
                break;
        }
    }


    /**
     * 饼图的 数据
     *
     * @param count 多条数据
     */
    private void showRateData(PersonalRecommendHeaderEntity.PersonalRecommendCount count, boolean isHaveDraw) {
        // A null count leaves the previous chart, trend and tags unchanged.
        if (count == null) {
            return;
        }
        PersonalRecommendHeaderEntity.RecommendSevenRate recommendSevenRate = count.getSeven_rate();
        if (recommendSevenRate != null) {
            // Sum of the three percentages: zero means there is no record, so the labels show the
            // default text instead of 0%.
            boolean isHasNoData = (recommendSevenRate.getWin() + recommendSevenRate.getMiss() + recommendSevenRate.getZou()) == 0;//是否没有数据
            String defaultData = AppUtils.getStringRes(R.string.default_text);
            if (isHaveDraw) {
                // Slice values and colours match by index: win red, draw blue, loss gray.
                float[] nums = new float[]{recommendSevenRate.getWin(), recommendSevenRate.getZou(), recommendSevenRate.getMiss()};
                int[] colors = new int[]{RED_COLOR, BLUE_COLOR, GRAY_COLOR};
                recordRadioView.setRadios(nums);
                recordRadioView.setRadioColors(colors);
                // The int cast drops any fractional part before the percent sign is appended.
                String drawText = isHasNoData ? defaultData : (int) recommendSevenRate.getZou() + "%";
                recentSevenDrawText.setText(drawText);
                recentSevenDrawLayout.setVisibility(View.VISIBLE);
            } else {
                // Without draws only two slices are drawn and the draw percentage row is hidden.
                float[] nums = new float[]{recommendSevenRate.getWin(), recommendSevenRate.getMiss()};
                int[] colors = new int[]{RED_COLOR, GRAY_COLOR};
                recordRadioView.setRadios(nums);
                recordRadioView.setRadioColors(colors);
                recentSevenDrawLayout.setVisibility(View.GONE);
            }
            String winText = isHasNoData ? defaultData : (int) recommendSevenRate.getWin() + "%";
            String missText = isHasNoData ? defaultData : (int) recommendSevenRate.getMiss() + "%";
            recentSevenWinText.setText(winText);
            recentSevenMissText.setText(missText);
            // Forces the ring chart to redraw with the new slices and colours.
            recordRadioView.invalidate();
        }
        // Trend and tags are updated even when seven_rate is null.
        showTrend(count, isHaveDraw);
        showCountTexts(sportType, count);
    }

    /**
     * 红黑走的統計 和 趨勢圖
     *
     * @param count      数据
     * @param isHaveDraw 是否有走的結果
     */
    private void showTrend(PersonalRecommendHeaderEntity.PersonalRecommendCount count, boolean isHaveDraw) {
        MatchTrendView.TrendData data = new MatchTrendView.TrendData();
        // The legend order follows the rows of the strip: red on top, then the draw entry only
        // when draws are shown, then black.
        ArrayList<MatchTrendView.TrendItem> legendItems = new ArrayList<>();
        MatchTrendView.TrendItem redItem = new MatchTrendView.TrendItem();
        redItem.text = "红";
        redItem.textColor = AppUtils.getColorRes(R.color.text_black_color);
        legendItems.add(redItem);

        if (isHaveDraw) {
            MatchTrendView.TrendItem blueItem = new MatchTrendView.TrendItem();
            blueItem.text = "走";
            blueItem.textColor = AppUtils.getColorRes(R.color.text_black_color);
            legendItems.add(blueItem);
        }

        MatchTrendView.TrendItem blackItem = new MatchTrendView.TrendItem();
        blackItem.text = "黑";
        blackItem.textColor = AppUtils.getColorRes(R.color.text_black_color);
        legendItems.add(blackItem);

        data.legends = legendItems;

        // The list must be non-null, since size() is called on it directly; each non-null entry
        // becomes one trend column.
        List<PersonalRecommendHeaderEntity.RecommendTrendData> trendList = count.getTen();
        int size = trendList.size();
        ArrayList<MatchTrendView.TrendItem> items = new ArrayList<MatchTrendView.TrendItem>();
        int redNum = 0, blackNum = 0, blueNum = 0;
        for (int i = 0; i < size; i++) {
            PersonalRecommendHeaderEntity.RecommendTrendData trendData = trendList.get(i);
            if (trendData != null) {
                MatchTrendView.TrendItem item = new MatchTrendView.TrendItem();
                item.text = "";
                // position: 0 顶部，1 中间，2 底部
                switch (trendData.getIsWin()) {
                    case 1://赢
                        item.position = 0;
                        item.color = AppUtils.getColorRes(R.color.text_red_color);
                        redNum++;
                        break;
                    case 2://输
                        if (isHaveDraw) {
                            item.position = 2;
                        } else {
                            item.position = 1;
                        }
                        item.color = AppUtils.getColorRes(R.color.text_hint_color);
                        blackNum++;
                        break;
                    case 3://走
                        if (isHaveDraw) {
                            item.position = 1;
                            item.color = AppUtils.getColorRes(R.color.odds_blue_color);
                            blueNum++;
                        }
                        break;
                }
                items.add(item);
            }
        }
        data.items = items;
        trendView.setData(data);
        trendView.invalidate();

        // Example: six wins, three losses and one draw give 6红, 3黑 and 1走. If no result is
        // counted, all three labels show the default text.
        boolean isHasNoData = (redNum + blackNum + blueNum) == 0;//是否没有数据，做空处理使用
        String defaultData = AppUtils.getStringRes(R.string.default_text);
        String winText = isHasNoData ? defaultData : redNum + "红";
        String missText = isHasNoData ? defaultData : blackNum + "黑";
        this.winText.setText(winText);
        this.missText.setText(missText);

        // The draw count label is shown only when draws are part of the chart.
        if (isHaveDraw) {
            this.drawText.setVisibility(View.VISIBLE);
            String blueText = isHasNoData ? defaultData : blueNum + "走";
            this.drawText.setText(blueText);
        } else {
            this.drawText.setVisibility(View.GONE);
        }

    }

    /**
     * 更新6个title
     *
     * @param sportType 足球篮球
     */
    private void updateTitles(String sportType) {
        // All mode puts recent-seven and last-ten rates in the first four slots, while per-sport
        // modes show total count, recent-seven rates and recent record. The last two slots are the
        // same in both modes.
        if ("all".equals(sportType)) {
            firstTitle.setText(R.string.news_tag_recent_seven_hit_rate);
            secondTitle.setText(R.string.news_tag_recent_seven_return_rate);
            thirdTitle.setText(R.string.news_tag_ten_hit_rate);
            fourthTitle.setText(R.string.news_tag_ten_return_rate);
        } else {
            firstTitle.setText(R.string.news_tag_total_count);
            secondTitle.setText(R.string.news_tag_recent_seven_hit_rate);
            thirdTitle.setText(R.string.news_tag_recent_seven_return_rate);
            fourthTitle.setText(R.string.news_tag_recent_record);
        }
        fifthTitle.setText(R.string.news_tag_recent_continue_red);
        sixthTitle.setText(R.string.news_tag_high_continue_red);
    }

    /**
     * 6个tag
     */
    private void showCountTexts(String sportType, PersonalRecommendHeaderEntity.PersonalRecommendCount count) {
        // Slot contents follow updateTitles slot for slot, so changing either method means
        // changing the other to match.
        if ("all".equals(sportType)) {
            firstTag.setText(String.valueOf(count.getSeven_hit() + "%"));
            secondTag.setText(String.valueOf(count.getSeven_return() + "%"));
            String hitRate = count.getLast_ten_win_rate();
            // A null or empty last-ten rate string falls back to the default text.
            if (TextUtils.isEmpty(hitRate)) {//近十场命中率
                hitRate = AppUtils.getStringRes(R.string.default_text);
            }
            thirdTag.setText(hitRate);

            String retRate = count.getLast_ten_return_rate();
            if (TextUtils.isEmpty(retRate)) {//近十场盈利率
                retRate = AppUtils.getStringRes(R.string.default_text);
            }
            fourthTag.setText(retRate);
        } else {
            // Total count of recommendations, formatted through a string resource.
            firstTag.setText(AppUtils.getFormattedString(R.string.news_article_str, count.getAll()));
            secondTag.setText(String.valueOf(count.getSeven_hit() + "%"));
            thirdTag.setText(String.valueOf(count.getSeven_return() + "%"));
            String recentRecord = AppUtils.getStringRes(R.string.default_text);
            PersonalRecommendHeaderEntity.SeveralWin item = count.getSeveral();
            // The recent-record slot keeps the default text unless a several-win entry exists with
            // a count above zero.
            if (item != null && item.getSeveral_win_count() > 0) {
                recentRecord = AppUtils.getFormattedString(R.string.news_recent_str_win_str, item.getSeveral_win_count(), item.getSeveral_win());
            }
            fourthTag.setText(recentRecord);
        }
        // Fifth and sixth slots show the current and the highest winning streak through the same
        // format.
        fifthTag.setText(AppUtils.getFormattedString(R.string.news_continue_red_str, count.getHit()));
        sixthTag.setText(AppUtils.getFormattedString(R.string.news_continue_red_str, count.getHit_max()));
    }

    /**
     * 统计赛事信息
     *
     * @param sportType 足篮
     * @param matchType 竞彩 和 推荐
     */
    private void trackEvent(String sportType, int matchType) {
        // Sends one analytics event per sport and match type; any other sport type or radio id
        // sends nothing.
        if ("zq".equals(sportType)) {//足球
            if (matchType == jcRadioId) {//竞彩
                MobclickAgent.onEvent(getActivity(), "personal_recommend_football_jc");
            } else if (matchType == recommendRadioId) {//推荐
                MobclickAgent.onEvent(getActivity(), "personal_recommend_football_recommend");
            }
        } else if ("lq".equals(sportType)) {//篮球
            if (matchType == jcRadioId) {//竞彩
                MobclickAgent.onEvent(getActivity(), "personal_recommend_basketball_jc");
            } else if (matchType == recommendRadioId) {//推荐
                MobclickAgent.onEvent(getActivity(), "personal_recommend_basketball_recommend");
            }
        }
    }
}
