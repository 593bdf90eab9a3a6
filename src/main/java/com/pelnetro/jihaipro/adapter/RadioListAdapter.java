/*
 * Turns a list of radio programs into a sectioned list. setRadioList sorts programs by their
 * begin-time string, inserts a date header row whenever the first 11 characters change, and swaps
 * in the result with replaceAll. getView dispatches on each row's type to bind either a header or
 * a program row; a program row's buttons, status text, count and title colour follow its status
 * code. setItemChecked leaves at most one program row checked, and setRadioEnded marks a program
 * as ended by its play URL. Both change items in place and call notifyDataSetChanged themselves.
 */
package com.pelnetro.jihaipro.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.json.RadioEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RadioListAdapter extends BaseListAdapter<RadioListAdapter.RadioListItem> {

    /**
     * Row kinds stored in each RadioListItem and returned by getItemViewType.
     */
    public static final int TYPE_RADIO = 0;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_LOADING = 2;

    private int playingColor = AppUtils.getColorRes(R.color.main_blue_color);//直播中
    private int titleColor = AppUtils.getColorRes(R.color.text_black_color);//黑色
    private int blueColor = AppUtils.getColorRes(R.color.main_blue_color);//蓝色
    private int hintColor = AppUtils.getColorRes(R.color.text_hint_color);//灰色

    private int avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);

    /**
     * Shared comparator that setRadioList uses to order programs before it inserts headers.
     */
    RadioTimeComparator timeComparator = new RadioTimeComparator();

    /**
     * Status codes compared against RadioItem.getStatus() in bindRadioView; setRadioEnded writes
     * STATUS_ENDED.
     */
    public interface RadioStatus {

        int STATUS_BOOKING = 0;//预约
        int STATUS_LIVE = 1;//播放
        int STATUS_ENDED = 2;//结束
        int STATUS_ENDED_COUNTED = 3;//结束，不显示人数
        int STATUS_UPCOMING = 4;//即将开始
        int STATUS_PAUSED = 5;//直播暂停
    }

    public RadioListAdapter(List<RadioListItem> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the stored type lets ListView hand getView a recycled view of the same kind,
        // so each bind method only receives its own layout. A null item yields -1.
        RadioListItem item = getItem(position);
        if (item != null) {
            return item.type;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Two recyclable layouts: the date header and the program row.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        // Only TYPE_DATE and TYPE_RADIO are bound. Any other value, including -1 for a null item,
        // returns convertView unchanged.
        int type = getItemViewType(position);
        if (type == TYPE_DATE) {
            return bindDateView(position, contentView, parent);
        } else if (type == TYPE_RADIO) {
            return bindRadioView(position, contentView, parent);
        }
        return contentView;
    }

    /**
     * 绑定布局
     * @param position 位置
     * @param convertView 已缓存的View对象
     * @param parent parent View
     * @return 返回显示对象.
     */
    private View bindDateView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_radio_date, null);
        }
        RadioListItem joinEntity = getItem(position);
        if (joinEntity != null) {
            // joinEntity.date already carries the weekday that the RadioListItem constructor
            // appended.
            ViewHelper.setText(contentView, R.id.date, joinEntity.date);
        }
        return contentView;
    }

    private View bindRadioView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_radio, null);
        }
        RadioListItem joinEntity = getItem(position);
        if (joinEntity != null) {
            // Program rows hold a RadioItem; if it is null, the recycled view's content is left as
            // it was.
            RadioEntity.RadioItem item = joinEntity.radioItem;
            if (item != null) {
                int status = item.getStatus();
                //头像
                ViewHelper.setImageUrlWithSizesAndFlag(contentView, R.id.avatar, item.getAvatar(),
                                                       R.drawable.default_avatar, avatarRingColor,
                                                       1, false);
                //昵称
                ViewHelper.setText(contentView, R.id.nickname, item.getNickname());
                //时间
                ViewHelper.setText(contentView, R.id.time, joinEntity.time);
                //人
                int onlineNum = item.getOnline_num();
                // Paused, booking and upcoming rows show alertNum; live and ended rows show
                // onlineNum.
                int alertNum = item.getAlert_num();
                //预约、状态
                TextView subscribeTV = ViewHelper.findView(contentView, R.id.subscribe);
                TextView stateTV = ViewHelper.findView(contentView, R.id.state);
                //预约状态设置
                // alert 0未预约，1已预约
                if (item.getAlert() == 1) {
                    subscribeTV.setText("已预约");
                    subscribeTV.setBackgroundResource(R.drawable.btn_corner6x_blue_solid);
                    subscribeTV.setTextColor(Color.WHITE);
                } else {
                    subscribeTV.setText("预约");
                    subscribeTV.setBackgroundResource(R.drawable.btn_corner6x_blue_stroke);
                    subscribeTV.setTextColor(blueColor);
                }
                // Both the subscribe view and the play view send clicks to itemClickListener with
                // this row's position and joined item.
                subscribeTV.setOnClickListener(
                        new PositionClickListener<RadioListItem>(position, joinEntity, itemClickListener));
                //播放、暂停、预约
                IconTextView playState = ViewHelper.findView(contentView, R.id.play_state);
                playState.setOnClickListener(
                        new PositionClickListener<RadioListItem>(position, joinEntity, itemClickListener));
                ImageView playFlag = ViewHelper.findView(contentView, R.id.play_flag);
                //标题颜色
                int titleTextColor = titleColor;
                // Each listed status sets the visibility of all four views (playState,
                // subscribeTV, playFlag and stateTV), because a recycled row may carry another
                // status's layout. An unknown status falls to default and changes none of them,
                // nor the count. The title stays in titleColor except for STATUS_LIVE.
                switch (status) {
                    case RadioListAdapter.RadioStatus.STATUS_PAUSED:
                        //直播暂停【无flag】显示已预约人数count
                        setCountText(contentView, alertNum, "人已预约");
                        //button-播放状态
                        playState.setVisibility(View.GONE);
                        subscribeTV.setVisibility(View.GONE);
                        playFlag.setVisibility(View.GONE);
                        stateTV.setVisibility(View.VISIBLE);
                        stateTV.setTextColor(blueColor);
                        stateTV.setText("直播暂停");
                        break;
                    case RadioListAdapter.RadioStatus.STATUS_BOOKING:
                        //准备播放【无flag】显示已预约人数count
                        setCountText(contentView, alertNum, "人已预约");
                        //button-播放状态
                        playState.setVisibility(View.GONE);
                        subscribeTV.setVisibility(View.VISIBLE);
                        playFlag.setVisibility(View.GONE);
                        stateTV.setVisibility(View.GONE);
                        break;
                    case RadioListAdapter.RadioStatus.STATUS_LIVE:
                        //直播中【有flag】显示正在收听人数count
                        setCountText(contentView, onlineNum, "人收听");
                        //button-播放状态
                        if (joinEntity.checked) {
                            playState.setIconText(AppUtils.getStringRes(R.string.ic_pause));
                            playFlag.setVisibility(View.VISIBLE);
                            AnimationDrawable animation = (AnimationDrawable) playFlag.getDrawable();
                            animation.start();
                        } else {
                            playState.setIconText(AppUtils.getStringRes(R.string.ic_play));
                            playFlag.setVisibility(View.GONE);
                        }
                        playState.setVisibility(View.VISIBLE);
                        subscribeTV.setVisibility(View.GONE);
                        stateTV.setVisibility(View.GONE);
                        titleTextColor = playingColor;
                        break;
                    case RadioListAdapter.RadioStatus.STATUS_ENDED:
                        //已结束【无flag】显示正在收听人数count
                        setCountText(contentView, onlineNum, "人收听");
                        //button-播放状态
                        playState.setVisibility(View.GONE);
                        subscribeTV.setVisibility(View.GONE);
                        playFlag.setVisibility(View.GONE);
                        stateTV.setVisibility(View.VISIBLE);
                        stateTV.setTextColor(hintColor);
                        stateTV.setText("已结束");
                        break;

                    case RadioListAdapter.RadioStatus.STATUS_ENDED_COUNTED:
                        // This status hides the count directly instead of calling setCountText.
                        ViewHelper.setViewVisibility(contentView, R.id.count, View.GONE);

                        //button-播放状态
                        playState.setVisibility(View.GONE);
                        subscribeTV.setVisibility(View.GONE);
                        playFlag.setVisibility(View.GONE);
                        stateTV.setVisibility(View.VISIBLE);
                        stateTV.setTextColor(hintColor);
                        stateTV.setText("已结束");
                        break;
                    case RadioListAdapter.RadioStatus.STATUS_UPCOMING:
                        //准备播放【无flag】显示已预约人数count
                        setCountText(contentView, alertNum, "人已预约");
                        //button-播放状态
                        playState.setVisibility(View.GONE);
                        subscribeTV.setVisibility(View.GONE);
                        playFlag.setVisibility(View.GONE);
                        stateTV.setVisibility(View.VISIBLE);
                        stateTV.setTextColor(blueColor);
                        stateTV.setText("即将开始");
                        break;
                    default:

                        break;
                }
                // 标题
                ViewHelper.setTextColor(contentView, R.id.title, item.getNotice_title(), titleTextColor);
            }
        }
        return contentView;
    }

    /**
     * A positive count up to 10000 is shown as the number followed by desc; exactly 10000 stays
     * "10000" plus desc. A larger count is divided by 10000 and formatted, e.g. 25000 gives
     * formatDouble(2.5) + desc. A count of 0 or less passes null to setTextOrHide and hides the
     * split line.
     */
    private void setCountText(View view, int count, String desc) {
        String showText = null;
        if (count > 0) {
            if (count > 10000) {
                showText = StringUtils.formatDouble((double) (count / 10000.0F)) + desc;
            } else {
                showText = count + desc;
            }
            ViewHelper.setViewVisibility(view, R.id.split_line, View.VISIBLE);
        } else {
            ViewHelper.setViewVisibility(view, R.id.split_line, View.GONE);
        }
        ViewHelper.setTextOrHide(view, R.id.count, showText);
    }

    /**
     * Sorts radioList in place with timeComparator, so the caller's list order changes, and every
     * item needs a non-null begin time. For example, three programs where the first two share
     * their first 11 characters produce header, program, program, header, program. Each header is
     * built from the full begin time of the first program of its day. A null or empty list clears
     * the adapter.
     */
    public void setRadioList(List<RadioEntity.RadioItem> radioList) {
        if (radioList != null && radioList.size() > 0) {
            List<RadioListItem> list = new ArrayList<RadioListItem>();
            Collections.sort(radioList, timeComparator);
            int size = radioList.size();
            // Starts empty so the first item with a 19-character time always gets a header.
            String currentDate = "";
            for (int i = 0; i < size; i++) {
                RadioEntity.RadioItem radio = radioList.get(i);
                String noticeBeginTime = radio.getNotice_begin_time();
                if (noticeBeginTime != null && noticeBeginTime.length() == 19) {
                    // Days are grouped on the first 11 characters. Times that are not 19 characters
                    // get no header and never change currentDate.
                    String date = noticeBeginTime.substring(0, 11);
                    if (!currentDate.equals(date)) {
                        list.add(new RadioListItem(TYPE_DATE, noticeBeginTime, null));
                        currentDate = date;
                    }
                }
                // Every program gets a row, including one with a missing time or a time of another
                // length, which then has no date or time text.
                list.add(new RadioListItem(TYPE_RADIO, noticeBeginTime, radio));
            }
            // replaceAll swaps in the whole rebuilt list, headers included.
            replaceAll(list);
        } else {
            clear();
        }
    }

    /**
     * Scans rows in order, marks only the first program whose play URL equals playUrl as
     * STATUS_ENDED, then refreshes and stops. An empty or null URL, or no match, changes nothing.
     */
    public void setRadioEnded(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        int count = getCount();
        for (int i = 0; i < count; i++) {
            RadioListItem item = getItem(i);
            if (item != null && item.type == TYPE_RADIO) {
                RadioEntity.RadioItem radioItem = item.getRadioItem();
                if (radioItem != null && playUrl.equals(radioItem.getPlay_url())) {
                    radioItem.setStatus(RadioStatus.STATUS_ENDED);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Checks or unchecks the program row at position and clears checked on every other program
     * row; header rows are skipped. The list is refreshed only if position is a program row with a
     * RadioItem. Otherwise the other rows are still cleared in memory, but no refresh is
     * requested.
     */
    public void setItemChecked(int position, boolean checked) {
        int count = getCount();
        boolean changed = false;
        for (int i = 0; i < count; i++) {
            RadioListItem item = getItem(i);
            if (item != null && item.type == TYPE_RADIO && item.getRadioItem() != null) {
                if (i == position) {
                    item.setChecked(checked);
                    changed = true;
                } else {
                    item.setChecked(false);
                }
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Row model shared by headers and programs: the type comes from BaseTypeItem, date and time
     * are cut from the full begin time, and checked takes its starting value from MatchListConfig.
     */
    public static class RadioListItem extends BaseTypeItem {

        String date;
        String time;
        RadioEntity.RadioItem radioItem;
        String text;
        private boolean checked = false;

        public RadioListItem(int type, String dateFull, RadioEntity.RadioItem radioItem) {
            super(type);
            this.radioItem = radioItem;
            // For a 19-character value, date is characters 0 to 9 and time is characters 10 to 15,
            // so time keeps the character at index 10 that follows the date. Any other length
            // leaves both null.
            if (!TextUtils.isEmpty(dateFull) && dateFull.length() == 19) {
                date = dateFull.substring(0, 10);
                time = dateFull.substring(10, 16);
            }
            // TYPE_RADIO needs a non-null radioItem, because its id is read here. checked starts
            // true only when that id is non-empty, equals MatchListConfig.matchDetailUrl, and
            // MatchListConfig.selectedLeagueId is 0.
            if (type == TYPE_RADIO) {
                String id = radioItem.getId();
                if (!TextUtils.isEmpty(id) && id.equals(MatchListConfig.matchDetailUrl)
                    && MatchListConfig.selectedLeagueId == 0) {
                    checked = true;
                } else {
                    checked = false;
                }
            } else {
                //非直播类型，日期后追加星期
                String weekday = DateUtils.getFullWeekdayName(this.date);
                this.date = this.date + " " + weekday;
            }
        }

        public RadioEntity.RadioItem getRadioItem() {
            return radioItem;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Orders programs by the plain string order of notice_begin_time. Both values must be
     * non-null, because String.compareTo is called.
     */
    public static class RadioTimeComparator implements Comparator<RadioEntity.RadioItem> {

        public int weight = 5;

        @Override
        public int compare(RadioEntity.RadioItem obj1, RadioEntity.RadioItem obj2) {
            return compareByBeginTime(obj1, obj2);
        }

        public int compareByBeginTime(RadioEntity.RadioItem obj1, RadioEntity.RadioItem obj2) {
            String date1 = obj1.getNotice_begin_time();
            String date2 = obj2.getNotice_begin_time();
            return date1.compareTo(date2);
        }

    }
}
