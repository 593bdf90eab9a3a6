package com.pelnetro.jihaipro.constants;

/**
 * 比赛事件代码.
 */
public interface MatchEventCodes {
    /**
     * Values run without gaps from 1 to 22, and each code's meaning is in its trailing comment. A
     * new event should take the next free value rather than shift existing ones.
     */
    public final static int EVENT_1 = 1;  // 开赛
    public final static int EVENT_2 = 2;  // 中断
    public final static int EVENT_3 = 3;  // 中断结束
    public final static int EVENT_4 = 4;  // 腰斩
    public final static int EVENT_5 = 5;  // 延期
    public final static int EVENT_6 = 6;  // 取消
    public final static int EVENT_7 = 7;  // 上半场完场
    public final static int EVENT_8 = 8;  // 下半场完场
    public final static int EVENT_9 = 9;  // 半场 比分
    public final static int EVENT_10 = 10;  // 进球
    public final static int EVENT_11 = 11;  // 点球
    public final static int EVENT_12 = 12;  // 乌龙
    public final static int EVENT_13 = 13;  // 点球未进
    public final static int EVENT_14 = 14;  // 黄牌
    public final static int EVENT_15 = 15;  // 两黄变红
    public final static int EVENT_16 = 16;  // 红牌
    public final static int EVENT_17 = 17;  // 换人
    public final static int EVENT_18 = 18;  // VAR 取消进球
    public final static int EVENT_19 = 19;  // 点球罚丢
    public final static int EVENT_20 = 20;  // 点球扑出
    public final static int EVENT_21 = 21;  // 金球
    public final static int EVENT_22 = 22;  // 绝平
}
