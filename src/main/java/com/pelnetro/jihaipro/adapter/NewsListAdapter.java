/*
 * Turns a list of NewsItem records into ListView rows for a news feed: articles, match tips, ads,
 * talent rankings, recommended authors and swipeable quick-bet cards. getView reads each item's
 * itemType, and createItemView passes the row to one create method per row kind. Each create
 * method inflates its layout only when no recycled view is given, then runs shared bind helpers
 * such as bindCommonInfo, bindUserInfo, bindTags and bindMatchInfo. Because rows are recycled,
 * these helpers set the visibility of every optional widget on each pass. The show flags, the
 * activity and the user-star listener are adapter-wide state read at bind time, and one
 * talent-list adapter and one quick-bet pager adapter are kept on the instance and shared by all
 * rows of those kinds.
 */
package com.pelnetro.jihaipro.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.LeagueColorHelper;
import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihaipro.activity.news.NewsColumnActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MatchFasterBetEntity.MatchFasterBetItem;
import com.pelnetro.jihaipro.entity.json.NewsListEntity.NewsItem;
import com.pelnetro.jihaipro.entity.json.NewsListEntity.NewsMatchInfoItem;
import com.pelnetro.jihaipro.entity.json.NewsListEntity.NewsTalentData;
import com.pelnetro.jihaipro.entity.json.NewsListEntity.NewsTalentItem;
import com.pelnetro.jihaipro.entity.json.NewsListEntity.NewsTalentUrl;
import com.pelnetro.jihaipro.entity.json.NewsListEntity.UserStarItem;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.entity.json.UserInfoItem;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.NewsListUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.MyViewPager;
import com.pelnetro.jihaipro.view.NoScrollGridView;
import com.pelnetro.jihaipro.view.TextScrollLayout;
import com.pelnetro.jihaipro.view.transformer.DepthPageTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表适配器
 */
public class NewsListAdapter extends BaseDataAdapter<NewsItem> {

    /**
     * Row kinds returned by getItemViewType. Each value must lie between 0 and TYPE_COUNT - 1,
     * because ListView keeps one recycle pool per number. A new row kind therefore needs a new
     * constant and a larger TYPE_COUNT.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_ONE_IMAGE = 1;
    public static final int TYPE_MORE_IMAGE = 2;
    public static final int TYPE_MATCH = 3;
    public static final int TYPE_USER_RECOMMEND = 4;
    public static final int TYPE_MATCH_ALT = 5;
    public static final int TYPE_FASTER_BET = 6;
    public static final int TYPE_ADS_ONE_IMAGE = 7;
    public static final int TYPE_ADS_MORE_IMAGE = 8;
    public static final int TYPE_EMPTY = 9;
    public static final int TYPE_MATCH_RESULT = 10;
    public static final int TYPE_MATCH_RESULT_ALT = 11;
    public static final int TYPE_TALENT_RANK = 12;
    public static final int TYPE_AUTHOR_BANNER = 13;
    public static final int TYPE_SPECIAL = 14;
    public static final int TYPE_ADS_PURE_IMAGE = 15;
    /**
     * One more than the highest type constant; getViewTypeCount returns it.
     */
    public static final int TYPE_COUNT = 16;

    /**
     * Used as height-to-width ratios for ad and special-topic images. TEXT_SCALE_LARGE is also the
     * relative size given to the last character of the return-rate text.
     */
    private static final float TEXT_SCALE_LARGE = 0.40f;
    private static final float TEXT_SCALE_SMALL = 0.28f;


    /**
     * Pixel heights computed once in the constructor from the screen's short side. They are
     * applied to image views only when their rows are first inflated.
     */
    private int adsOneImageHeight;
    private int adsPureImageHeight;
    private int specialImageHeight;

    /**
     * Receives taps on recommended-author cards and their follow icons; while null, those taps do
     * nothing.
     */
    private UserStarActionListener actionListener;

    /**
     * Display switches read at bind time, so a change affects only rows bound afterwards.
     */
    private boolean showStatus = false;
    private boolean showTypeTag = true;
    private boolean showSource = false;
    private boolean showHintCount = true;
    private boolean showFreeTag = false;

    /**
     * Used to start activities and to report analytics from click handlers; it stays null until
     * setActivity is called.
     */
    private Activity activity;
    /**
     * Created lazily by the first talent-rank row and then reused by every such row, so all their
     * grids share one adapter and its data.
     */
    private NewsTalentListAdapter talentAdapter;
    /**
     * Replaced only when a quick-bet row's card list differs from the one it holds; see
     * bindFasterBet.
     */
    private FasterBetPagerAdapter fasterBetAdapter;

    /**
     * These colours are resolved once per adapter instance, because field initializers run before
     * the constructor body.
     */
    private final int avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);
    private final int textBlackColor = AppUtils.getColorRes(R.color.text_black_color);
    private final int textHintColor = AppUtils.getColorRes(R.color.text_hint_color);
    private final int whiteColor = AppUtils.getColorRes(R.color.white);
    private final int mainBlueColor = AppUtils.getColorRes(R.color.main_blue_color);
    private final int textBlueColor = AppUtils.getColorRes(R.color.text_blue_color);
    private final int textRedColor = AppUtils.getColorRes(R.color.text_red_color);
    private final int textGreenColor = AppUtils.getColorRes(R.color.text_green_color);
    private final int textBronzingColor = AppUtils.getColorRes(R.color.text_bronzing_color);

    /**
     * Tag colours chosen from the item's sport type code. recordTagColor is the fallback in
     * bindLeagueTags for codes that are neither football nor basketball.
     */
    private final int footballTagColor = AppUtils.getColorRes(R.color.news_tag_football_color);
    private final int basketballTagColor = AppUtils.getColorRes(R.color.news_tag_basketball_color);
    private final int esportTagColor = AppUtils.getColorRes(R.color.news_tag_esport_color);
    private final int recordTagColor = AppUtils.getColorRes(R.color.news_tag_record_color);

    public NewsListAdapter(List<NewsItem> dataList) {
        super(dataList);

        int length = DisplayUtils.getScreenShortSide();
        // Example: a 1080 px short side, at a density where 28 dp is 84 px, gives (1080 - 84) *
        // 0.40 = 398.4, truncated to 398 px.
        adsOneImageHeight = (int)((length - DisplayUtils.dpToPx(28.0f)) * TEXT_SCALE_LARGE);
        // No margin is subtracted here: a 1080 px side gives 1080 * 0.28 = 302.4, truncated to 302
        // px.
        adsPureImageHeight = (int)(length * TEXT_SCALE_SMALL);
        // Special-topic images share the single-image ad height.
        specialImageHeight = adsOneImageHeight;
    }

    @Override
    public int getItemViewType(int position) {
        NewsItem newsItem = getItem(position);
        // A null item falls back to the text layout. Otherwise the item's own itemType is returned
        // as-is, so whoever builds the list must keep it within the type constants.
        if (newsItem != null) {
            return newsItem.itemType;
        } else  {
            return TYPE_TEXT;
        }

    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Type and item are looked up here and handed to the public createItemView, which can also
        // be called directly with an explicit type.
        return createItemView(position, convertView, container, getItemViewType(position), getItem(position));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setShowStatus(boolean show) {
        showStatus = show;
    }

    /**
     * Also forwarded to the quick-bet pager adapter the next time that adapter is rebuilt.
     */
    public void setShowTypeTag(boolean show) {
        showTypeTag = show;
    }

    /**
     * Lets bindCommonInfo show the author's nickname as the source line.
     */
    public void setShowSource(boolean show) {
        showSource = show;
    }

    /**
     * When off, bindUserInfo hides the for-sale badge instead of filling it.
     */
    public void setShowHintCount(boolean showHintCount) {
        this.showHintCount = showHintCount;
    }

    /**
     * Enables the seal status icon in bindSealStatus.
     */
    public void setShowFreeTag(boolean show) {
        showFreeTag = show;
    }

    /**
     * The two plain match kinds share createMatchView and the two alternate kinds share
     * createMatchResultView; the two differ only in the isOkStat flag they pass to bindMatchView.
     * Any number not listed gets the default layout with no data bound.
     */
    public View createItemView(int position, View convertView, ViewGroup container, int type, NewsItem item) {
        View view = null;
        switch (type) {
            case TYPE_TEXT:
                view = createNoImageView(position, convertView, container, item);
                break;
            case TYPE_ONE_IMAGE:
                view = createOneImageView(position, convertView, container, item);
                break;
            case TYPE_MORE_IMAGE:
                view = createMoreImageView(position, convertView, container, item);
                break;
            case TYPE_MATCH:
            case TYPE_MATCH_RESULT:
                view = createMatchView(position, convertView, container, item);
                break;
            case TYPE_MATCH_ALT:
            case TYPE_MATCH_RESULT_ALT:
                view = createMatchResultView(position, convertView, container, item);
                break;
            case TYPE_USER_RECOMMEND:
                view = createUserRecommendView(position, convertView, container, item);
                break;
            case TYPE_FASTER_BET:
                view = createFasterBetView(position, convertView, container, item);
                break;
            case TYPE_ADS_ONE_IMAGE:
                view = createAdsOneImageView(position, convertView, container, item);
                break;
            case TYPE_ADS_MORE_IMAGE:
                view = createAdsMoreImageView(position, convertView, container, item);
                break;
            case TYPE_EMPTY:
                view = createEmptyView(position, convertView, container, item);
                break;
            case TYPE_TALENT_RANK:
                view = createTalentRankView(position, convertView, container, item);
                break;
            case TYPE_AUTHOR_BANNER:
                view = createAuthorBannerView(position, convertView, container, item);
                break;
            case TYPE_SPECIAL:
                view = createSpecialView(position, convertView, container, item);
                break;
            case TYPE_ADS_PURE_IMAGE:
                view = createAdsPureImageView(position, convertView, container, item);
                break;
            default:
                view = createDefaultView(position, convertView, container);
                break;
        }
        return view;
    }

    //资讯列表项-无图
    protected View createNoImageView(int position, View convertView, ViewGroup container, NewsItem item) {
        // Inflation happens only when there is nothing to recycle. A recycled view already has
        // this layout, because ListView reuses views per view type.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_list_no_image, container, false);
        }
        if (item != null) {
            bindTitle(convertView, item);
            bindCommonInfo(convertView, position, item, true, true);
        }
        return convertView;
    }

    //资讯列表项-单图
    protected View createOneImageView(int position, View convertView, ViewGroup container, NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_list_one_image, container, false);
        }
        if (item != null) {
            bindTitle(convertView, item);

            // Picks the first non-empty picture among 1, 2 and 3. When all are empty, the empty
            // string is passed on to the image helper.
            String url = "";
            if (!TextUtils.isEmpty(item.getPicture_1())) {
                url = item.getPicture_1();
            } else if (!TextUtils.isEmpty(item.getPicture_2())) {
                url = item.getPicture_2();
            } else if (!TextUtils.isEmpty(item.getPicture_3())) {
                url = item.getPicture_3();
            }

            ViewHelper.setImageUrlWithDefault(convertView, R.id.image, url, true);
            bindCommonInfo(convertView, position, item, true, true);
        }
        return convertView;
    }

    //资讯列表项-多图
    protected View createMoreImageView(int position, View convertView, ViewGroup container, NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_list_more_image, container, false);
        }
        if (item != null) {
            bindTitle(convertView, item);

            // Each slot is bound from its own picture field, so an empty field is left to the
            // helper slot by slot.
            ViewHelper.setImageUrlWithDefault(convertView, R.id.image1, item.getPicture_1(), true);
            ViewHelper.setImageUrlWithDefault(convertView, R.id.image2, item.getPicture_2(), true);
            ViewHelper.setImageUrlWithDefault(convertView, R.id.image3, item.getPicture_3(), true);
            bindCommonInfo(convertView, position, item, true, true);
        }
        return convertView;
    }

    //赛事列表项
    protected View createMatchView(int position, View convertView, ViewGroup container, NewsItem item) {
        // isOkStat true selects the win, lose and go state icons and keeps the Jc number hidden.
        return bindMatchView(position, convertView, container, item, true);
    }

    //赛事列表项<备用>
    protected View createMatchResultView(int position, View convertView, ViewGroup container, NewsItem item) {
        // isOkStat false selects the red and black state icons and lets bindMatchInfo show the Jc
        // number.
        return bindMatchView(position, convertView, container, item, false);
    }

    /**
     * Shared binder for all four match row kinds. User info and tags come first. Then either the
     * match section is filled, or every match widget is hidden explicitly so a recycled row shows
     * nothing stale. bindCommonInfo runs last with fee false, because the match section shows its
     * own price.
     */
    private View bindMatchView(int position, View convertView, ViewGroup container, NewsItem item, boolean isOkStat) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_list_match, container, false);
        }
        if (item != null) {
            bindUserInfo(convertView, position, item);//绑定用户信息
            bindTags(convertView, item);
            NewsMatchInfoItem matchItem = item.getMatch_info();
            // Without match info, the text areas become INVISIBLE and keep their space in the
            // layout. The seal, state, return-rate and play-method widgets are removed with GONE.
            if (matchItem != null) {
                //显示赛事，和队伍信息
                ViewHelper.setViewVisibility(convertView, R.id.linear_match_info, View.VISIBLE);
                ViewHelper.setViewVisibility(convertView, R.id.tv_team_info, View.VISIBLE);
                ViewHelper.setViewVisibility(convertView, R.id.linear_news_money, View.VISIBLE);
                // bindMatchInfo sets the league, teams, price and seal widgets. The state binders
                // that follow touch only the state icon and the return-rate block.
                bindMatchInfo(convertView, item, matchItem, isOkStat);
                bindBetPlayMethod(position, convertView, container, item);
                if (isOkStat) {
                    //绑定赛事走势状态
                    bindMatchState(position, convertView, container, item, matchItem);
                } else {
                    //绑定赛事走势状态<备用>
                    bindMatchStateAlt(position, convertView, container, item, matchItem);
                }
            } else {
                //隐藏赛事，和队伍信息
                ViewHelper.setViewVisibility(convertView, R.id.linear_match_info, View.INVISIBLE);
                ViewHelper.setViewVisibility(convertView, R.id.tv_team_info, View.INVISIBLE);
                ViewHelper.setViewVisibility(convertView, R.id.linear_news_money, View.INVISIBLE);

                //隐藏封单状态，和赛事走势状态
                ViewHelper.setViewVisibility(convertView, R.id.iv_seal_status, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.iv_match_state, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.relative_return_rate, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.tv_match_play_method, View.GONE);
            }
            //绑定通用信息
            bindCommonInfo(convertView, position, item, false, true);
        }
        return convertView;
    }

    //用户推荐列表项
    private View createUserRecommendView(int position, View convertView, ViewGroup container, NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_user_recommend, container, false);
        }
        if (item != null) {
            // This row is built entirely from item.hotAuthorItems; see bindUserRecommend.
            bindUserRecommend(convertView, position, item);//绑定用户推荐
        }
        return convertView;
    }

    //Faster Bet列表项
    private View createFasterBetView(int position, View convertView, ViewGroup container, NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_faster_bet, container, false);
        }
        if (item != null) {
            // The pager inside this row is configured on every bind. Its adapter is rebuilt only
            // when the card list changes.
            bindFasterBet(convertView, position, item);
        }
        return convertView;
    }

    //广告单图
    private View createAdsOneImageView(int position, View convertView, ViewGroup container, NewsItem item) {
        if (convertView == null) {
            // The height is forced only on first inflation, because recycled views keep the
            // adjusted layout params.
            convertView = inflater.inflate(R.layout.item_news_list_ads_one_image, container, false);
            //图片大小根据屏幕宽度调整
            ImageView imageView = (ImageView) ViewHelper.findView(convertView, R.id.image);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Skipped when the computed height is not positive, or when the layout already has
            // that height.
            if (adsOneImageHeight > 0 && layoutParams.height != adsOneImageHeight) {
                layoutParams.height = adsOneImageHeight;
                imageView.setLayoutParams(layoutParams);
            }
        }
        if (item != null) {
            // Ads bind their title without the read/unread colouring used for articles.
            ViewHelper.setTextOrHide(convertView, R.id.title, item.getTitle());
            String url = "";
            if (!TextUtils.isEmpty(item.getPicture_1())) {
                url = item.getPicture_1();
            } else if (!TextUtils.isEmpty(item.getPicture_2())) {
                url = item.getPicture_2();
            } else if (!TextUtils.isEmpty(item.getPicture_3())) {
                url = item.getPicture_3();
            }
            // Passes the big default image resource explicitly, using the same first-non-empty
            // picture choice as the single-image article row.
            ViewHelper.setImageUrlWithStyle(convertView, R.id.image, url, R.drawable.default_image_big, true);
            bindAdInfo(convertView, item);
        }
        return convertView;
    }

    //广告多图
    private View createAdsMoreImageView(int position, View convertView, ViewGroup container, NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_list_ads_more_image, container, false);
        }
        if (item != null) {
            ViewHelper.setTextOrHide(convertView, R.id.title, item.getTitle());
            ViewHelper.setImageUrlWithDefault(convertView, R.id.image1, item.getPicture_1(), true);
            ViewHelper.setImageUrlWithDefault(convertView, R.id.image2, item.getPicture_2(), true);
            ViewHelper.setImageUrlWithDefault(convertView, R.id.image3, item.getPicture_3(), true);
            // bindAdInfo sets every bottom-bar widget of the ad row itself, rather than going
            // through bindCommonInfo.
            bindAdInfo(convertView, item);
        }
        return convertView;
    }

    //广告纯图
    private View createAdsPureImageView(int position, View convertView, ViewGroup container, NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_list_ads_pure_image, container, false);
            //图片大小根据屏幕宽度调整
            ImageView imageView = (ImageView) ViewHelper.findView(convertView, R.id.image);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Same first-inflation height rule as the single-image ad, with the pure-image height.
            if (adsPureImageHeight > 0 && layoutParams.height != adsPureImageHeight) {
                layoutParams.height = adsPureImageHeight;
                imageView.setLayoutParams(layoutParams);
            }
        }
        if (item != null) {
            String url = "";
            if (!TextUtils.isEmpty(item.getPicture_1())) {
                url = item.getPicture_1();
            } else if (!TextUtils.isEmpty(item.getPicture_2())) {
                url = item.getPicture_2();
            } else if (!TextUtils.isEmpty(item.getPicture_3())) {
                url = item.getPicture_3();
            }
            ViewHelper.setImageUrlWithStyle(convertView, R.id.image, url, R.drawable.default_image_big, true);
            // The ad label appears only when is_show equals 1; any other value hides it.
            ViewHelper.setViewVisibility(convertView, R.id.tv_news_tag_ads, (item.getIs_show() == 1) ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    //空白列表项
    private View createEmptyView(int position, View convertView, ViewGroup container,NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_list_empty, container, false);
        }
        if (item != null) {
            // Value 1 shows the football empty picture and 2 the basketball one, both with the
            // same hint text. Any other value changes nothing, so the view keeps whatever it
            // showed before.
            switch (item.emptyItemType) {
                case 1:
                    ViewHelper.setImageResource(convertView, R.id.iv_empty_view, R.drawable.empty_football);
                    ViewHelper.setTextResourceAndColor(convertView, R.id.tv_empty, R.string.empty, textHintColor);
                    break;
                case 2:
                    ViewHelper.setImageResource(convertView, R.id.iv_empty_view, R.drawable.empty_basketball);
                    ViewHelper.setTextResourceAndColor(convertView, R.id.tv_empty, R.string.empty, textHintColor);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    //默认item
    private View createDefaultView(int position, View convertView, ViewGroup container) {
        // Used for unknown types; nothing is bound, so the item is ignored.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_list_default, container, false);
        }
        return convertView;
    }

    //达人榜
    private View createTalentRankView(int position, View convertView, ViewGroup container,NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_list_talent_rank_layout, container, false);
        }
        // item must be non-null here. When its talentData is null, the row is returned without
        // binding.
        final NewsTalentData talentData = item.talentData;
        if (talentData != null) {
            ViewHelper.setText(convertView, R.id.tv_rank_title, talentData.getTitle());
            NoScrollGridView gridView = (NoScrollGridView) ViewHelper.findView(convertView, R.id.grid_user_list);
            // The single shared talentAdapter starts with a null list; the radio listener below
            // fills it.
            if (talentAdapter == null) {
                talentAdapter = new NewsTalentListAdapter(null);
            }
            gridView.setAdapter(talentAdapter);
            //头像点击
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NewsTalentItem talentItem = talentAdapter.getItem(position);
                    if (talentItem != null) {
                        //进入达人主页
                        PersonalActivity.start(getActivity(), talentItem.getUid());
                    }
                }
            });
            RadioGroup rgOption = (RadioGroup) ViewHelper.findView(convertView, R.id.rg_rank_option);
            // Each option stores its number in talentData.type (1 return rate, 2 hit rate, 3
            // continue red, 4 recent) and swaps the shared adapter's list. The look-rank button
            // later reads that same type to pick its URL.
            rgOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_option_return_rate://回报率
                            talentData.type = 1;
                            talentAdapter.setRateType(talentData.type);
                            talentAdapter.replaceAll(talentData.getReturn_rate());
                            break;
                        case R.id.rb_option_hit_rat://命中率
                            talentData.type = 2;
                            talentAdapter.setRateType(talentData.type);
                            talentAdapter.replaceAll(talentData.getHit_rate());
                            break;
                        case R.id.rb_option_continue_red://连红
                            talentData.type = 3;
                            talentAdapter.setRateType(talentData.type);
                            talentAdapter.replaceAll(talentData.getHit());
                            break;
                        case R.id.rb_option_recent_date://近期
                            talentData.type = 4;
                            talentAdapter.setRateType(talentData.type);
                            talentAdapter.replaceAll(talentData.getSeveral_win());
                            break;
                    }
                }
            });
            // Clearing first matters because RadioGroup.check does nothing when the id is already
            // checked. Without it, a recycled row with the same option would not fire the
            // listener, and the shared adapter would keep another row's data. clearCheck itself
            // reports id -1, which matches no case.
            rgOption.clearCheck();

            //有数据按照顺序勾选
            List<NewsTalentItem> returnRateData = talentData.getReturn_rate();
            int checkId;
            // Picks the first non-empty list in the order return rate, hit rate, continue red.
            // Recent is the last resort and is chosen even if its list is empty or null.
            if (returnRateData != null && !returnRateData.isEmpty()) {//回报率
                checkId = R.id.rb_option_return_rate;
            } else {
                List<NewsTalentItem> hitRateData = talentData.getHit_rate();
                if (hitRateData != null && !hitRateData.isEmpty()) {//命中率
                    checkId = R.id.rb_option_hit_rat;
                } else {
                    List<NewsTalentItem> hitData = talentData.getHit();
                    if (hitData != null && ! hitData.isEmpty()) {//连红
                        checkId = R.id.rb_option_continue_red;
                    } else {//近期
                        checkId = R.id.rb_option_recent_date;
                    }
                }
            }
            // This fires onCheckedChanged, which sets talentData.type and loads the matching list.
            rgOption.check(checkId);

            //查看全部排名
            TextView tvLookRank = (TextView) ViewHelper.findView(convertView, R.id.tv_look_rank);
            tvLookRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null URL set, or a type with no matching case such as 0, leaves urlStr
                    // null or empty, and nothing opens.
                    NewsTalentUrl url = talentData.getUrl();
                    if (url == null) {
                        return;
                    }
                    String urlStr = null;
                    switch (talentData.type) {
                        case 1:
                            urlStr = url.getReturn_rate();
                            break;
                        case 2:
                            urlStr = url.getHit_rate();
                            break;
                        case 3:
                            urlStr = url.getHit();
                            break;
                        case 4:
                            urlStr = url.getSeveral_win();
                            break;
                    }
                    if (!TextUtils.isEmpty(urlStr)) {
                        BrowserActivity.launch(getActivity(), urlStr);
                    }
                }
            });
        }
        return convertView;
    }

    //作者列表头
    private View createAuthorBannerView(int position, View convertView, ViewGroup container, NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_list_author_banner, container, false);
        }

        // item must be non-null; authorCount is pushed to the number view on every bind.
        TextScrollLayout name_text =  (TextScrollLayout)ViewHelper.findView(convertView, R.id.text_author_count_layout);
        name_text.setNumber(item.authorCount);
        return convertView;
    }

    //专题
    private View createSpecialView(int position, View convertView , ViewGroup container , NewsItem item) {
        if (convertView == null) {
            // Inflated with no parent. The image height is adjusted only on this first inflation.
            convertView = inflater.inflate(R.layout.item_news_list_special,null);
            ImageView imageView = (ImageView) ViewHelper.findView(convertView, R.id.image);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (specialImageHeight > 0 && layoutParams.height != specialImageHeight) {
                layoutParams.height = specialImageHeight;
                imageView.setLayoutParams(layoutParams);
            }

        }
        if (item != null) {
            ViewHelper.setText(convertView, R.id.title,item.getTitle());
            // The image comes from picture_list, not from the picture_1 to picture_3 fields used
            // by other rows.
            ViewHelper.setImageUrlWithStyle(convertView, R.id.image, item.getPicture_list(), R.drawable.default_image_big,true);
            ViewHelper.setViewVisibility(convertView, R.id.linear_news_bottom, View.GONE);

            // Each count is set, or its view hidden, from its formatted string.
            ViewHelper.setTextOrHide(convertView, R.id.tv_news_count, NewsListUtils.formatNewsCount(item.getNews_num()));   //篇数
            ViewHelper.setTextOrHide(convertView, R.id.tv_buy_count, NewsListUtils.formatBuyCount(item.getSales()));    //购买数
            ViewHelper.setTextOrHide(convertView, R.id.tv_read_count, NewsListUtils.formatReadCount(item.getBrowsenum()));  //阅读数
        }
        return convertView;
    }

    //绑定标题
    private void bindTitle(View parent, NewsItem item) {
        // Read items get the hint colour, unread ones black.
        bindTextWithHint(parent, R.id.title, item.getTitle(), item.isRead);
    }

    //绑定用户信息
    protected void bindUserInfo(View parent, int position, NewsItem item) {
        UserInfoItem user = item.getUser_info();
        if (user != null) {
            ViewHelper.setImageUrlWithSizesAndFlag(parent, R.id.iv_avatar, user.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);

            ImageView jiHaiHao = (ImageView) ViewHelper.findView(parent, R.id.jihaihao_level);
            View jiHaiLevel = ViewHelper.findView(parent, R.id.level_flag);
            User.setJiHaiHaoAndLevel(jiHaiHao, user.getMp(), user.getMp_rank(), jiHaiLevel, user.getLevel());

            TextView hintCount = (TextView) ViewHelper.findView(parent, R.id.tv_hint_count);
            // With showHintCount off, the badge is hidden outright. Otherwise the for-sale count
            // goes to NewsListUtils.setRedBadge, together with 99 and "99+".
            if (showHintCount) {
                NewsListUtils.setRedBadge(hintCount, item.getFor_sale(), 99, "99+");
            } else {
                hintCount.setVisibility(View.GONE);
            }
            bindTextWithHint(parent, R.id.tv_nickname, user.getNickname(), item.isRead);

            // Avatar and nickname taps go to the inherited itemClickListener with this position
            // and item. When that listener is null, no new click handlers are attached.
            if (itemClickListener != null) {
                View avatar = ViewHelper.findView(parent, R.id.frame_avatar);
                if (avatar != null) {
                    avatar.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
                }

                TextView nickname = (TextView) ViewHelper.findView(parent, R.id.tv_nickname);
                if (nickname != null) {
                    nickname.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
                }
            }
        } else {
            // Without user info, the avatar, badge and nickname are reset to defaults so a
            // recycled row does not show a previous user.
            ViewHelper.setImageResource(parent, R.id.iv_avatar, R.drawable.default_avatar);
            ViewHelper.setViewVisibility(parent, R.id.tv_hint_count, View.GONE);
            ViewHelper.setTextResource(parent, R.id.tv_nickname, R.string.default_text);
        }
    }

    //绑定标签数据
    protected void bindTags(View parent, NewsItem item) {
        // Starts from a known state: plain tag hidden, streak tag visible. The branches below then
        // choose what to show.
        ViewHelper.setViewVisibility(parent, R.id.tv_user_tag, View.GONE);
        ViewHelper.setViewVisibility(parent, R.id.tv_user_continue_tag, View.VISIBLE);

        // 绑定用户连红信息
        String continueWinStr = item.getSeriesWin();
        String  continueMissStr = item.getSeriesMiss();
        // Order of priority: a win streak string beats a miss streak, which beats the
        // recent-record string. The streak tag gets a red background for wins and a black one for
        // misses. Example: win empty and miss non-empty shows the miss text on black, with the
        // recent tag hidden.
        if (!TextUtils.isEmpty(continueWinStr)) {
            ViewHelper.setText(parent, R.id.tv_user_continue_tag, continueWinStr);
            ViewHelper.setBackgroundResource(parent, R.id.tv_user_continue_tag, R.drawable.news_tag_continue_red_bg);
        } else if (!TextUtils.isEmpty(continueMissStr)) {
            ViewHelper.setText(parent, R.id.tv_user_continue_tag, continueMissStr);
            ViewHelper.setBackgroundResource(parent, R.id.tv_user_continue_tag, R.drawable.news_tag_continue_black_bg);
        } else {
            ViewHelper.setViewVisibility(parent, R.id.tv_user_continue_tag, View.GONE);
            String recentStr = item.getSeveralWin();
            if (!TextUtils.isEmpty(recentStr)) {
                ViewHelper.setViewVisibility(parent, R.id.tv_user_tag, View.VISIBLE);
                ViewHelper.setText(parent, R.id.tv_user_tag, recentStr);
            } else {
                ViewHelper.setViewVisibility(parent, R.id.tv_user_tag, View.GONE);
            }
        }

        //绑定擅长 联赛，玩法，红单战队
        bindLeagueTags(parent, item);
    }

    /**
     * Shows up to three tags, for the league, play and team strings, coloured by the item's type
     * code. Codes 1, 2, 9, 10 and 20 use the football colours, 6, 11, 12 and 21 the basketball
     * colours, and every other code the record colours.
     */
    private void bindLeagueTags(View parent, NewsItem item) {
        String ten_win_league = item.getGood_at_league();
        String ten_win_play = item.getGood_at_play();
        String ten_win_team = item.getTen_win_club();

        int textColor = recordTagColor;
        int backgroundRes = R.drawable.news_tag_record_bg;
        switch (item.getType()) {
            case 1:
            case 2:
            case 9:
            case 10:
            case 20:
                textColor = footballTagColor;
                backgroundRes = R.drawable.news_tag_football_bg;
                break;
            case 6:
            case 11:
            case 12:
            case 21:
                textColor = basketballTagColor;
                backgroundRes = R.drawable.news_tag_basketball_bg;
                break;
        }

        boolean tenWinLeagueEmpty = TextUtils.isEmpty(ten_win_league);
        boolean tenWinPlayEmpty = TextUtils.isEmpty(ten_win_play);
        boolean tenWinTeamEmpty = TextUtils.isEmpty(ten_win_team);

        if (!tenWinLeagueEmpty) {
            ViewHelper.setViewVisibility(parent, R.id.tv_first_data, View.VISIBLE);
            ViewHelper.setBackgroundResource(parent, R.id.tv_first_data, backgroundRes);
            ViewHelper.setTextColor(parent, R.id.tv_first_data, ten_win_league, textColor);
        } else {
            ViewHelper.setViewVisibility(parent, R.id.tv_first_data, View.GONE);
        }
        if (!tenWinPlayEmpty) {
            ViewHelper.setViewVisibility(parent, R.id.tv_second_data, View.VISIBLE);
            ViewHelper.setBackgroundResource(parent, R.id.tv_second_data, backgroundRes);
            ViewHelper.setTextColor(parent, R.id.tv_second_data, ten_win_play, textColor);
        } else {
            ViewHelper.setViewVisibility(parent, R.id.tv_second_data, View.GONE);
        }
        // The team tag appears only when at least one of the first two is missing, so at most two
        // of the three are visible. Example: league and play both set gives two tags and no team
        // tag; league empty with play and team set gives play plus team.
        if (!tenWinTeamEmpty && (tenWinLeagueEmpty || tenWinPlayEmpty)) {
            ViewHelper.setViewVisibility(parent, R.id.tv_third_data, View.VISIBLE);
            ViewHelper.setBackgroundResource(parent, R.id.tv_third_data, backgroundRes);
            ViewHelper.setTextColor(parent, R.id.tv_third_data, ten_win_team, textColor);
        } else {
            ViewHelper.setViewVisibility(parent, R.id.tv_third_data, View.GONE);
        }

        //隐藏第四标签
        ViewHelper.setViewVisibility(parent, R.id.tv_four_data, View.GONE);

    }

    //绑定下注方式
    protected void bindBetPlayMethod(int position, View parent, ViewGroup container, NewsItem item) {
        if (item == null) {
            return;
        }

        String betKind = item.getBetKind();
        String playMethod = "";
        int textColor = textHintColor;
        // The label depends on both the row kind and the betKind code. An unknown code for that
        // kind, or a row kind outside the four match types, leaves playMethod empty and hides the
        // label. Example: TYPE_MATCH_RESULT with betKind "LQSF" shows 赛事胜负 in the basketball
        // colour.
        switch (item.itemType) {
            case TYPE_MATCH://赛事列表项
                textColor = footballTagColor;
                if ("SPF".equals(betKind)) {//胜平负
                    playMethod = "赛事胜平负";
                } else if ("DXQ".equals(betKind)) {//大小球
                    playMethod = "赛事大小球";
                } else if ("RQSF".equals(betKind)) {//让球胜负
                    playMethod = "赛事让球胜负";
                }
                break;
            case TYPE_MATCH_RESULT://赛事列表项<备用>
                textColor = basketballTagColor;
                if ("LQSF".equals(betKind)) {
                    playMethod = "赛事胜负";
                } else if ("LQDXF".equals(betKind)){
                    playMethod = "赛事大小分";
                } else if ("LQRFSF".equals(betKind)){
                    playMethod = "赛事让分胜负";
                }
                break;
            case TYPE_MATCH_ALT://赛事列表项<备用>
                textColor = footballTagColor;
                if ("JCSPF".equals(betKind)) {
                    playMethod = "竞彩胜平负";
                } else if ("JCRQSF".equals(betKind)) {
                    playMethod = "竞彩让球胜平负";
                }
                break;
            case TYPE_MATCH_RESULT_ALT://赛事列表项<备用>
                textColor = basketballTagColor;
                if ("JCLQSF".equals(betKind)) {
                    playMethod = "竞彩胜负";
                } else if ("JCLQDXF".equals(betKind)){
                    playMethod = "竞彩大小分";
                } else if ("JCLQRFSF".equals(betKind)){
                    playMethod = "竞彩让分胜负";
                }
                break;
        }

        if (!TextUtils.isEmpty(playMethod)) {
            ViewHelper.setViewVisibility(parent, R.id.tv_match_play_method, View.VISIBLE);
            ViewHelper.setTextColor(parent, R.id.tv_match_play_method, playMethod, textColor);
        } else {
            ViewHelper.setViewVisibility(parent, R.id.tv_match_play_method, View.GONE);
        }
    }

    //绑定赛事走势状态
    protected void bindMatchState(int position, View parent, ViewGroup container, NewsItem item, NewsMatchInfoItem matchItem) {
        if (matchItem == null) {
            return;
        }

        // The icon starts visible and the return rate hidden. Only when isWin is not 1, 2 or 3 are
        // these swapped.
        ViewHelper.setViewVisibility(parent, R.id.iv_match_state, View.VISIBLE);//显示走势状态
        ViewHelper.setViewVisibility(parent, R.id.relative_return_rate, View.GONE);//隐藏回报率

        ImageView matchState = (ImageView) ViewHelper.findView(parent, R.id.iv_match_state);
        if (matchItem.getIsWin() == 1) {
            matchState.setImageResource(R.drawable.news_match_state_win);
        } else if (matchItem.getIsWin() == 2) {
            matchState.setImageResource(R.drawable.news_match_state_lose);
        } else if (matchItem.getIsWin() == 3) {
            matchState.setImageResource(R.drawable.news_match_state_go);
        } else {//无走势状态，显示回报率
            // If the ten-match return rate is also empty, both the icon and the return rate stay
            // hidden.
            ViewHelper.setViewVisibility(parent, R.id.iv_match_state, View.GONE);//隐藏走势状态

            String tenReturnRate = item.getLast_ten_return_rate();
            if (!TextUtils.isEmpty(tenReturnRate)) {
                ViewHelper.setViewVisibility(parent, R.id.relative_return_rate, View.VISIBLE);//显示回报率
                ViewHelper.setCharSequenceText(parent, R.id.tv_return_rate, formatReturnRate(tenReturnRate));
            }
        }
    }

    //绑定赛事走势状态<备用>
    protected void bindMatchStateAlt(int position, View parent, ViewGroup container, NewsItem item, NewsMatchInfoItem matchItem) {
        if (item == null || matchItem == null) {
            return;
        }

        ViewHelper.setViewVisibility(parent, R.id.iv_match_state, View.VISIBLE);//显示走势状态
        ViewHelper.setViewVisibility(parent, R.id.relative_return_rate, View.GONE);//隐藏回报率

        ImageView matchState = (ImageView) ViewHelper.findView(parent, R.id.iv_match_state);
        // Unlike bindMatchState, values 1 and 3 share the red icon here and 2 gets black. Any
        // other value falls back to the return rate in the same way.
        if (matchItem.getIsWin() == 1 || matchItem.getIsWin() == 3) {
            //赛事走势状态-红色
            matchState.setImageResource(R.drawable.news_match_state_red);
        } else if (matchItem.getIsWin() == 2) {
            //赛事走势状态-黑色
            matchState.setImageResource(R.drawable.news_match_state_black);
        } else {//无走势状态，显示回报率
            ViewHelper.setViewVisibility(parent, R.id.iv_match_state, View.GONE);//隐藏走势状态

            String tenReturnRate = item.getLast_ten_return_rate();
            if (!TextUtils.isEmpty(tenReturnRate)) {
                ViewHelper.setViewVisibility(parent, R.id.relative_return_rate, View.VISIBLE);//显示回报率
                ViewHelper.setCharSequenceText(parent, R.id.tv_return_rate, formatReturnRate(tenReturnRate));
            }
        }
    }

    private CharSequence formatReturnRate(String tenReturnRate) {
        // Passes the range from the last character to the end, at TEXT_SCALE_LARGE, to
        // StringUtils.sizeRange. Example: "120%" has length 4, so the range is 3 to 4 and covers
        // "%". Callers check that the string is non-empty first, since an empty one would give a
        // start of -1.
        return StringUtils.sizeRange(tenReturnRate, tenReturnRate.length() - 1, tenReturnRate.length(), TEXT_SCALE_LARGE);
    }

    //绑定赛程信息
    protected void bindMatchInfo(View parent, NewsItem item, NewsMatchInfoItem matchItem, boolean isOkStatus) {
        //设置联赛信息
        int  color = getLeagueColor(item.itemType, matchItem.getLeagueID(), matchItem.getColor(), textHintColor);
        // getLeagueColor picks the colour source by row kind, with textHintColor as the fallback.
        ViewHelper.setTextColor(parent, R.id.tv_match_name, matchItem.getLeagueNameJ(), color);
        //设置竞彩信息
        if (!isOkStatus && "1".equals(matchItem.getJc())) {
            String jcId = matchItem.getJcId();
            ViewHelper.setTextOrHide(parent, R.id.tv_jc_text, jcId);
        } else {
            ViewHelper.setViewVisibility(parent, R.id.tv_jc_text, View.GONE);
        }
        //设置赛程时间
        ViewHelper.setText(parent, R.id.tv_match_time, matchItem.getMatchTime());

        //设置主队VS客队
        String home = matchItem.getHomeNameJ();
        String away = matchItem.getAwayNameJ();
        String homeVsAway = "";
        // Both names must be non-empty; otherwise an empty string is set, which clears teams left
        // from a recycled row. Example: "A" and "B" give "A  VS  B", with two spaces on each side.
        if (!TextUtils.isEmpty(home) && !TextUtils.isEmpty(away)) {
            StringBuilder homeVsAwayBuilder = new StringBuilder();
            homeVsAwayBuilder.append(home).append("  VS  ").append(away);
            homeVsAway = homeVsAwayBuilder.toString();
        }
        ViewHelper.setText(parent, R.id.tv_team_info, homeVsAway);

        // Reset before the fee branches: price block hidden, pay-state label visible.
        ViewHelper.setViewVisibility(parent, R.id.linear_pay_money, View.GONE);
        ViewHelper.setViewVisibility(parent, R.id.tv_pay_state, View.VISIBLE);
        //是否收费
        if (item.getFree() == 2) {
            int money = StringUtils.parseIntOrZero(item.getFee());
            if (money > 0) {
                String moneyStr = NewsListUtils.formatPercentWithUnit(money,"元");
                if ("1".equals(item.getNeed_back())) {
                    ViewHelper.setViewVisibility(parent, R.id.linear_pay_money, View.VISIBLE);
                    ViewHelper.setViewVisibility(parent, R.id.tv_pay_state, View.GONE);

                    ViewHelper.setText(parent, R.id.tv_pay_money, moneyStr);
                } else {
                    ViewHelper.setTextColor(parent, R.id.tv_pay_state, moneyStr, whiteColor);
                    ViewHelper.setBackgroundResource(parent, R.id.tv_pay_state, R.drawable.bg_text_match_pay_state);
                }
            } else {
                ViewHelper.setViewVisibility(parent, R.id.tv_pay_state, View.GONE);
            }
        } else {
            ViewHelper.setTextColor(parent, R.id.tv_pay_state, "免费", mainBlueColor);
            ViewHelper.setBackgroundResource(parent, R.id.tv_pay_state, R.drawable.bg_text_match_pay_state_free);
        }
        //封单状态
        bindSealStatus(parent, item, showFreeTag);
    }

    /**
     * TYPE_MATCH and TYPE_MATCH_ALT look up the colour in LeagueColorHelper by numeric league id,
     * where an unparsable id becomes 0. The two result kinds parse the item's colour string,
     * falling back to textHintColor. Any other kind returns defaultColor.
     */
    private int getLeagueColor(int type, String leagueId, String color, int defaultColor) {
        int leagueColor = defaultColor;
        switch (type) {
            case TYPE_MATCH:
            case TYPE_MATCH_ALT:
                leagueColor = LeagueColorHelper.getInstance().getColor(StringUtils.parseIntOrZero(leagueId));
                break;
            case TYPE_MATCH_RESULT:
            case TYPE_MATCH_RESULT_ALT:
                leagueColor = StringUtils.parseColor(color, textHintColor);
                break;
        }
        return leagueColor;
    }

    private void bindSealStatus(View parent, NewsItem item, boolean isShowFreeTag) {
        if (isShowFreeTag) {
            int resId = NewsListUtils.getSealStatusIcon(item.getSeal_status());
            // -1 from getSealStatusIcon means there is no icon for that status, so the view is
            // hidden.
            if (resId != -1) {
                ViewHelper.setViewVisibility(parent, R.id.iv_seal_status, View.VISIBLE);
                ViewHelper.setImageResource(parent, R.id.iv_seal_status, resId);
            } else {
                ViewHelper.setViewVisibility(parent, R.id.iv_seal_status, View.GONE);
            }
        } else {
            ViewHelper.setViewVisibility(parent, R.id.iv_seal_status, View.GONE);
        }
    }

    //绑定通用部分
    protected void bindCommonInfo(View parent, int position, NewsItem item, boolean fee, boolean showReadCount) {
        //文章状态
        bindNewsStatus(parent, item);

        //绑定左下角项目标签
        bindTypeTag(parent, item);

        //隐藏发布源/作者
        ViewHelper.setViewVisibility(parent, R.id.tv_bottom_source, View.GONE);
        if (showSource) {
            UserInfoItem user = item.getUser_info();
            if (user != null) {
                ViewHelper.setTextOrHide(parent, R.id.tv_bottom_source, user.getNickname());
            }
        }

        ViewHelper.setTextOrHide(parent, R.id.time, item.getHappened());

        //文章是否收费(需要付费查看)
        ViewHelper.setViewVisibility(parent, R.id.tv_read_money, View.GONE);
        if (fee && item.getFree() == 2) {
            int money = StringUtils.parseIntOrZero(item.getFee());
            if (money > 0) {
                ViewHelper.setViewVisibility(parent, R.id.tv_read_money, View.VISIBLE);
                ViewHelper.setText(parent, R.id.tv_read_money, NewsListUtils.formatPercentWithUnit(money, "元查看"));
            }
        }
        //置顶标签，隐藏广告标签
        ViewHelper.setViewVisibility(parent, R.id.tv_news_tag_top, (item.getTopflag() == 1) ? View.VISIBLE : View.GONE);
        ViewHelper.setViewVisibility(parent, R.id.tv_news_tag_ads, View.GONE);
        ViewHelper.setTextOrHide(parent, R.id.tv_buy_count, NewsListUtils.formatBuyCount(item.getSales()));//购买数

        String readCount = NewsListUtils.formatReadCount(item.getBrowsenum());
        // The read count is hidden when showReadCount is false or the formatted count is empty.
        if (showReadCount && ! TextUtils.isEmpty(readCount)) {
            ViewHelper.setTextOrHide(parent, R.id.tv_read_count, readCount);  //阅读数
        } else {
            ViewHelper.setViewVisibility(parent, R.id.tv_read_count, View.GONE);
        }

    }

    //绑定标签
    private void bindTypeTag(View parent, NewsItem item) {
        if (showTypeTag) {
            String tagText = "";
            int tagTextColor = footballTagColor;
            // Codes 1, 2, 9, 10 and 20 map to 足球, codes 6, 11, 12 and 21 to 篮球, and 13 to 电竞.
            // Every other code leaves tagText empty and hides the tag.
            switch (item.getType()) {
                case 1:
                case 2:
                case 9:
                case 10:
                case 20:
                    tagText = "足球";
                    tagTextColor = footballTagColor;
                    break;
                case 6:
                case 11:
                case 12:
                case 21:
                    tagText = "篮球";
                    tagTextColor = basketballTagColor;
                    break;
                case 13:
                    tagText = "电竞";
                    tagTextColor = esportTagColor;
                    break;
            }
            if (!TextUtils.isEmpty(tagText)) {
                ViewHelper.setViewVisibility(parent, R.id.tv_news_type_tag, View.VISIBLE);
                ViewHelper.setTextColor(parent, R.id.tv_news_type_tag, tagText, tagTextColor);
            } else {
                ViewHelper.setViewVisibility(parent, R.id.tv_news_type_tag, View.GONE);
            }
        } else {
            ViewHelper.setViewVisibility(parent, R.id.tv_news_type_tag, View.GONE);
        }
    }

    //绑定文章状态
    private void bindNewsStatus(View parent, NewsItem item) {
        if (showStatus) {
            ViewHelper.setViewVisibility(parent, R.id.tv_news_status, View.VISIBLE);
            // The status string is parsed with -1 on failure. Values 0 to 5 each get a label, a
            // text colour and a matching outlined background; -1 or any other number hides the
            // view. Example: "4" shows 审核中 in the bronzing colour.
            int status = StringUtils.parseIntOrDefault(item.getStatus(), -1);
            switch (status) {
                case 0:
                    ViewHelper.setTextColor(parent, R.id.tv_news_status, "已保存", textBlueColor);
                    ViewHelper.setBackgroundResource(parent, R.id.tv_news_status, R.drawable.corner4_blue_stroke_transparent_solid);
                    break;
                case 1:
                    ViewHelper.setTextColor(parent, R.id.tv_news_status, "已上线", textRedColor);
                    ViewHelper.setBackgroundResource(parent, R.id.tv_news_status, R.drawable.corner4_red_stroke_transparent_solid);
                    break;
                case 2:
                    ViewHelper.setTextColor(parent, R.id.tv_news_status, "已下线", textGreenColor);
                    ViewHelper.setBackgroundResource(parent, R.id.tv_news_status, R.drawable.corner4_green_stroke_transparent_solid);
                    break;
                case 3:
                    ViewHelper.setTextColor(parent, R.id.tv_news_status, "已删除", textGreenColor);
                    ViewHelper.setBackgroundResource(parent, R.id.tv_news_status, R.drawable.corner4_green_stroke_transparent_solid);
                    break;
                case 4:
                    ViewHelper.setTextColor(parent, R.id.tv_news_status, "审核中", textBronzingColor);
                    ViewHelper.setBackgroundResource(parent, R.id.tv_news_status, R.drawable.corner4_bronzing_stroke_transparent_solid);
                    break;
                case 5:
                    ViewHelper.setTextColor(parent, R.id.tv_news_status, "未通过", textGreenColor);
                    ViewHelper.setBackgroundResource(parent, R.id.tv_news_status, R.drawable.corner4_green_stroke_transparent_solid);
                    break;
                default:
                    ViewHelper.setViewVisibility(parent, R.id.tv_news_status, View.GONE);
                    break;
            }
        } else {
            ViewHelper.setViewVisibility(parent, R.id.tv_news_status, View.GONE);
        }

    }

    //绑定广告信息
    private void bindAdInfo(View parent, NewsItem item) {
        // Status, type tag, price, top tag and both counts are hidden. Source and time come from
        // the ad, and the ad tag follows is_show == 1.
        ViewHelper.setViewVisibility(parent, R.id.tv_news_status, View.GONE);
        ViewHelper.setViewVisibility(parent, R.id.tv_news_type_tag, View.GONE);
        ViewHelper.setTextOrHide(parent, R.id.tv_bottom_source, item.getAd_source());
        ViewHelper.setTextOrHide(parent, R.id.time, item.getHappened());
        ViewHelper.setViewVisibility(parent, R.id.tv_read_money, View.GONE);
        ViewHelper.setViewVisibility(parent, R.id.tv_news_tag_top, View.GONE);
        ViewHelper.setViewVisibility(parent, R.id.tv_news_tag_ads, (item.getIs_show() == 1) ? View.VISIBLE : View.GONE);
        ViewHelper.setViewVisibility(parent, R.id.tv_buy_count, View.GONE);
        ViewHelper.setViewVisibility(parent, R.id.tv_read_count, View.GONE);
    }


    //标记已读
    public boolean markRead(NewsItem item, boolean isRead) {
        // Returns true only when the flag actually changes, and then also stores the new value
        // through NewsSettings.setFlag, keyed by the item id. A null item, an empty id or an
        // unchanged flag returns false and writes nothing.
        boolean result = false;
        if (item == null) {
            return result;
        }
        String id = item.getId();
        if (TextUtils.isEmpty(id)) {
            return result;
        }
        if (item.isRead != isRead) {
            item.isRead = isRead;
            NewsSettings.setFlag(id, isRead);
            result = true;
        }
        return result;
    }

    //绑定文字-提示色或黑色
    private void bindTextWithHint(View parent, int viewId , String text, boolean isHint) {
        ViewHelper.setTextColor(parent, viewId, text, isHint ? textHintColor : textBlackColor);
    }

    //绑定用户推荐
    private void bindUserRecommend(View bindView, int position, NewsItem item) {
        //条目点击-进入十赢榜
        LinearLayout linearUserRecommend = (LinearLayout) ViewHelper.findView(bindView, R.id.linear_user_recommend);
        // A tap anywhere on the block opens the column screen and logs an analytics event. The
        // listener is replaced on every bind.
        linearUserRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsColumnActivity.start(v.getContext(), true);
                MobclickAgent.onEvent(getActivity(), "news_ten_win_cub");
            }
        });
        //绑定推荐项列表
        LinearLayout linearUserItemLayout = (LinearLayout) ViewHelper.findView(bindView, R.id.linear_user_item_layout);
        List<UserStarItem> userItems = item.hotAuthorItems;
        // With no container, no item list or an empty list, the whole row view is hidden.
        if (linearUserItemLayout != null && userItems != null && userItems.size() > 0) {
            bindView.setVisibility(View.VISIBLE);
            // If the container already holds exactly as many children as there are items, the
            // children are rebound in place. Otherwise all children are dropped and one card per
            // item is inflated and added. Example: 5 children and 5 items rebind; 5 children and 4
            // items rebuild 4 cards.
            if (linearUserItemLayout.getChildCount() > 0 && linearUserItemLayout.getChildCount() == userItems.size()) {
                //绑定每项数据
                for (int i = 0; i < userItems.size(); i++) {
                    View itemView = linearUserItemLayout.getChildAt(i);
                    bindUserStar(itemView, userItems.get(i));
                }
            } else {
                linearUserItemLayout.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < userItems.size(); i++) {
                    // Inflated with no parent, so the wrap-content params given to addView decide
                    // its size.
                    View itemView = AppUtils.inflateViewWithParent(R.layout.item_news_hot_author_list, (ViewGroup) null);
                    bindUserStar(itemView, userItems.get(i));
                    linearUserItemLayout.addView(itemView, params);
                }
            }

        } else {
            bindView.setVisibility(View.GONE);
        }
    }

    //绑定用户推荐, 每项数据
    private void bindUserStar(final View itemView, final UserStarItem item) {
        if (itemView != null && item != null) {
            UserInfoItem info = item.getUser_info();
            if (info != null) {
                ViewHelper.setImageUrlWithSizesAndFlag(itemView, R.id.iv_avatar, info.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);
                ImageView tvLevel = (ImageView) ViewHelper.findView(itemView, R.id.jihaihao_level);
                User.setJiHaiHaoLevel(tvLevel, info.getMp(), info.getMp_rank());
                ViewHelper.setText(itemView, R.id.tv_name, info.getNickname());
                ViewHelper.setText(itemView, R.id.tv_intro, info.getIntro());
            }
            TextView tvHint = (TextView) ViewHelper.findView(itemView, R.id.tv_hint_count);
            // Same badge call as in bindUserInfo, with 99 and "99+", but not gated by
            // showHintCount.
            NewsListUtils.setRedBadge(tvHint, item.getFor_sale(), 99, "99+");

            String maxRedNumStr = item.getHit_max();
            // A non-empty hit_max string is shown in the record style. Otherwise the flag is made
            // INVISIBLE, so the card keeps its spacing.
            if (!TextUtils.isEmpty(maxRedNumStr)) {
                ViewHelper.setViewVisibility(itemView, R.id.tv_recommend_flag, View.VISIBLE);
                ViewHelper.setBackgroundResource(itemView, R.id.tv_recommend_flag, R.drawable.news_tag_record_bg);
                ViewHelper.setTextColor(itemView, R.id.tv_recommend_flag, maxRedNumStr, recordTagColor);
            } else {
                ViewHelper.setViewVisibility(itemView, R.id.tv_recommend_flag, View.INVISIBLE);
            }
            //关注|取消
            IconTextView tvFollow = (IconTextView) ViewHelper.findView(itemView, R.id.icon_tv_follow);
            // The follow icon is hidden on the logged-in user's own card. On other cards the icon
            // reflects isFollowed, where 1 means followed.
            if (UserSession.isLoggedIn() && TextUtils.equals(item.getUid(), UserSession.getUid())) {
                //是当前登录的用户
                tvFollow.setVisibility(View.INVISIBLE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
                if (item.getIsFollowed() == 1) {//已关注
                    tvFollow.setIconText(R.string.ic_has_follow_new);
                } else {//未关注
                    tvFollow.setIconText(R.string.ic_add_follow_new);
                }
            }
            // Both listeners capture this card and its item and are replaced on each bind. They
            // only forward to actionListener, which decides what a tap does.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onFollowClick(itemView, item);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onUserStarClick(itemView, item);
                    }
                }
            });
        }
    }

    //用户推荐条目操作监听
    public interface UserStarActionListener {
        /**
         * onUserStarClick fires for a tap anywhere on a card, onFollowClick for the follow icon.
         * Both receive the card view and its item.
         */
        void onUserStarClick(View itemView, UserStarItem item);
        void onFollowClick(View itemView, UserStarItem item);
    }

    public void setUserStarActionListener(UserStarActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void bindFasterBet(View convertView, int position, NewsItem item) {
        final MyViewPager viewPager = (MyViewPager) ViewHelper.findView(convertView, R.id.view_pager_faster_bet);
        // setClick(false) is called on every bind and again after each card tap.
        viewPager.setClick(false);

        // The pager width is 85% of the screen's short side; for example, 1080 px gives 918 px.
        // The page transformer is installed only when the width has to be adjusted.
        int size = (int) (AppUtils.getMinScreenSide() * 0.85f);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        if (params.width != size) {
            params.width = size;
            viewPager.setLayoutParams(params);
            viewPager.setCardPageTransformer(true, new DepthPageTransformer());
        }

        final List<MatchFasterBetItem> itemList = item.matchCardItems;
        // item.matchCardItems must be non-null here.
        final int bangCount = itemList.size();
        // The shared pager adapter is rebuilt when none exists, when its card count differs, or
        // when it lacks any of the new items by equals. Otherwise nothing below runs, and the
        // pager keeps its current adapter and page.
        if (fasterBetAdapter == null ||
                fasterBetAdapter.getDataList().size() != bangCount
                || !fasterBetAdapter.getDataList().containsAll(itemList)) {
            List<View> viewList = new ArrayList<View>();
            for (int i = 0; i < itemList.size(); i++) {
                // One card view per item, inflated with no parent.
                View view = View.inflate(viewPager.getContext(), R.layout.item_find_faster_bet, null);
                viewList.add(view);
            }
            fasterBetAdapter = new FasterBetPagerAdapter(viewList, itemList);
            fasterBetAdapter.setShowTypeTag(showTypeTag);
            //快速下注监听
            fasterBetAdapter.setPageListener(new FasterBetPagerAdapter.FasterBetPageListener() {
                @Override
                public void onPageClick(int betPosition, MatchFasterBetItem betItem) {
                    // On a tap, the bet page opens, the pager's click flag is reset and the card
                    // position is reported.
                    if (betItem != null) {
                        openBetUrl(betItem);
                        viewPager.setClick(false);
                        //统计快速下注点击事件(1-5点击)
                        reportFastBetClick(betPosition);
                    }
                }
            });
            viewPager.setAdapter(fasterBetAdapter);
            int current = 0;
            // With two or more cards, two pages on each side are kept alive.
            if (bangCount >= 2) {
                viewPager.setOffscreenPageLimit(2);
            }
            // With several cards, the start index sits near the middle of the adapter's count, one
            // below a multiple of bangCount, and the posted runnable then moves one page on to the
            // multiple itself. Example: if getCount() were 1000 and bangCount 3, querySize is 500
            // and 500 % 3 = 2, so current is 497 and the posted step goes to 498, which is 166 *
            // 3. With one card, both steps use 0.
            if (bangCount > 1) {
                int querySize = fasterBetAdapter.getCount() / 2;
                current = querySize - querySize % bangCount - 1;
            }
            viewPager.setCurrentItem(current);
            // Runs later from the view's message queue, after the immediate setCurrentItem above,
            // so the pager makes a second page change.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    int CacheCount = 0;
                    if (bangCount > 1) {//多张卡片
                        int querySize = fasterBetAdapter.getCount() / 2;
                        CacheCount = querySize - querySize % bangCount;
                    }
                    viewPager.setCurrentItem(CacheCount);
                }
            });
        }
    }

    private void openBetUrl(MatchFasterBetItem item) {
        if (item == null) {
            return;
        }
        // item, betKindStr and bet_url must all be present; otherwise the tap does nothing.
        if (TextUtils.isEmpty(item.betKindStr)) {
            return;
        }
        if (TextUtils.isEmpty(item.getBet_url())) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        // The bet URL gets betKind and betType query parameters, where betType is the bet state
        // number as a string. Example: betState 2 adds betType=2.
        param.put("betKind", item.betKindStr);
        String betType = item.getBetState() + "";
        param.put("betType", betType);
        String url = NetworkUtils.appendQueryParams(item.getBet_url(), param);
        MatchBetBrowserActivity.openBetPage(getActivity(), url);
    }

    //统计快速下注点击事件
    private void reportFastBetClick(int position) {
        String eventKey = "";
        // Card positions 0 to 4 map to the events find_fast_bet1 to find_fast_bet5. Any other
        // position leaves eventKey empty and is not reported.
        switch (position) {
            case 0:
                eventKey = "find_fast_bet1";
                break;
            case 1:
                eventKey = "find_fast_bet2";
                break;
            case 2:
                eventKey = "find_fast_bet3";
                break;
            case 3:
                eventKey = "find_fast_bet4";
                break;
            case 4:
                eventKey = "find_fast_bet5";
                break;
        }
        if (!TextUtils.isEmpty(eventKey)) {
            MobclickAgent.onEvent(getActivity(), eventKey);
        }
    }
}
