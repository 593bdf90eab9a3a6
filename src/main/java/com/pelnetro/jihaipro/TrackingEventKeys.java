/*
 * Defines string constants that serve as tracking event keys; the comment beside each one names a
 * screen action, such as a tab switch, a click or a stay on a page. The class has no methods and
 * no state, only public static final String fields. Most values are the field name in lower snake
 * case, for example mineTabMyBet is "mine_tab_my_bet", and prefixes such as mat_, basketball_,
 * esport_, chat_ and usr_ group keys by screen. Each field is set from a string literal, which
 * makes it a compile-time constant that the Java compiler copies into every class that reads it. A
 * changed value therefore reaches other classes only once they are recompiled.
 */
package com.pelnetro.jihaipro;

/**
 * Holds only static constants, so callers read them through the class name, for example
 * TrackingEventKeys.newsTab, and nothing here depends on an instance. The value is what a caller
 * actually passes on; renaming a field leaves that string unchanged, while editing a literal
 * changes the key used from then on. Because every field is a compile-time String constant,
 * callers can also use the fields as case labels in a switch on a String, as well as in equals
 * checks.
 */
public class TrackingEventKeys {


    /**
     * 用户意见反馈热线
     */
    public static final String feedbackHotline = "usr_feedback_hotline";
    /**
     * 我的系统消息点击
     */
    public static final String systemMsg = "usr_system_msg";
    /**
     * 我的充值点击
     */
    public static final String myRecharge = "usr_my_recharge";
    /**
     * 发现 - 推荐关注点击
     */
    public static final String findRecommendFollow = "find_recommend_follow";
    /**
     * 发现 - 推荐换一换点击
     */
    public static final String findRecommendChange = "find_recommend_change";
    /**
     * 极嗨登陆模块主页 点击
     */
    public static final String userLoginMain = "user_login_main";
    /**
     * 极嗨登陆模块主页 微信登陆 点击
     */
    public static final String userLoginMainWeiXin = "user_login_main_wei_xin";
    /**
     * 极嗨登陆模块主页 手机登陆 点击
     */
    public static final String userLoginMainMobileLogin = "user_login_main_mobile_login";
    /**
     * 极嗨登陆模块主页 手机注册 点击
     */
    public static final String userLoginMainMobileRegister = "user_login_main_mobile_register";
    /**
     * 运营消息推送 点击
     */
    public static final String normalMessagePush = "normal_message_push";
    /**
     * 实况比分推送 点击
     */
    public static final String matchLivePush = "match_live_push";
    /**
     * 资讯新闻推送 点击
     */
    public static final String jihaiNewsPush = "jihai_news_push";
    /**
     * 奖金派送推送 点击
     */
    public static final String betPrizePush = "bet_prize_push";
    /**
     * 我的-关注标签-用户点击
     */
    public static final String mineFollowTabUser = "mine_follow_tab_user";
    /**
     *我的-我的关注中战队tab点击
     */
    public static final String mineFollowTabTeam = "mine_follow_tab_team";
    /**
     *我的收藏列表页右上角菜单删除
     */
    public static final String myCollectListMenuDelete = "my_collect_list_menu_delete";
    /**
     *我的收藏列表页右上角批量删除
     */
    public static final String myCollectListMenuBatchDelete = "my_collect_list_menu_batch_delete";
    /**
     *我的-写文章编辑器发布成功
     */
    public static final String mineArticlePublish = "mine_article_publish";
    /**
     * 我的-在线客服名称点击（打开在线客服列表）
     */
    public static final String mineOnlineService = "mine_online_service";
    /**
     *我的-等级标签点击
     */
    public static final String mineTabMyLevel = "mine_tab_my_level";
    /**
     *我的-等级标签点击-成长值
     */
    public static final String mineTabMyLevelDetail = "mine_tab_my_level_detail";
    /**
     *我的-投注盘口点击
     */
    public static final String mineTabBetHall = "mine_tab_bet_hall";
    /**
     *我的-投注游戏点击
     */
    public static final String mineTabBetGame = "mine_tab_bet_game";
    /**
     *我的-提现明细点击
     */
    public static final String mineTabExchangeDetail = "mine_tab_exchange_detail";
    /**
     *我的-我的消息标签点击
     */
    public static final String mineTabMyMessage = "mine_tab_my_message";
    /**
     *我的-我的消息-被赞tab点击
     */
    public static final String mineTabPraiseMe = "mine_tab_praise_me";
    /**
     *首次获取权限弹窗 点击
     */
    public static final String requestPermission="request_permission";
    /**
     *第四个自定义模块
     */
    public static final String findCustomModule4="find_custom_module4";
    /**
     *第五个自定义模块
     */
    public static final String findCustomModule5="find_custom_module5";
    /**
     *大咖下注排行榜第一项点击
     */
    public static final String findBigStarItem1="find_big_star_item1";
    /**
     *大咖下注排行榜第二项点击
     */
    public static final String findBigStarItem2="find_big_star_item2";
    /**
     *大咖下注排行榜第三项点击
     */
    public static final String findBigStarItem3="find_big_star_item3";
    /**
     *大咖下注排行榜第四项点击
     */
    public static final String findBigStarItem4="find_big_star_item4";
    /**
     *大咖下注排行榜第五项点击
     */
    public static final String findBigStarItem5="find_big_star_item5";
    /**
     *大咖下注排行榜第六项点击
     */
    public static final String findBigStarItem6="find_big_star_item6";
    /**
     *新增的速战模块中第一行第一项点击的事件
     */
    public static final String findFastBet1="find_fast_bet1";
    /**
     *新增的速战模块中第一行第二项点击的事件
     */
    public static final String findFastBet2="find_fast_bet2";
    /**
     *新增的速战模块中第二行第一项点击的事件
     */
    public static final String findFastBet3="find_fast_bet3";
    /**
     *新增的速战模块中第二行第二项点击的事件
     */
    public static final String findFastBet4="find_fast_bet4";
    /**
     *新增的速战模块中第二行第三项点击的事件
     */
    public static final String findFastBet5="find_fast_bet5";
    /**
     *大咖下注排行判官更多点击的事件
     */
    public static final String findMoreBigStar="find_more_big_star";
    /**
     *发现-广播点击
     */
    public static final String findBroadcast="find_broadcast";
    /**
     *发现-周榜-上升 - 点击
     */
    public static final String findUserRankWeek="find_user_rank_week";
    /**
     *发现-月榜-上升 - 点击
     */
    public static final String findUserRankMonth="find_user_rank_month";
    /**
     *发现-广告位点击
     */
    public static final String findAds="find_ads";
    /**
     *发现-赛程卡片点击
     */
    public static final String findMatchCard="find_match_card";
    /**
     *发现自定义模块
     */
    public static final String findCustomModuleTab="find_custom_module_tab";
    /**
     *发现 - 我的存折 - 竞彩大咖算单注 - 点击
     */
    public static final String findUserRankJc="find_user_rank_jc";
    /**
     *发现 - 我的存折 - 大小球大咖算分 - 点击
     */
    public static final String findUserRankDaxiao="find_user_rank_daxiao";
    /**
     *发现 - 我的存折 - 让球胜负大咖算单注 - 点击
     */
    public static final String findUserRankRqsf="find_user_rank_rqsf";
    /**
     *发现前三名-人头点击
     */
    public static final String findTopUserRankRemark="find_top_user_rank_remark";
    /**
     *mp-每日精选 -点击
     */
    public static final String mpChoicenessDayData="mp_choiceness_day_data";
    /**
     *mp-每日精选-列表item点击
     */
    public static final String mpChoicenessDayDataList="mp_choiceness_day_data_list";
    /**
     *我的-我的评论-回复我
     */
    public static final String mineTabReplyMe = "mine_tab_reply_me";
    /**
     *我的-我的收藏
     */
    public static final String mineTabMyCollect = "mine_tab_my_collect";
    /**
     *我的-邀请好友
     */
    public static final String mineTabInviteFriends = "mine_tab_invite_friends";
    /**
     *我的-数据月报中心
     */
    public static final String mineTabDataMonthly = "mine_tab_data_monthly";
    /**
     *我的-系统消息
     */
    public static final String mineTabSystemMessage = "mine_tab_system_message";
    /**
     *我的-我的通知
     */
    public static final String mineTabMyNotify = "mine_tab_my_notify";
    /**
     *账户设置-点击
     */
    public static final String mineTabSettings = "mine_tab_settings";
    /**
     *账户设置-账号安全
     */
    public static final String mineTabAccountSafe = "mine_tab_account_safe";
    /**
     *账户设置-通用设置
     */
    public static final String mineTabCommon = "mine_tab_common";
    /**
     *账户设置-推送设置
     */
    public static final String mineTabPushSettings = "mine_tab_push_settings";
    /**
     *账户设置-关于我们
     */
    public static final String mineTabAboutUs = "mine_tab_about_us";
    /**
     *我的-支付记录
     */
    public static final String mineTabPayRecord = "mine_tab_pay_record";
    /**
     *我的-我的投注
     */
    public static final String mineTabMyBet = "mine_tab_my_bet";
    /**
     * First key of a group of four that share the prefix "dis_biggie_" and the suffix
     * "_from_finished": first, second and third, then list-more. None of the four has a doc
     * comment, so the field name and its literal are all that describe it here. The ordinal word
     * sits in the middle of the value, not at the end as a digit. That differs from
     * findBigStarItem1 to 6, which use numbered suffixes, so these keys can't be built by adding a
     * number to a shared stem.
     */
    public static final String disBiggieFirstFromFinished = "dis_biggie_first_from_finished";
    /**
     * Second key of the "dis_biggie_" group. Its literal spells "secont" where the field name says
     * Second, so a search for this key's value must use that exact spelling; turning the field
     * name into snake case would not find it. The field name and the value are separate things to
     * code: callers refer to the field, and whatever reads the key receives the literal as
     * written.
     */
    public static final String disBiggieSecondFromFinished = "dis_biggie_secont_from_finished";
    /**
     * Third key of the ordinal group, built the same way as the first: "dis_biggie_" then the
     * ordinal word then "_from_finished". Apart from the ordinal word, the four values are
     * identical, which is how the first, second and third positions stay distinct from one another
     * and from the list-more key below.
     */
    public static final String disBiggieThirdFromFinished = "dis_biggie_third_from_finished";
    /**
     * Closes the group with "list_more" in place of an ordinal word, keeping the same prefix and
     * "_from_finished" suffix. It stays a separate string from findMoreBigStar
     * ("find_more_big_star"), declared earlier, even though both field names mention more; the two
     * never collide because their literals share no prefix.
     */
    public static final String disBiggieListMoreFromFinished = "dis_biggie_list_more_from_finished";

    /**
     * 首页我关注 - 当前 - 推荐 - 学霸Tab
     */
    public static final String disBiggieListTabDoyenFromCurrent = "dis_biggie_list_tab_doyen_from_current";
    /**
     * 首页我关注 - 当前 - 推荐 - 大咖Tab
     */
    public static final String disBiggieListTabFamousFromCurrent = "dis_biggie_list_tab_famous_from_current";
    /**
     * 首页我关注 - 当前 - 推荐 - 推荐过的Tab
     */
    public static final String disBiggieListTabRecommendationFromCurrent = "dis_biggie_list_tab_recommendation_from_current";

    /**
     * 精读文章 -回复 - 流量统计
     */
    public static final String disPerusalReplyFromComment = "dis_perusal_reply_from_comment";
    /**
     * 精读文章 -分享 - 流量统计
     */
    public static final String disPerusalShareFromFinished = "dis_perusal_share_from_finished";
    /**
     * 我的-精读文章-驻留
     */
    public static final String disStayCurrent = "dis_stay_current";

    // 标签：自定义模块1~3
    public static final String findCustomModule1 = "find_custom_module1";
    /**
     * Second of the custom-module keys, which run from 1 to 5 across the class: 1 to 3 in this
     * block, and findCustomModule4 and findCustomModule5 declared earlier. The value is
     * "find_custom_module" with the digit attached directly, no underscore, the same form as
     * findFastBet1 to 5. The digit is part of a fixed literal and is not computed, so another
     * module needs a new field with its own string. findCustomModuleTab is a different key
     * ("find_custom_module_tab") and does not belong to this numbered run.
     */
    public static final String findCustomModule2 = "find_custom_module2";
    /**
     * Third custom-module key, "find_custom_module3". It completes the 1 to 3 block that the
     * comment above names, and it comes before findCustomModule4 in number but after it in the
     * file. Because field order has no effect on the values, the file position of a key does not
     * matter to any caller; only the literal does.
     */
    public static final String findCustomModule3 = "find_custom_module3";

    /**
     * 切换到赛事Tab
     */
    public static final String matTab = "mat_tab";
    /**
     * 当前-赛程-驻留
     */
    public static final String matStaySchedule = "mat_stay_schedule";
    /**
     * 当前-关注-驻留
     */
    public static final String matStayFollowed = "mat_stay_followed";
    /**
     * 全场-详情-点击标签-资料
     */
    public static final String matchDetailsTabInfo = "match_details_tab_info";
    /**
     * 全场-详情-点击标签-推荐
     */
    public static final String matchDetailsTabRecommend = "match_details_tab_recommend";
    /**
     * 全场-详情-点击标签-分析
     */
    public static final String matchDetailsTabAnalyze = "match_details_tab_analyze";
    /**
     * 全场-详情-点击标签-直播
     */
    public static final String matchDetailsTabLive = "match_details_tab_live";
    /**
     * 全场-详情-点击标签-赔率
     */
    public static final String matchDetailsTabOdds = "match_details_tab_odds";
    /**
     * 全场-详情-点击标签-竞彩
     */
    public static final String matchDetailsTabBet = "match_details_tab_bet";
    /**
     * 播放制定直播流
     */
    public static final String matchLivePlay = "match_live_play";
    /**
     * 查看关注历史
     */
    public static final String matchFollowHistory = "match_follow_history";
    /**
     * 显示竞彩赛事
     */
    public static final String matchOnlyFilterBet = "match_only_filter_bet";
    /**
     * 显示爆料赛事
     */
    public static final String matchOnlyFilterDisclose = "match_only_filter_disclose";
    /**
     * 结果-显示竞彩赛事
     */
    public static final String matchResultOnlyFilterBet = "match_result_only_filter_bet";
    /**
     * 结果-显示爆料赛事
     */
    public static final String matchResultOnlyFilterDisclose = "match_result_only_filter_disclose";
    /**
     * 赛程-显示竞彩赛事
     */
    public static final String matchScheduleOnlyFilterBet = "match_schedule_only_filter_bet";
    /**
     * 赛程-显示爆料赛事
     */
    public static final String matchScheduleOnlyFilterDisclose = "match_schedule_only_filter_disclose";
    /**
     * 赛程-显示竞彩赛事
     */
    public static final String matchScheduleOnlyFilterBetAlt = "match_schedule_only_filter_bet";
    /**
     * 赛程-显示爆料赛事
     */
    public static final String matchScheduleOnlyFilterDiscloseAlt = "match_schedule_only_filter_disclose";
    /**
     * 全场-筛选-一级联赛
     */
    public static final String matchFilterTabOneLevel = "match_filter_tab_one_level";
    /**
     * 情报-实况-让球
     */
    public static final String matchDetailLiveOddsLetBall = "match_detail_live_odds_let_ball";
    /**
     * 情报-实况-大小
     */
    public static final String matchDetailLiveOddsDaxiao = "match_detail_live_odds_daxiao";
    /**
     * 情报-实况-角球-让球
     */
    public static final String matchDetailLiveOddsCornerLetScore = "match_detail_live_odds_corner_let_score";
    /**
     * 情报-实况-角球-大小
     */
    public static final String matchDetailLiveOddsCornerDaxiao = "match_detail_live_odds_corner_daxiao";
    /**
     * 查看极嗨文本直播
     */
    public static final String matchTabTopJihaiText = "match_tab_top_jihai_text";
    /**
     * 某场比赛点击全屏播放
     */
    public static final String matchDetailVideoFullscreen = "match_detail_video_fullscreen";
    /**
     * 某场比赛点击分享
     */
    public static final String matchDetailVideoShare = "match_detail_video_share";

    // 标签：个人中心-推荐 综合
    public static final String personalRecommendTotalSynthesis = "personal_recommend_total_synthesis";
    // 标签：个人中心-推荐 竞彩
    public static final String personalRecommendTotalJc = "personal_recommend_total_jc";
    // 标签：个人中心-推荐 让球
    public static final String personalRecommendTotalRq = "personal_recommend_total_rq";
    // 标签：个人中心-推荐 大小球
    public static final String personalRecommendTotalDxq = "personal_recommend_total_dxq";
    // 标签：个人中心-推荐 场次
    public static final String personalRecommendGoodSession = "personal_recommend_good_session";
    // 标签：个人中心-推荐 命中率
    public static final String personalRecommendGoodHintRate = "personal_recommend_good_hint_rate";
    // 标签：个人中心-推荐 回报率
    public static final String personalRecommendGoodReturnRate = "personal_recommend_good_return_rate";

    /**
     * 赛事详情 - 足球赛事
     */
    public static final String matchFootball = "match_football";
    /**
     * 赛事详情 - 篮球赛事
     */
    public static final String matchBasketball = "match_basketball";
    /**
     * 赛事详情 - 电竞赛事
     */
    public static final String matchEsport = "match_esport";
    /**
     * 赛事首页 - 顶部Banner点击
     */
    public static final String matchBanner = "match_banner";
    /**
     * 赛事首页 - 进入德比、竞彩赛事
     */
    public static final String matchBet = "match_bet";
    /**
     * 赛事首页 - 分享
     */
    public static final String matchBetShare = "match_bet_share";
    /**
     * 赛事首页 - 当前赛事Tab
     */
    public static final String matCurrent = "mat_current";
    /**
     * 赛事首页 - 点击过滤按钮
     */
    public static final String matFilter = "mat_filter";
    /**
     * 赛事首页 - 完场赛事Tab
     */
    public static final String matFinished = "mat_finished";
    /**
     * 赛事首页 - 当前赛事 - 关注赛事
     */
    public static final String matFollowFromCurrent = "mat_follow_from_current";
    /**
     * 赛事首页 - 当前赛事 - 关注赛事 - 从详情关注
     */
    public static final String matFollowFromDetail = "mat_follow_from_detail";
    /**
     * 赛事首页 - 当前赛事 - 关注赛事 - 从已关注关注
     */
    public static final String matFollowFromFollowed = "mat_follow_from_followed";
    /**
     * 赛事首页 - 当前赛事 - 查看详情
     */
    public static final String matOpenDetailFromCurrent = "mat_open_detail_from_current";
    /**
     * 赛事首页 - 完场赛事Tab - 查看详情
     */
    public static final String matOpenDetailFromFinished = "mat_open_detail_from_finished";
    /**
     * 赛事首页 - 当前赛事 - 已关注 - 查看详情
     */
    public static final String matOpenDetailFromFollowed = "mat_open_detail_from_followed";
    /**
     * 赛事首页 - 赛程Tab - 查看详情
     */
    public static final String matOpenDetailFromSchedule = "mat_open_detail_from_schedule";
    /**
     * 赛事首页 - 设置按钮
     */
    public static final String matSetting = "mat_setting";
    /**
     * 赛事首页 - 当前赛事Tab 驻留
     */
    public static final String matStayCurrent = "mat_stay_current";
    /**
     * 赛事首页 - 完场赛事Tab 驻留
     */
    public static final String matStayFinished = "mat_stay_finished";
    /**
     * 切换到竞彩Tab
     */
    public static final String betTab = "bet_tab";
    /**
     * 篮球 - 页面左上角快速跳转Tab - 完场赛事
     */
    public static final String basketballStayFinished = "basketball_stay_finished";
    /**
     * 篮球 - 页面左上角快速跳转Tab - 赛程
     */
    public static final String basketballStaySchedule = "basketball_stay_schedule";
    /**
     * 篮球 - 页面左上角快速跳转Tab - 关注
     */
    public static final String basketballStayFollowed = "basketball_stay_followed";
    /**
     * 篮球 - 设置按钮
     */
    public static final String basketballSetting = "basketball_setting";
    /**
     * 篮球 - 顶部Banner点击
     */
    public static final String basketballBanner = "basketball_banner";
    /**
     * 赛事首页 当前赛事 - 详情 来源 - 详情
     */
    public static final String basketballDetailFromCurrent = "basketball_detail_from_current";
    /**
     * 完场赛事 - 详情 来源 - 详情
     */
    public static final String basketballDetailFromFinished = "basketball_detail_from_finished";
    /**
     * 赛事首页 当前赛事 - 已关注 - 详情 来源 - 详情
     */
    public static final String basketballDetailFromFollowed = "basketball_detail_from_followed";
    /**
     * 赛事首页 赛程Tab - 详情 来源 - 详情
     */
    public static final String basketballDetailFromSchedule = "basketball_detail_from_schedule";
    /**
     * 篮球 - 赛事详情 - 来源 - 历史交锋
     */
    public static final String basketballDetailFromHistory = "basketball_detail_from_history";
    /**
     * 篮球 - 查看关注历史
     */
    public static final String basketballFollowHistory = "basketball_follow_history";
    /**
     * 切换到推荐Tab 竞彩赛事 - 篮球 - 赛事详情
     */
    public static final String basketballDetailTabRecommend = "basketball_detail_tab_recommend";
    /**
     * 切换到分析Tab 竞彩赛事 - 篮球 - 赛事详情
     */
    public static final String basketballDetailTabAnalyze = "basketball_detail_tab_analyze";
    /**
     * 切换到实况Tab 竞彩赛事 - 篮球 - 赛事详情
     */
    public static final String basketballDetailTabLive = "basketball_detail_tab_live";
    /**
     * 切换到赔率Tab 竞彩赛事 - 篮球 - 赛事详情
     */
    public static final String basketballDetailTabOdds = "basketball_detail_tab_odds";
    /**
     * 切换到竞彩Tab 竞彩赛事 - 篮球 - 赛事详情
     */
    public static final String basketballDetailTabBet = "basketball_detail_tab_bet";
    /**
     * 点击 查看更多历史交锋记录按钮 竞彩赛事 - 篮球 - 分析
     */
    public static final String basketballDetailAnalyzeVsHistoryAll = "basketball_detail_analyze_vs_history_all";
    /**
     * 点击 更多文字直播 详情页-分析
     */
    public static final String basketballDetailTextLiveMore = "basketball_detail_text_live_more";
    /**
     * 点击 查看更多让球指数 详情页-分析
     */
    public static final String basketballDetailImmediateOddsLet = "basketball_detail_immediate_odds_let";
    /**
     * 点击 查看更多总分指数 详情页-分析
     */
    public static final String basketballDetailImmediateOddsTotal = "basketball_detail_immediate_odds_total";
    /**
     * 赔率Tab 篮球 - 切换到欧赔
     */
    public static final String basketballDetailOddsTabEurope = "basketball_detail_odds_tab_europe";
    /**
     * 赔率Tab 篮球 - 切换到亚盘
     */
    public static final String basketballDetailOddsTabAsia = "basketball_detail_odds_tab_asia";
    /**
     * 赔率Tab 篮球 - 切换到大小分
     */
    public static final String basketballDetailOddsTabSize = "basketball_detail_odds_tab_size";
    /**
     * 赔率Tab 篮球 - 切换到欧赔公司
     */
    public static final String basketballDetailOddsCompanyListEurope = "basketball_detail_odds_company_list_europe";
    /**
     * 赔率Tab 篮球 - 切换到亚盘公司
     */
    public static final String basketballDetailOddsCompanyListAsia = "basketball_detail_odds_company_list_asia";
    /**
     * 赔率Tab 篮球 - 切换到大小分公司
     */
    public static final String basketballDetailOddsCompanyListSize = "basketball_detail_odds_company_list_size";
    /**
     * 赔率Tab - 点击编辑按钮
     */
    public static final String matchDetailOddsEdit = "match_detail_odds_edit";
    /**
     * 赔率Tab - 切换我的自主
     */
    public static final String matchDetailOddsTabMyCustom = "match_detail_odds_tab_my_custom";
    /**
     * 赔率Tab - 切换公司列表
     */
    public static final String matchDetailOddsTabCompanyList = "match_detail_odds_tab_company_list";
    /**
     * 赔率Tab - 点击公司添加
     */
    public static final String matchDetailOddsCustomAdd = "match_detail_odds_custom_add";
    /**
     * 赔率Tab - 点击公司删除
     */
    public static final String matchDetailOddsCustomRemove = "match_detail_odds_custom_remove";

    /**
     * 竞彩赛事 - 足球 - 赛事详情 - 选择赛果1
     */
    public static final String footballDetailBetHaibi1 = "football_detail_bet_haibi1";
    /**
     * 竞彩赛事 - 足球 - 赛事详情 - 选择赛果2
     */
    public static final String footballDetailBetHaibi2 = "football_detail_bet_haibi2";
    /**
     * 竞彩赛事 - 足球 - 赛事详情 - 选择赛果3
     */
    public static final String footballDetailBetHaibi3 = "football_detail_bet_haibi3";
    /**
     * 竞彩赛事 - 足球 - 赛事详情 - 选择赛果4
     */
    public static final String footballDetailBetHaibi4 = "football_detail_bet_haibi4";
    /**
     * 竞彩赛事 - 足球 - 赛事详情 - 点击"胜平负/让球胜平负"
     */
    public static final String footballDetailBetH5 = "football_detail_bet_h5";
    /**
     * 竞彩赛事 - 足球 - 赛事详情 - 点击"更多"(跳转至"胜平负/让球胜平负")
     */
    public static final String footballDetailMoreBetH5 = "football_detail_more_bet_h5";
    /**
     * 竞彩赛事 - 足球 - 赛事详情 - 点击"竞彩"(弹出"胜平负/让球胜平负"弹窗)
     */
    public static final String footballDetailBetNew = "football_detail_bet_new";
    /**
     * 全场 - 赛程 - 详情 - 资料 - 主队战力
     */
    public static final String footballDetailHomeInfo = "football_detail_home_info";
    /**
     * 全场 - 赛程 - 详情 - 资料 - 客队战力
     */
    public static final String footballDetailAwayInfo = "football_detail_away_info";
    /**
     * 全场 - 赛程 - 详情 - 资料 - 模型
     */
    public static final String footballDetailModel = "football_detail_model";
    /**
     * 全场 - 赛程 - 详情 - 资料 - 基本面
     */
    public static final String footballDetailBasic = "football_detail_basic";
    /**
     * 全场 - 赛程 - 详情 - 资料 - 相似盘
     */
    public static final String footballDetailSameOdds = "football_detail_same_odds";
    /**
     * 全场 - 赛程 - 详情 - 资料 - 更多动态
     */
    public static final String footballDetailMoreEvents = "football_detail_more_events";
    /**
     * 全场 - 赛程 - 详情 - 点击返回按钮
     */
    public static final String matchLiveBack = "match_live_back";
    /**
     * 全场 - 赛程 - 详情 - 点击关闭播放
     */
    public static final String matchLiveClose = "match_live_close";
    /**
     * 全场 - 赛程 - 详情 - 点击全屏
     */
    public static final String matchLiveFullScreen = "match_live_full_screen";
    /**
     * 全场 - 赛程 - 详情 - 点击悬浮窗
     */
    public static final String matchLiveFloatWindow = "match_live_float_window";
    /**
     * 全场 - 赛程 - 详情 - 资料 - 主队战力信息
     */
    public static final String footballDetailInfoHome = "football_detail_info_home";
    /**
     * 全场 - 赛程 - 详情 - 资料 - 客队战力信息
     */
    public static final String footballDetailInfoAway = "football_detail_info_away";
    /**
     * 全场 - 赛程 - 详情 - 资料 - 中立场信息
     */
    public static final String footballDetailInfoNeutral = "football_detail_info_neutral";
    /**
     * 篮球 - 页面左上角快速跳转Tab - 当前赛事
     */
    public static final String basketballStayCurrent = "basketball_stay_current";
    /**
     * 资讯Tab
     */
    public static final String newsTab = "news_tab";
    /**
     * 电竞 - 列表 - 赛事详情 - 来源 - 历史交锋
     */
    public static final String esportDetailFromHistory = "esport_detail_from_history";
    /**
     * 资讯 - 分类点击
     */
    public static final String newsCategoryItemTab = "news_category_item_tab";
    /**
     * 点击没有关注推荐的极嗨号，关注列表为空
     */
    public static final String newsFollowJihaiNo = "news_follow_jihai_no";
    /**
     * 资讯 -推荐关注列表-栏目点击
     */
    public static final String newsColumnItem = "news_column_item";
    /**
     * 资讯－关注 文章卡片 用户item点击
     */
    public static final String newsFollowUserItem = "news_follow_user_item";
    /**
     * 个人详情页 - 动态Tab
     */
    public static final String personalTabDynamic = "personal_tab_dynamic";
    /**
     * Sits beside personalTabDynamic under the same "personal_tab_" prefix but has no doc comment
     * of its own. Its value, "personal_tab_recommend", is a separate string from the
     * personalRecommendTab keys declared later, such as "personal_recommend_tab_all" and
     * "personal_recommend_tab_football", where the word order is reversed. Matching these keys on
     * a shared prefix would therefore not pick up both families.
     */
    public static final String personalTabRecommend = "personal_tab_recommend";
    /**
     * Third key with the "personal_tab_" prefix, after dynamic and recommend. The camel-case
     * RefinedRead becomes "refined_read" in the value, which follows the usual field-to-literal
     * rule. Its wording differs from the dis_perusal keys earlier in the class, such as
     * "dis_perusal_reply_from_comment", so the two groups share no common prefix.
     */
    public static final String personalTabRefinedRead = "personal_tab_refined_read";
    /**
     * 我的－点击我的极嗨号入口
     */
    public static final String mineMyJihaiNo = "mine_my_jihai_no";
    /**
     * 资讯 -推荐关注列表页-搜索点击
     */
    public static final String newsFollowTabSearch = "news_follow_tab_search";
    /**
     * One of a collect and cancel-collect pair under the "news_detail_" prefix, both without doc
     * comments. The two values differ only by "cancel_" before "collect", so a prefix or substring
     * match on "news_detail_collect" would not pick up the cancel key, and each action has its own
     * exact string. These keys are separate from myCollectListMenuDelete and
     * myCollectListMenuBatchDelete, which begin with "my_collect_list_menu_".
     */
    public static final String newsDetailCollect = "news_detail_collect";
    /**
     * Second half of the collect pair: "news_detail_cancel_collect". Since the pair differs by the
     * inserted word "cancel", code that tells the two apart has to compare the whole value, or
     * check for "cancel_", not just the last word. Like every field here it is a compile-time
     * constant, so changing its literal affects other classes only after they are recompiled.
     */
    public static final String newsDetailCancelCollect = "news_detail_cancel_collect";
    /**
     * 新闻资讯列表点击广告banner事件
     */
    public static final String newsListAds = "news_list_ads";
    /**
     * 资讯发布预览
     */
    public static final String articlePreview = "article_preview";
    /**
     * 资讯发布成功
     */
    public static final String articlePublish = "article_publish";
    /**
     * 赛事详情-推荐发布成功
     */
    public static final String matchDetailRecommendArticlePublish = "match_detail_recommend_article_publish";
    /**
     * 资讯发布-重新选择赛事
     */
    public static final String articleAnewSelectMatch = "article_anew_select_match";

    /**
     * 点击我的文章item事件
     */
    public static final String myArticle = "my_article";
    /**
     * 点击我的积分item事件
     */
    public static final String myPoints = "my_points";
    /**
     * 点击我的粉丝贡献榜item事件
     */
    public static final String myFansContribution = "my_fans_contribution";
    /**
     * 点击个人极嗨号主页-文章Tab(文章List)
     */
    public static final String personalMpTabArticle = "personal_mp_tab_article";
    /**
     * 点击个人极嗨号主页-账户Tab(账户页面)
     */
    public static final String personalMpTabAccount = "personal_mp_tab_account";
    /**
     * 点击文章页发布入口
     */
    public static final String mpAccountArticlePublish = "mp_account_article_publish";
    /**
     * 点击(极嗨号头像)手机号申请解除绑定
     */
    public static final String mpAccountApplyClosure = "mp_account_apply_closure";
    /**
     * 点击文章筛选-下拉列表-全部文章
     */
    public static final String mpArticleFilter = "mp_article_filter";

    /**
     * 点击积分item事件
     */
    public static final String mpPointsDetail = "mp_points_detail";
    /**
     * 篮球 - 赛事详情 - 直播
     */
    public static final String basketballDetailVideoLive = "basketball_detail_video_live";
    /**
     * 切换赛事详情 - 推荐 - 分类
     */
    public static final String basketballDetailRecommendCategory = "basketball_detail_recommend_category";
    /**
     * 点击 竞彩 区域
     */
    public static final String basketballDetailBet = "basketball_detail_bet";
    /**
     * 点击 自主 区域
     */
    public static final String basketballDetailOddsCustom = "basketball_detail_odds_custom";
    /**
     * 切换赛事详情 - 推荐 - 分类
     */
    public static final String footballDetailRecommendCategory = "football_detail_recommend_category";
    /**
     * 点击 竞彩 区域
     */
    public static final String footballDetailBet = "football_detail_bet";
    /**
     * 点击 看点 区域
     */
    public static final String footballDetailView = "football_detail_view";
    /**
     * 点击 看点 区域
     */
    public static final String basketballDetailView = "basketball_detail_view";
    /**
     * 篮球 - 竞彩赛事 - 赛事详情 - 选择赛果1
     */
    public static final String basketballDetailBetHaibi1 = "basketball_detail_bet_haibi1";
    /**
     * 篮球 - 竞彩赛事 - 赛事详情 - 选择赛果2
     */
    public static final String basketballDetailBetHaibi2 = "basketball_detail_bet_haibi2";
    /**
     * 篮球 - 竞彩赛事 - 赛事详情 - 选择赛果3
     */
    public static final String basketballDetailBetHaibi3 = "basketball_detail_bet_haibi3";
    /**
     * 篮球 - 竞彩赛事 - 赛事详情 - 选择赛果4
     */
    public static final String basketballDetailBetHaibi4 = "basketball_detail_bet_haibi4";
    /**
     * 竞彩赛事 - 篮球 - 赛事详情 - 点击"胜负/让分胜负"
     */
    public static final String basketballDetailBetH5 = "basketball_detail_bet_h5";
    /**
     * 竞彩赛事 - 篮球 - 赛事详情 - 点击"更多"(跳转至"胜负/让分胜负")
     */
    public static final String basketballDetailMoreBetH5 = "basketball_detail_more_bet_h5";
    /**
     * 竞彩赛事 - 篮球 - 赛事详情 - 点击"竞彩"(弹出"胜负/让分胜负"弹窗)
     */
    public static final String basketballDetailBetNew = "basketball_detail_bet_new";
    /**
     * 全场 - 赛程 - 详情 - 点击纠错按钮
     */
    public static final String matchDetailCorrectDataError = "match_detail_correct_data_error";
    /**
     * 点击切换到当前赛事Tab-电竞
     */
    public static final String esportStayCurrent = "esport_stay_current";
    /**
     * 点击切换到完场赛事Tab-电竞
     */
    public static final String esportStayFinished = "esport_stay_finished";
    /**
     * 点击切换到赛程Tab-电竞
     */
    public static final String esportStaySchedule = "esport_stay_schedule";
    /**
     * 点击切换到关注Tab-电竞
     */
    public static final String esportStayFollowed = "esport_stay_followed";
    /**
     * 点击跳转到设置-电竞
     */
    public static final String esportSetting = "esport_setting";
    /**
     * 点击广告banner-电竞
     */
    public static final String esportBanner = "esport_banner";
    /**
     * 电竞 - 当前赛程 - 赛事详情 - 来源 - 详情
     */
    public static final String esportDetailFromCurrent = "esport_detail_from_current";
    /**
     * 电竞 - 完场赛事 - 赛事详情 - 来源 - 详情
     */
    public static final String esportDetailFromFinished = "esport_detail_from_finished";
    /**
     * 电竞 - 当前赛事Tab - 已关注 - 来源 - 详情
     */
    public static final String esportDetailFromFollowed = "esport_detail_from_followed";
    /**
     * 电竞 - 赛程Tab - 来源 - 详情
     */
    public static final String esportDetailFromSchedule = "esport_detail_from_schedule";
    /**
     * 今日大神标签
     */
    public static final String disTab = "dis_tab";
    /**
     * 按回报率排序点击
     */
    public static final String matchRecommendSortReturnRate = "match_recommend_sort_return_rate";
    /**
     * 按开赛时间排序点击
     */
    public static final String matchRecommendSortTime = "match_recommend_sort_time";
    /**
     * 数据库Tab
     */
    public static final String dataBankTab = "data_bank_tab";
    /**
     * 数据库-索引点击
     */
    public static final String dataBankIndex = "data_bank_index";
    /**
     * 首次数据库赛事-新增跳转
     */
    public static final String dataBankAdd = "data_bank_add";
    /**
     * 非首次数据库赛事-关注联赛跳转
     */
    public static final String dataBankMatchFollowAdd = "data_bank_match_follow_add";
    /**
     * 球队主页Tab-新闻按钮点击
     */
    public static final String teamHomeTabNews = "team_home_tab_news";
    /**
     * 球队主页Tab-球员按钮点击
     */
    public static final String teamHomeTabPlayer = "team_home_tab_player";
    /**
     * 球队主页Tab-已赛按钮点击
     */
    public static final String teamHomeTabSchedule = "team_home_tab_schedule";
    /**
     * 球队主页Tab-数据按钮点击
     */
    public static final String teamHomeTabData = "team_home_tab_data";
    /**
     * 球队主页-关注点击
     */
    public static final String teamHomeFollow = "team_home_follow";
    /**
     * 球队主页-取关点击
     */
    public static final String teamHomeUnfollow = "team_home_unfollow";
    /**
     * 球队主页-一键关注点击
     */
    public static final String teamMatchOnekeyFollow = "team_match_onekey_follow";
    /**
     * 球队主页-一键取关点击
     */
    public static final String teamMatchOnekeyCancelFollow = "team_match_onekey_cancel_follow";
    /**
     * hi吧Tab
     */
    public static final String hiBaTab = "hi_ba_tab";
    /**
     * 群聊-点击输入控件-表情
     */
    public static final String chatInputEmoticon = "chat_input_emoticon";
    /**
     * 群聊-点击输入控件-礼物
     */
    public static final String chatInputGift = "chat_input_gift";
    /**
     * 群聊-点击输入控件-更多
     */
    public static final String chatInputMore = "chat_input_more";
    /**
     * 群聊-点击更多功能按钮-图片
     */
    public static final String chatMorePicture = "chat_more_picture";
    /**
     * 群聊-点击更多功能按钮-分享
     */
    public static final String chatMoreShare = "chat_more_share";
    /**
     * 群聊-点击更多功能按钮-红包
     */
    public static final String chatMoreRedPacket = "chat_more_red_packet";
    /**
     * 群聊-点击更多功能按钮-直播
     */
    public static final String chatMoreLive = "chat_more_live";
    /**
     * 群聊-点击更多功能按钮-在线客服
     */
    public static final String chatMoreCustomerService = "chat_more_customer_service";
    /**
     * 群聊-点击更多功能按钮-黑名单
     */
    public static final String chatMoreBlackList = "chat_more_black_list";
    /**
     * 群聊-点击发送按钮
     */
    public static final String chatMessageSend = "chat_message_send";
    /**
     * 群聊-点击重新发送按钮
     */
    public static final String chatMessageSendAgain = "chat_message_send_again";
    /**
     * 查看支付用户列表
     */
    public static final String newsPaidUserList = "news_paid_user_list";
    /**
     * 点击推荐tab 综合
     */
    public static final String personalRecommendTabAll = "personal_recommend_tab_all";
    /**
     * 点击推荐tab 足球
     */
    public static final String personalRecommendTabFootball = "personal_recommend_tab_football";
    /**
     * 点击推荐tab 篮球
     */
    public static final String personalRecommendTabBasketball = "personal_recommend_tab_basketball";
    /**
     * 点击 足球 竞彩推荐模块
     */
    public static final String personalRecommendFootballJc = "personal_recommend_football_jc";
    /**
     * 点击 足球 推荐模块
     */
    public static final String personalRecommendFootballRecommend = "personal_recommend_football_recommend";
    /**
     * 点击 篮球 竞彩推荐模块
     */
    public static final String personalRecommendBasketballJc = "personal_recommend_basketball_jc";
    /**
     * 点击 篮球 推荐模块
     */
    public static final String personalRecommendBasketballRecommend = "personal_recommend_basketball_recommend";
    /**
     * 点击 分享
     */
    public static final String personalShare = "personal_share";
    /**
     * 点击 足球 推荐发布 竞彩推荐
     */
    public static final String footballDetailRecommendPublishJc = "football_detail_recommend_publish_jc";
    /**
     * 点击 足球 推荐发布 让球推荐
     */
    public static final String footballDetailRecommendPublishRecommend = "football_detail_recommend_publish_recommend";
    /**
     * 点击 足球 推荐发布 关闭按钮
     */
    public static final String footballDetailRecommendPublishClose = "football_detail_recommend_publish_close";
    /**
     * 点击 足球 直播区域
     */
    public static final String footballDetailAnimationLive = "football_detail_animation_live";
    /**
     * 点击 篮球 直播区域
     */
    public static final String basketballDetailAnimationLive = "basketball_detail_animation_live";
    /**
     * 发布类型选择界面点击 篮球-推荐
     */
    public static final String basketballDetailRecommendArticlePublish = "basketball_detail_recommend_article_publish";
    /**
     * 点击 篮球 推荐发布 竞彩推荐
     */
    public static final String basketballDetailRecommendPublishJc = "basketball_detail_recommend_publish_jc";
    /**
     * 点击 篮球 推荐发布 让分推荐
     */
    public static final String basketballDetailRecommendPublishRecommend = "basketball_detail_recommend_publish_recommend";
    /**
     * 点击 篮球 推荐发布 关闭按钮
     */
    public static final String basketballDetailRecommendPublishClose = "basketball_detail_recommend_publish_close";
    /**
     * 篮球方案预览
     */
    public static final String basketballArticlePreview = "basketball_article_preview";
    /**
     * 篮球方案发布
     */
    public static final String basketballArticlePublish = "basketball_article_publish";
    /**
     * 文章发布类型选择界面关闭点击
     */
    public static final String articlePublishTypeSelectClose = "article_publish_type_select_close";
    /**
     * 文章发布足球赛程列表点击
     */
    public static final String articlePublishFootballSelectList = "article_publish_football_select_list";
    /**
     * 文章发布篮球赛程列表点击
     */
    public static final String articlePublishBasketballSelectList = "article_publish_basketball_select_list";
    /**
     * 点击资讯Tab-banner(更多关注窗口)
     */
    public static final String jihaiNewsBanner = "jihai_news_banner";
    /**
     * 点击关注banner(添加栏目)
     */
    public static final String newsAuthorAddBanner = "news_author_add_banner";
    /**
     * 点击资讯Tab－浮动按钮十赢大奖(十赢大奖wap页)
     */
    public static final String newsTenWinCub = "news_ten_win_cub";
    /**
     * 切换到我的Tab
     */
    public static final String usrTab = "usr_tab";
    /**
     * 点击 电台列表
     */
    public static final String radioList = "radio_list";
    /**
     * 点击 电台播放
     */
    public static final String radioPlay = "radio_play";
    /**
     * 点击 电台暂停
     */
    public static final String radioStop = "radio_stop";
    /**
     * 点击 电台订阅
     */
    public static final String radioSubscribe = "radio_subscribe";
    /**
     * 点击 大咖入群按钮
     */
    public static final String chatAuthorJoin = "chat_author_join";
    /**
     * 首页-广告弹窗-点击进入
     */
    public static final String homeAdsPopupEnter = "home_ads_popup_enter";
    /**
     * 首页-广告弹窗-点击关闭
     */
    public static final String homeAdsPopupClose = "home_ads_popup_close";
    /**
     * 分享下载有礼广告
     */
    public static final String shareAds = "share_ads";
    /**
     * 授权中奖查看中奖
     */
    public static final String winPrizeWindowLook = "win_prize_window_look";
    /**
     * 开屏广告
     */
    public static final String splashAds = "splash_ads";
    /**
     * hi吧点击图片预览
     */
    public static final String chatMessagePicturePreview = "chat_message_picture_preview";
    /**
     * 图片预览(保存按钮)
     */
    public static final String picturePreviewDownload = "picture_preview_download";
    /**
     * 文章发布成功－hi吧分享入口
     */
    public static final String articlePublishToHiBa = "article_publish_to_hi_ba";
    /**
     * 点击「礼物钱包余额」
     */
    public static final String chatGiftBalanceDetail = "chat_gift_balance_detail";
    /**
     * 点击赠送礼物
     */
    public static final String chatGiftSend = "chat_gift_send";
    /**
     * 点击连赠按钮
     */
    public static final String chatGiftSendContinuity = "chat_gift_send_continuity";
    /**
     * 点击提前提醒
     */
    public static final String chatRedPacketRainRemind = "chat_red_packet_rain_remind";
    /**
     * 点击关闭按钮
     */
    public static final String chatRedPacketRainClose = "chat_red_packet_rain_close";
    /**
     * 点击抢红包按钮
     */
    public static final String chatRedPacketRainGet = "chat_red_packet_rain_get";
    /**
     * 点击拆
     */
    public static final String chatRedPacketSplit = "chat_red_packet_split";
    /**
     * 点击「看看别人的手气」
     */
    public static final String chatRedPacketLookOthers = "chat_red_packet_look_others";
    /**
     * 点击查看详情
     */
    public static final String chatRedPacketLookDetail = "chat_red_packet_look_detail";
    /**
     * 点击「塞进红包」
     */
    public static final String chatRedPacketSend = "chat_red_packet_send";
    /**
     * 点击底部拆按钮(点击任意区域都将触发拆按钮事件)
     */
    public static final String chatRedPacketBottomWait = "chat_red_packet_bottom_wait";
    /**
     * 点击红包详情页-红包记录列表-点击用户item
     */
    public static final String chatRedPacketDetailRecord = "chat_red_packet_detail_record";
    /**
     * 点击红包详情页-手气红包-查看文章列表
     */
    public static final String chatRedPacketDetailArticle = "chat_red_packet_detail_article";
    /**
     * 点击popup-复制按钮
     */
    public static final String chatMessagePopupCopy = "chat_message_popup_copy";
    /**
     * 点击popup-举报按钮
     */
    public static final String chatMessagePopupReport = "chat_message_popup_report";
    /**
     * 点击dialog-举报
     */
    public static final String chatMessageDialogReport = "chat_message_dialog_report";
    /**
     * 点击底部banner-跳转到指定h5
     */
    public static final String chatBanner = "chat_banner";
    /**
     * 点击底部banner-跳转到足球h5
     */
    public static final String chatBannerFootball = "chat_banner_football";
    /**
     * 点击底部banner-跳转到篮球h5
     */
    public static final String chatBannerBasketball = "chat_banner_basketball";
    /**
     * 点击群聊-点击屏蔽按钮
     */
    public static final String chatUserShield = "chat_user_shield";
    /**
     * 点击群聊-点击关注按钮
     */
    public static final String chatUserFollow = "chat_user_follow";
    /**
     * 点击群聊-点击个人详情
     */
    public static final String chatUserPage = "chat_user_page";
    /**
     * 点击hi吧主页-点击电台列表
     */
    public static final String chatRadioList = "chat_radio_list";

    /**
     * 点击关于极嗨
     */
    public static final String usrAboutJihaiCurrent = "usr_about_jihai_current";
    /**
     * 点击账号安全
     */
    public static final String usrAccountSafeCurrent = "usr_account_safe_current";
    /**
     * 点击绑定手机号
     */
    public static final String usrBoundCellphonenoCurrent = "usr_bound_cellphoneno_current";
    /**
     * 点击绑定qq
     */
    public static final String usrBoundQqCurrent = "usr_bound_qq_current";
    /**
     * 点击绑定微信
     */
    public static final String usrBoundWechatCurrent = "usr_bound_wechat_current";
    /**
     * 点击通用设置
     */
    public static final String usrCommonCurrent = "usr_common_current";
    /**
     * 点击关注我的banner
     */
    public static final String usrFansCurrentFromCurrent = "usr_fans_current_from_current";
    /**
     * 点击我说过banner
     */
    public static final String usrMySpeak = "usr_my_speak";
    /**
     * 点击编辑个人信息页面头像
     */
    public static final String usrHeadCurrent = "usr_head_current";
    /**
     * 点击邀请好友banner
     */
    public static final String usrInviteFriendCurrent = "usr_invite_friend_current";
    /**
     * 点击赞过我的banner
     */
    public static final String usrLikeMeCurrent = "usr_like_me_current";
    /**
     * 点击帐号安全中退出
     */
    public static final String usrLoginOutCurrent = "usr_login_out_current";
    /**
     * 点击密码管理
     */
    public static final String usrPasswordManagerCurrent = "usr_password_manager_current";
    /**
     * 点击推送提醒
     */
    public static final String usrPushWarnCurrent = "usr_push_warn_current";
    /**
     * 点击回复我banner
     */
    public static final String usrReplyMeCurrent = "usr_reply_me_current";
    /**
     * 点击我推荐过banner
     */
    public static final String usrRecommentFromCurrent = "usr_recomment_from_current";
    /**
     * 点击发说说FAB
     */
    public static final String usrSpeakCurrent = "usr_speak_current";
    /**
     * 点击我的奖励
     */
    public static final String usrMyReward = "usr_my_reward";
    /**
     * 点击我的付费阅读
     */
    public static final String usrMyPayRead = "usr_my_pay_read";
    /**
     * 点击建议反馈Banner
     */
    public static final String usrSuggentionFeedbackCurrent = "usr_suggention_feedback_current";
}
