/*
 * Builds one mixed list of header rows, followed-author rows, hot-author rows and news rows, each
 * wrapped in a FollowListItem whose type picks both the view type and the bind branch in getView.
 * setFollowData assembles a "my follows" header, the followed authors and, if news exist, a news
 * header plus news rows, then hands the whole list to replaceAll. setHotUserData builds hot-author
 * rows, either led by a header and given to replaceAll or without one and given to addAll. News
 * rows are not drawn here but by an inner NewsListAdapter, which also gets the news click callback
 * and read marking, while header and author clicks reach the inherited itemClickListener through
 * PositionClickListener.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.NormalGroup;
import com.pelnetro.jihaipro.entity.json.NewsColumnFollowUserEntity;
import com.pelnetro.jihaipro.entity.json.NewsColumnFollowUserEntity.NewsColumnFollowUserItem;
import com.pelnetro.jihaipro.entity.json.NewsColumnUserListEntity;
import com.pelnetro.jihaipro.entity.json.NewsColumnUserListEntity.NewsColumnUserItem;
import com.pelnetro.jihaipro.entity.json.NewsListEntity.NewsItem;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.entity.json.UserInfoItem;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.listener.PositionClickListener.PositionClickCallback;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.NewsListUtils;
import com.pelnetro.jihaipro.view.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class NewsFollowListAdapter extends BaseListAdapter<NewsFollowListAdapter.FollowListItem>
{
    /**
     * View type ids 16 to 19 are reserved for this adapter's own rows; news rows use their own
     * itemType, which must stay outside this set or getView will draw them as a header or author
     * row.
     */
    public final static int MY_FOLLOW_TITLE_TYPE = 17;
    public final static int FOLLOW_USER_TYPE = 18;
    public final static int HOT_USER_TYPE = 19;
    /**
     * Android requires every value from getItemViewType to lie in 0 to getViewTypeCount() - 1, so
     * 20 covers the reserved ids up to 19 and any news itemType below 16.
     */
    private final static int VIEW_TYPE_COUNT = 20; // 枚举类型数量
    private final static int NEWS_TITLE_TYPE = 16;
    /**
     * Resolved once per adapter and used as the avatar ring color for both kinds of author row.
     */
    private final int avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);
    /**
     * Built with a null list and used here only to create and bind news rows, route their clicks
     * and mark them read.
     */
    private NewsListAdapter newsAdapter = new NewsListAdapter(null);

    public NewsFollowListAdapter(List<FollowListItem> data)
    {
        super(data);
    }

    @Override
    public int getItemViewType(int position)
    {
        // A null item yields type 0, which getView sends to the default branch; with no news item
        // there it falls back to the plain default layout.
        FollowListItem bean = getItem(position);
        if (bean != null) {
            return bean.type;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);
        View view;
        FollowListItem item = data.get(position);
        switch (type)
        {
            case NEWS_TITLE_TYPE:
                // A recycled view can be reused as is, because each header type has its own layout
                // and ListView only recycles views within the same view type.
                if (convertView == null)
                    view = inflater.inflate(R.layout.item_news_follow_title, null);
                else
                    view = convertView;
                if (item != null) {
                    ViewHelper.setText(view, R.id.tv_title, item.title);
                }
                break;
            case MY_FOLLOW_TITLE_TYPE:
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.item_news_follow_my_follow_title, null);
                view = convertView;
                if (item != null) {
                    ViewHelper.setText(view, R.id.tv_title, item.title);
                    // Shows the count in full-width brackets, e.g. followCount 12 gives "（12）".
                    ViewHelper.setTextOrInvisible(view,R.id.tv_sub_title,"（"+item.followCount+"）");
                    View moreView = ViewHelper.findView(view,R.id.linear_more);
                    if(moreView!=null){
                        // The "more" link reports this header row's position and item to the same
                        // itemClickListener that hot-author follow taps use, so a listener must
                        // check the item's type to tell them apart.
                        moreView.setOnClickListener(new PositionClickListener<FollowListItem>(position, item, itemClickListener));
                    }
                }
                break;
            case FOLLOW_USER_TYPE:
                view = bindFollowUserView(position,convertView,parent,item);
                break;
            case HOT_USER_TYPE:
                view = bindHotUserView(position,convertView,parent,item);
                break;
            default:
                view = convertView;
                if (item != null) {
                    NewsItem newsItem = item.newsItem;
                    if (newsItem != null) {
                        // Delegates with the row's type, which for news rows is the news item's
                        // own itemType copied in addNewsItems.
                        view = newsAdapter.createItemView(position, view, parent, item.type, newsItem);
                    }
                }
                // Covers rows without a news item and a null result from createItemView, so this
                // branch never returns null.
                if (view == null) {
                    view = inflater.inflate(R.layout.item_news_list_default, parent,false);
                }
                break;
        }
        return view;
    }

    /**
     * Binds a followed-author row from item.followUser: avatar, JiHaiHao badge and level, for_sale
     * badge, nickname, latest title and relative update time. If the item or its followUser is
     * null, the inflated or recycled view is returned unchanged.
     */
    private View bindFollowUserView(int position, View convertView, ViewGroup parent, FollowListItem item)
    {
        View view;
        if (convertView == null)
            view = inflater.inflate(R.layout.item_news_column_user_follow, parent,false);
        else
            view = convertView;
        if (item != null) {
            if (item.followUser!= null) {
                NewsColumnFollowUserItem columnFollowUserItem = item.followUser;
                ViewHelper.setImageUrlWithSizesAndFlag(view, R.id.iv_avatar, columnFollowUserItem.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);
                View levelFlagView = ViewHelper.findView(view, R.id.level_flag);
                ImageView jihaihaoLevelView = (ImageView) ViewHelper.findView(view, R.id.jihaihao_level);
                TextView jihaihaoStateView = (TextView) ViewHelper.findView(view, R.id.jihaihao_state);
                // This layout has no separate JiHaiHao container, so null goes in the first view
                // slot, unlike UserFollowListAdapter, which passes its ji_hai_hao view there.
                User.setJiHaiHaoAndLevel(null, jihaihaoLevelView, levelFlagView, columnFollowUserItem.getMp(), columnFollowUserItem.getMp_rank(), columnFollowUserItem.getIsv(), jihaihaoStateView);
                TextView redBadgeView = (TextView) ViewHelper.findView(view, R.id.tv_hint_count);
                // Passes 99 as the badge cap and "99+" as its overflow text, the same pair used by
                // every badge in these adapters.
                NewsListUtils.setRedBadge(redBadgeView,columnFollowUserItem.getFor_sale(),99,"99+");
                ViewHelper.setText(view, R.id.tv_nickname, columnFollowUserItem.getNickname());
                ViewHelper.setText(view, R.id.tv_title, columnFollowUserItem.getFinal_title());
                ViewHelper.setText(view, R.id.tv_update_time, DateUtils.formatRelativeDateTime(columnFollowUserItem.getFinal_time()));
            }
        }
        return view;
    }

    /**
     * Binds a hot-author row from item.hotUser and its user_info, plus a follow toggle icon; if
     * the item, hotUser or user_info is null, the inflated or recycled view is returned without
     * changes.
     */
    private View bindHotUserView(int position, View convertView, ViewGroup parent, FollowListItem item)
    {
        View view;
        if (convertView == null)
            view = inflater.inflate(R.layout.item_news_column_user_hot, parent,false);
        else
            view = convertView;
        if (item != null) {
            if (item.hotUser!= null) {
                NewsColumnUserItem hotUser = item.hotUser;
                if (hotUser.getUser_info() != null) {
                    UserInfoItem userInfoItem = hotUser.getUser_info();
                    ViewHelper.setImageUrlWithSizesAndFlag(view, R.id.iv_avatar, userInfoItem.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);
                    ImageView jihaihaoLevelView = (ImageView) ViewHelper.findView(view, R.id.jihaihao_level);
                    View levelFlagView = ViewHelper.findView(view, R.id.level_flag);
                    // This overload also takes the user's level, which the followed-author row
                    // does not pass.
                    User.setJiHaiHaoAndLevel(jihaihaoLevelView, userInfoItem.getMp(), userInfoItem.getMp_rank(), levelFlagView, userInfoItem.getLevel());
                    ViewHelper.setText(view, R.id.tv_nickname, userInfoItem.getNickname());
                    TextView redBadgeView = (TextView) ViewHelper.findView(view, R.id.tv_hint_count);
                    NewsListUtils.setRedBadge(redBadgeView, hotUser.getFor_sale(), 99, "99+");
                    ViewHelper.setText(view, R.id.tv_title, hotUser.getFinal_title());

                    IconTextView iconTextView = (IconTextView) ViewHelper.findView(view, R.id.icon_tv_follow);

                    // Hides the follow icon on the signed-in user's own column, and INVISIBLE
                    // keeps its space so the row layout does not shift; an empty author_id never
                    // matches, so the icon then shows.
                    if (!TextUtils.isEmpty(hotUser.getAuthor_id()) && hotUser.getAuthor_id().equals(UserSession.getUid())) {
                        iconTextView.setVisibility(View.INVISIBLE);
                    } else {
                        iconTextView.setVisibility(View.VISIBLE);
                        // isFollowed of 1 shows the already-followed icon; any other value,
                        // including 0, shows the add-follow icon.
                        if (hotUser.getIsFollowed() == 1) {
                            iconTextView.setIconText(R.string.ic_has_follow_new);
                        } else {
                            iconTextView.setIconText(R.string.ic_add_follow_new);
                        }
                    }
                    // When a listener exists, each bind replaces the icon's click listener with
                    // one holding the current position and item.
                    if(itemClickListener!=null){
                        iconTextView.setOnClickListener(new PositionClickListener<FollowListItem>(position, item, itemClickListener));
                    }
                }
            }
        }
        return view;
    }

    /**
     * Clicks on news rows are handled inside the inner NewsListAdapter, so their callback is
     * forwarded there instead of going through itemClickListener.
     */
    public void setItemCallback(PositionClickCallback<NewsItem> callback) {
        if (newsAdapter != null) {
            newsAdapter.setOnItemClickListener(callback);
        }
    }

    /**
     * Returns whatever the inner adapter's markRead reports, or false when there is no inner
     * adapter.
     */
    public boolean markNewsItemReaded(NewsItem item,boolean pressed){
        boolean changed = false;
        if (newsAdapter != null) {
            changed = newsAdapter.markRead(item, pressed);
        }
        return changed;
    }

    /**
     * 设置数据
     */
    public void setFollowData(List<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> followData,int totalFollowCount,List<NewsItem> newsItemListData){
        // Null or empty follow data leaves the current rows untouched instead of clearing them,
        // and the news list is then ignored even if it has items.
        if(followData==null||followData.isEmpty()) return;

        List<FollowListItem> list = new ArrayList<FollowListItem>();

        FollowListItem titleItem = new FollowListItem(MY_FOLLOW_TITLE_TYPE, AppUtils.getStringRes(R.string.followed_author));
        // The header shows the totalFollowCount argument, not followData.size(), so a page of 5
        // authors can sit under a header reading （30）.
        titleItem.followCount = totalFollowCount;
        list.add(titleItem);

        addFollowUsers(list, followData);

        // The news header and rows are added only when there is at least one news item, so no
        // empty section header appears.
        if (newsItemListData != null && !newsItemListData.isEmpty())
        {
            titleItem = new FollowListItem(NEWS_TITLE_TYPE, "关注作者最新发布的文章");
            list.add(titleItem);
            addNewsItems(list,newsItemListData);
        }
        // The list, in the order header, authors, then the optional news section, is handed to
        // replaceAll in one call.
        replaceAll(list);
    }

    private void addFollowUsers(List<FollowListItem> list,List<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> followData){
        FollowListItem item;
        for (NewsColumnFollowUserEntity.NewsColumnFollowUserItem followData1 : followData)
        {
            item = new FollowListItem(FOLLOW_USER_TYPE, null);
            item.followUser = followData1;
            item.hotUser = null;
            item.newsItem = null;
            list.add(item);
        }
    }

    private void addNewsItems(List<FollowListItem> list,List<NewsItem> newsItemListData){
        FollowListItem item;
        for (NewsItem newsItem : newsItemListData)
        {
            // The row type is copied from the news item's itemType, which makes getView route it
            // to the default branch; every element must be non-null, since itemType is read from
            // each.
            item = new FollowListItem(newsItem.itemType, null);
            item.followUser = null;
            item.hotUser = null;
            item.newsItem = newsItem;
            list.add(item);
        }
    }

    /**
     * 设置热门作家数据
     */
    public void setHotUserData(List<NewsColumnUserListEntity.NewsColumnUserItem> hotUsers,boolean showRecommendTitle){
        // Null or empty input returns early, so neither replaceAll nor addAll runs.
        if(hotUsers==null||hotUsers.isEmpty()) return;
        List<FollowListItem> list = new ArrayList<FollowListItem>();
        // showRecommendTitle decides both whether the "热门专栏" header leads the rows and whether
        // they go to replaceAll or to addAll.
        if(showRecommendTitle){
            FollowListItem titleItem = new FollowListItem(NEWS_TITLE_TYPE, "热门专栏");
            list.add(titleItem);
            addHotUsers(list, hotUsers);
            replaceAll(list);
        }else{
            addHotUsers(list, hotUsers);
            addAll(list);
        }
    }

    private void addHotUsers(List<FollowListItem> list,List<NewsColumnUserListEntity.NewsColumnUserItem> hotUsers){
        FollowListItem item;
        for (NewsColumnUserListEntity.NewsColumnUserItem hotUser : hotUsers)
        {
            // newsItem is not assigned here and keeps its default null.
            item = new FollowListItem(HOT_USER_TYPE, null);
            item.followUser = null;
            item.hotUser = hotUser;
            list.add(item);
        }
    }

    @Override
    public int getViewTypeCount()
    {
        return VIEW_TYPE_COUNT;
    }

    /**
     * One list row: type and title come from NormalGroup, and only the payload that matches the
     * type is filled (followCount for the follow header, followUser, hotUser or newsItem), while
     * the rest stay null.
     */
    public static class FollowListItem extends NormalGroup
    {
        public int followCount;
        public NewsColumnFollowUserItem followUser;
        public NewsColumnUserItem hotUser;
        public NewsItem newsItem;

        /**
         * Package-private, so rows are built only by this adapter's set methods or other classes
         * in this package.
         */
        FollowListItem(int type, String title)
        {
            super(type,title);
        }
    }
}
