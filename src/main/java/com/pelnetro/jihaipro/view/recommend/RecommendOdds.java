package com.pelnetro.jihaipro.view.recommend;

/**
 * 赔率分析
 * </p>
 */
public interface RecommendOdds {

    /**
     * These strings are compared with equals against the current subtitle, so each must stay
     * unique and exact in case.
     */
    String FOOTBALL_JC_SPF = "JCSPF";// 竞彩足球胜平负抓取赔率类型

    String FOOTBALL_JC_RQSF = "JCRQSF";// 竞彩足球让球胜负抓取赔率类型

    String FOOTBALL_SPF = "SPF";// 足球胜平负抓取赔率类型

    String FOOTBALL_RQSF = "RQSF";// 足球让球胜负抓取赔率类型

    String FOOTBALL_DXQ = "DXQ";// 足球大小球抓取赔率类型

    String BASKETBALL_SF = "LQSF";// 篮球数据胜负抓取赔率类型

    String BASKETBALL_RFSF = "LQRFSF";// 篮球数据让分胜负抓取赔率类型

    String BASKETBALL_DXF = "LQDXF";// 篮球数据大小分抓取赔率类型

    String BASKETBALL_JC_SF = "JCLQSF";// 竞彩篮球胜负抓取赔率类型

    String BASKETBALL_JC_RFSF = "JCLQRFSF";// 竞彩篮球让分胜负抓取赔率类型

    String BASKETBALL_JC_DXF = "JCLQDXF";// 竞彩篮球大小分抓取赔率类型

    /**
     * Codes with the same digit share a value across letters; CODE_1A, CODE_1B, CODE_1C and
     * CODE_1D are all 1, so a received code cannot be traced back to its constant by value.
     */
    int CODE_3A = 3;

    int CODE_1A = 1;

    int CODE_0A = 0;

    int CODE_2A = 2;

    int CODE_1B = 1;

    int CODE_2B = 2;

    int CODE_1C = 1;

    int CODE_3B = 3;

    int CODE_0B = 0;

    int CODE_3C = 3;

    int CODE_0C = 0;

    int CODE_2C = 2;

    int CODE_1D = 1;

    int CODE_0D = 0;

    /**
     * 导入赔率数据
     *
     * @param odds 请求的结果实体
     * @param <Odds>
     */
    <Odds> void setOdds(Odds odds);

    /**
     * 加载赔率
     *
     * @param matchId 比赛id
     * @param type 动态赔率类型
     */
    void loadOdds(String matchId, int type);

    /**
     * 更新动态赔率类型
     *
     * @param isCompanySelector 是否更新赔率公司列表
     * @param index 默认选择的公司下标
     */
    void updateState(boolean isCompanySelector, int index);

    /**
     * 获取选中按钮的文本
     *
     * @return 选中按钮的文本
     */
    String getSelectedText();

    /**
     * 获取选中项的赔率
     *
     * @return 赔率
     */
    String getOddsValue();

    /**
     * 获取选中项的队名
     *
     * @return 队名
     */
    String getSelectedTeamName();

    /**
     * 获取足球选中的结果码
     *
     * @return 结果码
     */
    String getSelectedResultCode();

    /**
     * 获取足球选中的下注码
     *
     * @return 下注码
     */
    String getSelectedBetCode();

    /**
     * 获取默认的赔率值
     *
     * @return 默认的赔率值
     */
    String getDefaultValue();

    /**
     * 若当前有选择器处于展示状态，则隐藏
     *
     * @return true: 有选择器存在且显示状态，则dismiss并返回true, 否则返回false
     */
    boolean hidePickerIfShowing();

    /**
     * 重置赔率选择框
     */
    void reset();

    /**
     * 赔率是否符合要求
     *
     * @return true: 赔率符合要求
     */
    boolean isInputValid();

    /**
     * 清空陪率选择按钮
     */
    void clearSelection();
}
