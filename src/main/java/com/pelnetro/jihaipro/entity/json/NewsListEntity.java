/*
 * Maps a paged news-list JSON response onto nested plain objects, then passes the parsed items to
 * NewsListUtils.setItemTypes before returning them. NewsListEntity carries a NewsList as its data.
 * NewsList holds the items, paging metadata, a list of UserStarItem, a NewsTalentData block and a
 * count. NewsTalentData groups four lists of NewsTalentItem with a NewsTalentUrl that has one
 * string per list. NewsItem nests UserInfoItem, NewsMatchInfoItem and JumpInfoItem, and can make
 * shallow copies of itself through clone.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.NewsListUtils;

import java.util.List;

/**
 * The type argument binds the base class's data to NewsList, so getData() on a parsed entity gives
 * a NewsList without a cast.
 */
public class NewsListEntity extends BasePagingEngity<NewsListEntity.NewsList> {
    /**
     * Returns the parsed entity, or null when Gson yields null, which it does for a null or empty
     * string. The two null checks let a response with no data object come back untouched instead
     * of throwing before the item step.
     */
    @Override
    public IEntity parse(String jsonData) {
        NewsListEntity listEntity = GsonFactory.getGson().fromJson(jsonData, NewsListEntity.class);
        if (listEntity!=null){
             NewsList data=listEntity.getData();
            if(data!=null){
                // Items are post-processed in place on the same list the entity holds. When the
                // response has no items key, getItems() is null and that null is what setItemTypes
                // receives.
                NewsListUtils.setItemTypes(data.getItems());
            }
        }
        return listEntity;
    }
    /**
     * Payload of one page. Gson fills these fields by name from the data object, so any key the
     * response leaves out stays null, or 0 for jihaiNum.
     */
    public static class NewsList {

        private List<NewsItem> items;
        private PagingData _meta;
        /**
         * Its elements are UserStarItem, the same type NewsItem uses for hotAuthorItems.
         */
        private List<UserStarItem> ten_win_club;//连中10串达人
        public List<NewsItem> getItems() {
            return items;
        }

        public void setItems(List<NewsItem> items) {
            this.items = items;
        }

        public PagingData get_meta() {
            return _meta;
        }

        public void set_meta(PagingData _meta) {
            this._meta = _meta;
        }

        public List<UserStarItem> getTen_win_club() {
            return ten_win_club;
        }

        public void setTen_win_club(List<UserStarItem> ten_win_club) {
            this.ten_win_club = ten_win_club;
        }
        /**推荐页热门推荐**/
        private NewsTalentData daren;
        private int jihaiNum;//期待几率人数

        public NewsTalentData getDaren() {
            return daren;
        }

        public void setDaren(NewsTalentData daren) {
            this.daren = daren;
        }

        public int getJihaiNum() {
            return jihaiNum;
        }

        public void setJihaiNum(int jihaiNum) {
            this.jihaiNum = jihaiNum;
        }
    }
    /**推荐页热门推荐**/
    public static class NewsTalentData {

        private String title;
        /**
         * Unlike its neighbours, type is public and has no getter or setter, so callers read and
         * write the field directly. A missing key leaves it at 0.
         */
        public int type;//0号免费 1号付费 2 号推荐栏头
        /**
         * The four lists return_rate, hit_rate, hit and several_win each pair with the string of
         * the same name in NewsTalentUrl. Any of them can be null when its key is absent.
         */
        private List<NewsTalentItem> return_rate;//回报率
        private List<NewsTalentItem> hit_rate;//命中率
        private List<NewsTalentItem> hit;//命中
        private List<NewsTalentItem> several_win;//连中
        private NewsTalentUrl url;//更多分类url

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<NewsTalentItem> getReturn_rate() {
            return return_rate;
        }

        public void setReturn_rate(List<NewsTalentItem> return_rate) {
            this.return_rate = return_rate;
        }

        public List<NewsTalentItem> getHit_rate() {
            return hit_rate;
        }

        public void setHit_rate(List<NewsTalentItem> hit_rate) {
            this.hit_rate = hit_rate;
        }

        public List<NewsTalentItem> getHit() {
            return hit;
        }

        public void setHit(List<NewsTalentItem> hit) {
            this.hit = hit;
        }

        public List<NewsTalentItem> getSeveral_win() {
            return several_win;
        }

        public void setSeveral_win(List<NewsTalentItem> several_win) {
            this.several_win = several_win;
        }

        public NewsTalentUrl getUrl() {
            return url;
        }

        public void setUrl(NewsTalentUrl url) {
            this.url = url;
        }
    }

    /**
     * Holds one string per list of NewsTalentData under the same four key names, so a list and its
     * string are matched by key rather than by position.
     */
    public static class NewsTalentUrl {

        private String return_rate;//回报率
        private String hit_rate;//命中率
        private String hit;//命中
        private String several_win;//连中

        public String getReturn_rate() {
            return return_rate;
        }

        public void setReturn_rate(String return_rate) {
            this.return_rate = return_rate;
        }

        public String getHit_rate() {
            return hit_rate;
        }

        public void setHit_rate(String hit_rate) {
            this.hit_rate = hit_rate;
        }

        public String getHit() {
            return hit;
        }

        public void setHit(String hit) {
            this.hit = hit;
        }

        public String getSeveral_win() {
            return several_win;
        }

        public void setSeveral_win(String several_win) {
            this.several_win = several_win;
        }
    }

    /**
     * One entry of a NewsTalentData list. uid is kept as a string, and user_info carries the
     * nested profile object, which is null if the entry has none.
     */
    public static class NewsTalentItem {

        private String uid;
        private String v;
        private int type; //类型 0-十串达人 1-我命中的达人
        /**
         * for_sale is an int flag with the same name and comment as in UserStarItem and NewsItem.
         */
        private int for_sale;//着色
        private UserInfoItem user_info;//用户信息

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getFor_sale() {
            return for_sale;
        }

        public void setFor_sale(int for_sale) {
            this.for_sale = for_sale;
        }

        public UserInfoItem getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoItem user_info) {
            this.user_info = user_info;
        }
    }
    /**
     * Element type of NewsList.ten_win_club and of NewsItem.hotAuthorItems. summary_type picks
     * among the label forms listed beside it. hit_max is a string, so it needs parsing before any
     * numeric comparison.
     */
    public static class UserStarItem {

        private int summary_type;//0: recently_ten_win_rate 1.是："标签： 10中9"2.："最高中X" 3.是："连中X串" 4.是，且最高为连中X串 5:标签，高：近期10中6
        private int isFollowed;
        private int for_sale;//着色
        private String hit_max;
        private String uid;//用户id
        private UserInfoItem user_info;//用户信息

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        public int getSummary_type() {
            return summary_type;
        }

        public void setSummary_type(int summary_type) {
            this.summary_type = summary_type;
        }

        public String getHit_max() {
            return hit_max;
        }

        public void setHit_max(String hit_max) {
            this.hit_max = hit_max;
        }

        public int getFor_sale() {
            return for_sale;
        }

        public void setFor_sale(int for_sale) {
            this.for_sale = for_sale;
        }

        public UserInfoItem getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoItem user_info) {
            this.user_info = user_info;
        }
    }


    /**
     * A single row of a news list, also reused by NewsUserFollowDataEntity for its news list. The
     * public fields at the top are read and written directly without accessors. Gson still fills
     * any of them whose name appears as a key in the response.
     */
    public static class NewsItem implements Cloneable{
        /**
         * Besides its own news fields, a NewsItem can carry a list of MatchFasterBetItem, a list
         * of UserStarItem and a NewsTalentData. All three stay null unless the response or other
         * code sets them.
         */
        public List<MatchFasterBetEntity.MatchFasterBetItem> matchCardItems;
        public List<UserStarItem> hotAuthorItems;
        public NewsTalentData talentData;//热门推荐item
        public int authorCount;//前面几个作者
        public boolean isRead;//是否已读,apter使用
        public boolean isSelected;//详情将要删除的时候，编辑模式下使用
        /**
         * itemType and emptyItemType have no accessors. Both stay 0 after fromJson unless the JSON
         * has a key of that name.
         */
        public int itemType;
        public int emptyItemType;
        /**
         * These int codes default to 0 when their key is missing. So an absent seal_status, free
         * or type reads the same as the value the comments list as 0.
         */
        private int seal_status;//封盘状态，0,1,2  开售，即将封盘，已封盘
        private int free;//是否免费 0-免费 1-收费
        private int sales;//	销量
        private int type;//新闻类型 0-txt 1-picture 2-一张图片 3-一张竖屏图片 4-钱包管理专用
        private int topflag;//是否置顶

        private String id;//新闻id
        private String title;//新闻标题
        private String picture_1;//图片1
        private String picture_2;
        private String picture_3;
        private String authorid;//作者id
        /**
         * seriesWin, severalWin and seriesMiss hold counts as strings. Callers must parse them
         * before comparing, and Integer.parseInt throws NumberFormatException on null, empty or
         * non-numeric text.
         */
        private String seriesWin;//连中的串数
        private String severalWin;//中命中的串数
        private String seriesMiss;//连中miss串
        private String betKind;
        private String need_back;//是否需要回传
        private String fee;//费用
        /**
         * status carries numeric codes as text. Compare it by string value, e.g.
         * "3".equals(status), never with ==.
         */
        private String status;//新闻状态（0：未完成；1；待审核；3：已审核；4，废止）
        private String last_ten_return_rate;
        private String last_ten_win_rate;
        private String good_at_league;
        private String good_at_play;
        private String ten_win_club;
        private String picture_list;
        private int isFollowed;
        private int  browsenum;//浏览数量
        private String happened;
        private int for_sale;//着色
        private UserInfoItem user_info;//用户信息
        private NewsMatchInfoItem match_info;//关联比赛信息
        private JumpInfoItem jump_info;
         //"广告 0-正常新闻 1-新闻"
        private int ad_type;
        private String ad_source;
        /**
         * The sense is inverted: 0 shows the item and 1 hides it. A response without is_show
         * leaves the int at 0, so such an item counts as shown.
         */
        private int is_show;  //1.不显示 0.显示

        private int news_num;//最新消息数量

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture_1() {
            return picture_1;
        }

        public void setPicture_1(String picture_1) {
            this.picture_1 = picture_1;
        }

        public String getPicture_2() {
            return picture_2;
        }

        public void setPicture_2(String picture_2) {
            this.picture_2 = picture_2;
        }

        public String getPicture_3() {
            return picture_3;
        }

        public void setPicture_3(String picture_3) {
            this.picture_3 = picture_3;
        }

        public String getAuthorid() {
            return authorid;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public int getBrowsenum() {
            return browsenum;
        }

        public void setBrowsenum(int browsenum) {
            this.browsenum = browsenum;
        }

        public String getHappened() {
            return happened;
        }

        public void setHappened(String happened) {
            this.happened = happened;
        }

        public UserInfoItem getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoItem user_info) {
            this.user_info = user_info;
        }

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public int getTopflag() {
            return topflag;
        }

        public void setTopflag(int topflag) {
            this.topflag = topflag;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public NewsMatchInfoItem getMatch_info() {
            return match_info;
        }

        public void setMatch_info(NewsMatchInfoItem match_info) {
            this.match_info = match_info;
        }

        public String getSeriesWin() {
            return seriesWin;
        }

        public void setSeriesWin(String seriesWin) {
            this.seriesWin = seriesWin;
        }

        public String getSeveralWin() {
            return severalWin;
        }

        public void setSeveralWin(String severalWin) {
            this.severalWin = severalWin;
        }

        public String getSeriesMiss() {
            return seriesMiss;
        }

        public void setSeriesMiss(String seriesMiss) {
            this.seriesMiss = seriesMiss;
        }

        public String getBetKind() {
            return betKind;
        }

        public void setBetKind(String betKind) {
            this.betKind = betKind;
        }

        public String getNeed_back() {
            return need_back;
        }

        public void setNeed_back(String need_back) {
            this.need_back = need_back;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public JumpInfoItem getJump_info() {
            return jump_info;
        }

        public void setJump_info(JumpInfoItem jump_info) {
            this.jump_info = jump_info;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getAd_type() {
            return ad_type;
        }

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }

        public String getAd_source() {
            return ad_source;
        }

        public void setAd_source(String ad_source) {
            this.ad_source = ad_source;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getLast_ten_return_rate() {
            return last_ten_return_rate;
        }

        public void setLast_ten_return_rate(String last_ten_return_rate) {
            this.last_ten_return_rate = last_ten_return_rate;
        }

        public String getLast_ten_win_rate() {
            return last_ten_win_rate;
        }

        public void setLast_ten_win_rate(String last_ten_win_rate) {
            this.last_ten_win_rate = last_ten_win_rate;
        }

        public String getGood_at_league() {
            return good_at_league;
        }

        public void setGood_at_league(String good_at_league) {
            this.good_at_league = good_at_league;
        }

        public String getGood_at_play() {
            return good_at_play;
        }

        public void setGood_at_play(String good_at_play) {
            this.good_at_play = good_at_play;
        }

        public String getTen_win_club() {
            return ten_win_club;
        }

        public void setTen_win_club(String ten_win_club) {
            this.ten_win_club = ten_win_club;
        }

        public int getFor_sale() {
            return for_sale;
        }

        public void setFor_sale(int for_sale) {
            this.for_sale = for_sale;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public int getSeal_status() {
            return seal_status;
        }

        public void setSeal_status(int seal_status) {
            this.seal_status = seal_status;
        }

        public String getPicture_list() {
            return picture_list;
        }

        public void setPicture_list(String picture_list) {
            this.picture_list = picture_list;
        }

        public int getNews_num() {
            return news_num;
        }

        public void setNews_num(int news_num) {
            this.news_num = news_num;
        }


        /**
         * Object.clone makes a shallow copy. Primitives and references are copied, so lists and
         * nested objects such as user_info, match_info and matchCardItems are shared between the
         * copy and the original. Setting isSelected or isRead on the copy leaves the original
         * unchanged, but adding to the copy's matchCardItems list changes the original's too.
         */
        @Override
        public Object clone() {
             NewsItem info = null;
            try {
                info = (NewsItem) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                info = this;
            }
            return info;
        }
    }


    /**
     * Nested jump_info object of a NewsItem. jumptype is an int code, and params stays an unparsed
     * string for whatever reads it.
     */
    public static class JumpInfoItem {

        private String url;
        private String code;
        private int jumptype;
        private String params;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getJumptype() {
            return jumptype;
        }

        public void setJumptype(int jumptype) {
            this.jumptype = jumptype;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }
    }

    /**
     * The match linked to a news item. Identifiers and the match time stay strings as sent, and
     * isWin is the only int, defaulting to 0 when absent.
     */
    public static class NewsMatchInfoItem {

        private String jc;//交叉
        private String jcId;//交叉Match列表下标
        private String matchTime;//比赛时间
        private String leagueID;//联赛ID
        private String homeNameJ;//主队中文名
        private String awayNameJ;//客队中文名
        private String leagueNameJ;//联赛中文名
        private String matchID;//比赛id
        private String homeTeamIcon;
        /**
         * The field name keeps its capital C, so under Gson's default naming it is filled from a
         * key spelled Color. The accessors are still named getColor and setColor.
         */
        private String Color;//比赛结果颜色标示，win:胜红色(0xFFD22416)/平绿色(0xFF2BB868) /负黑色(0xFF281F23) lost:胜黑色(0xFF281F23)/平绿色(0xFF2BB868) /负红色(0xFFD22416)
        private String awayTeamIcon;
        private int isWin;//是否胜利

        public String getLeagueID() {
            return leagueID;
        }

        public void setLeagueID(String leagueID) {
            this.leagueID = leagueID;
        }

        public String getLeagueNameJ() {
            return leagueNameJ;
        }

        public void setLeagueNameJ(String leagueNameJ) {
            this.leagueNameJ = leagueNameJ;
        }

        public String getHomeNameJ() {
            return homeNameJ;
        }

        public void setHomeNameJ(String homeNameJ) {
            this.homeNameJ = homeNameJ;
        }

        public String getAwayNameJ() {
            return awayNameJ;
        }

        public void setAwayNameJ(String awayNameJ) {
            this.awayNameJ = awayNameJ;
        }

        public String getHomeTeamIcon() {
            return homeTeamIcon;
        }

        public void setHomeTeamIcon(String homeTeamIcon) {
            this.homeTeamIcon = homeTeamIcon;
        }

        public String getAwayTeamIcon() {
            return awayTeamIcon;
        }

        public void setAwayTeamIcon(String awayTeamIcon) {
            this.awayTeamIcon = awayTeamIcon;
        }

        public String getMatchID() {
            return matchID;
        }

        public void setMatchID(String matchID) {
            this.matchID = matchID;
        }

        public String getJc() {
            return jc;
        }

        public void setJc(String jc) {
            this.jc = jc;
        }

        public String getJcId() {
            return jcId;
        }

        public void setJcId(String jcId) {
            this.jcId = jcId;
        }

        public String getMatchTime() {
            return matchTime;
        }

        public void setMatchTime(String matchTime) {
            this.matchTime = matchTime;
        }

        public int getIsWin() {
            return isWin;
        }

        public void setIsWin(int isWin) {
            this.isWin = isWin;

        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            Color = color;
        }
    }
}
