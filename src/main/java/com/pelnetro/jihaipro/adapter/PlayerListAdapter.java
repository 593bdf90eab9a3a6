/*
 * Shows a team roster as one flat list in which title rows, coach rows and player rows are told
 * apart by each PlayerListItem's viewType. getItemViewType reads that field, and getView picks a
 * layout and binding from it. Title rows set a role name and show or hide a content block, coach
 * rows show avatar, name, nationality and age, and player rows add shirt number, summed
 * appearances, summed goals and an expected value. Empty text is replaced by an em dash.
 * PlayerListItem also carries a comparator that orders players by appearances, then goals, then
 * expected value, all descending.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.TeamPlayerEntity.TeamPlayerListItem;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.Comparator;
import java.util.List;

public class PlayerListAdapter extends BaseDataAdapter<PlayerListAdapter.PlayerListItem> {

    /**
     * avatar background ring color
     */
    private int avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);


    /**
     * The list goes straight to the base class; since getComparator is not overridden here,
     * sortData leaves the caller's order as is.
     */
    public PlayerListAdapter(List<PlayerListItem> dataList) {
        super(dataList);
    }


    @Override
    public int getItemViewType(int position) {
        // Positions past the end fall back to TYPE_TITLE_VISIBLE rather than throwing. Each row's
        // viewType must be one of the four constants, because Android's view recycling only
        // accepts values from 0 to getViewTypeCount()-1.
        if (data != null && position < data.size()) {
            return data.get(position).viewType;
        }
        return PlayerListItem.TYPE_TITLE_VISIBLE;
    }

    @Override
    public int getViewTypeCount() {
        return PlayerListItem.VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayerListItem item = data.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case PlayerListItem.TYPE_TITLE_VISIBLE:{
                // title for players(player & coach)-------------------------------
                if (convertView == null) {
                    // Both title types share this layout and differ only in whether linear_content
                    // is shown; because they are separate view types, a recycled view is reused
                    // only for the same kind of title.
                    convertView = inflater.inflate(R.layout.item_team_player_list_type_title, null);
                }

                // bind data
                ViewHelper.setText(convertView, R.id.tv_role_name, item.title);
                ViewHelper.setViewVisibility(convertView, R.id.linear_content, View.VISIBLE);
            }

            break;
            case PlayerListItem.TYPE_TITLE_HIDDEN: {
                // title for players(player & coach)-------------------------------
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_team_player_list_type_title, null);
                }

                // bind data
                ViewHelper.setText(convertView, R.id.tv_role_name, item.title);
                // INVISIBLE rather than GONE keeps the space the content block takes in the
                // layout.
                ViewHelper.setViewVisibility(convertView, R.id.linear_content, View.INVISIBLE);
            }

            break;
            case PlayerListItem.TYPE_COACH: {
                // item for coach -------------------------------------------------
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_team_player_list_type_coach, null);
                }

                TeamPlayerListItem coach = item.playerInfo;
                if (coach != null) {
                    //headPic
                    ViewHelper.setAvatarUrl(convertView, R.id.iv_avatar, coach.getPlayer_icon(), avatarRingColor);

                    //coach name
                    String coachName = coach.getPlayer_name_j();
                    ViewHelper.setText(convertView, R.id.tv_name, TextUtils.isEmpty(coachName) ? "\u2014" : coachName);

                    //country name ( nationality)
                    String nationality = coach.getCountry_name_j();
                    ViewHelper.setText(convertView, R.id.tv_country,
                            TextUtils.isEmpty(nationality) ? "\u2014" : nationality);

                    //age
                    String age = coach.getAge();
                    // The suffix is appended only to a non-empty age, so an empty or null age
                    // shows the dash alone.
                    ViewHelper.setText(convertView, R.id.tv_age,
                            TextUtils.isEmpty(age) ? "\u2014" : age + "岁");
                }

                break;
            }
            case PlayerListItem.TYPE_PLAYER:
                // item for player-------------------------------------------------
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_team_player_list_type_player, null);
                }

                TeamPlayerListItem player = item.playerInfo;
                if (player != null) {
                    // hide divider line at the last item in the group
                    ViewHelper.setViewVisibility(convertView, R.id.view_divider,
                            item.isLastInGroup ? View.GONE : View.VISIBLE);

                    //headPic
                    ViewHelper.setAvatarUrl(convertView, R.id.iv_avatar, player.getPlayer_icon(), avatarRingColor);

                    //player name
                    String playerName = player.getPlayer_name_j();
                    ViewHelper.setText(convertView, R.id.tv_name, TextUtils.isEmpty(playerName) ? "\u2014" : playerName);

                    //ball number
                    String ballNumber = player.getPlayer_number();
                    // The number suffix is likewise added only when a shirt number is present.
                    ViewHelper.setText(convertView, R.id.tv_ball_number,
                            TextUtils.isEmpty(ballNumber) ? "\u2014" : ballNumber + "号");

                    //march out
                    String marchOut = "" + (StringUtils.parseIntOrZero(player.getFirst_times()) + StringUtils.parseIntOrZero(player.getSecond_times()));
                    // Appearances are the sum of both parsed counts; e.g. "12" and "3" give 15.
                    // The dash appears only when both strings are empty, so a single empty side
                    // still yields the parsed sum.
                    ViewHelper.setText(convertView, R.id.tv_march_out,
                            (TextUtils.isEmpty(player.getFirst_times()) && TextUtils.isEmpty(player.getSecond_times())) ? "\u2014" : marchOut);

                    // in goals
                    String inGoals = "" + (StringUtils.parseIntOrZero(player.getFirst_score()) + StringUtils.parseIntOrZero(player.getSecond_score()));
                    // Goals follow the same rule as appearances: both halves are summed, and the
                    // dash appears only when both are empty.
                    ViewHelper.setText(convertView, R.id.tv_in_goals,
                            (TextUtils.isEmpty(player.getFirst_score()) && TextUtils.isEmpty(player.getSecond_score())) ? "\u2014" : inGoals);


                    //social status
                    String socialStatus = player.getExpected_value();
                    ViewHelper.setText(convertView, R.id.tv_social_status,
                            TextUtils.isEmpty(socialStatus) ? "\u2014" : socialStatus);

                }
                break;
        }

        return convertView;
    }


    /**
     * Row model shared by all four view types: title is used by title rows, playerInfo by coach
     * and player rows, and isLastInGroup only by player rows. It implements the raw Comparator, so
     * compare casts, and passing anything but a PlayerListItem throws ClassCastException.
     */
    public static class PlayerListItem implements Comparator {
        /**
         * VIEW_TYPE_COUNT must stay greater than the largest TYPE_ value; the types run from 0 to
         * 3.
         */
        public static final int VIEW_TYPE_COUNT = 4;
        public static final int TYPE_TITLE_VISIBLE = 0;
        public static final int TYPE_TITLE_HIDDEN = 1;
        public static final int TYPE_COACH = 2;
        public static final int TYPE_PLAYER = 3;

        public int viewType;
        public String title;
        public TeamPlayerListItem playerInfo;
        /** whether this item is the last one among the items with same data sort, generally used for hide divider line. */
        public boolean isLastInGroup;

        @Override
        public int compare(Object lhs, Object rsh) {
            return compareItems((PlayerListItem) lhs, (PlayerListItem)rsh);
        }


        /**
         * 排序规则：
         ① 出场次数(越多越靠前)
         ② 入球(越多越靠前)
         ③ 期望值(数值越大越靠前)
         */
        public int compareItems (PlayerListItem item1, PlayerListItem item2) {
            TeamPlayerListItem p1 = item1.playerInfo;
            TeamPlayerListItem p2 = item2.playerInfo;

            // items without player info are treated as equal
            if (p1 == null || p2 == null) {
                // Any item without playerInfo, such as a title row, compares as equal to every
                // other item.
                return 0;
            }


            // ① 出场次数(越多越靠前)
            int first1 = StringUtils.parseIntOrZero(p1.getFirst_times()) + StringUtils.parseIntOrZero(p1.getSecond_times());
            // Descending order: the item with more appearances returns -1 and so sorts first; e.g.
            // 20 against 15 gives -1.
            int first2 = StringUtils.parseIntOrZero(p2.getFirst_times()) + StringUtils.parseIntOrZero(p2.getSecond_times());
            if (first1 > first2) {
                return -1;
            } else if (first1 < first2) {
                return 1;
            }

            // ② 入球(越多越靠前)
            int ballIn1 = StringUtils.parseIntOrZero(p1.getFirst_score()) + StringUtils.parseIntOrZero(p1.getSecond_score());
            // Goals decide only when appearances tie.
            int ballIn2 = StringUtils.parseIntOrZero(p2.getFirst_score()) + StringUtils.parseIntOrZero(p2.getSecond_score());
            if (ballIn1 > ballIn2) {
                return -1;
            } else if (ballIn1 < ballIn2) {
                return 1;
            }

            // ③ 期望值(数值越大越靠前)
            String s1 = p1.getExpected_value();
            if (!TextUtils.isEmpty(s1)) {
                // The 万 unit is stripped so the numeric part can be parsed; e.g. "120万" becomes
                // "120" and then 120.0. Both values are parsed with a default of 0.
                s1 = s1.replace("万", "");
            }

            String s2 = p2.getExpected_value();
            if (!TextUtils.isEmpty(s2)) {
                s2 = s2.replace("万", "");
            }

            double expectValue1 = StringUtils.parseDoubleOrDefault(s1, 0);
            double expectValue2 = StringUtils.parseDoubleOrDefault(s2, 0);
            // With 85.5 against 120 this returns 1, which places the higher value first.
            if (expectValue1> expectValue2) {
                return -1;
            } else if (expectValue1 < expectValue2) {
                return 1;
            }

            // equal
            return 0;
        }
    }


}
