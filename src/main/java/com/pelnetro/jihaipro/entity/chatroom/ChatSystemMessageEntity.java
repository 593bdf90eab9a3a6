package com.pelnetro.jihaipro.entity.chatroom;

public class ChatSystemMessageEntity {
    public static class RedPacketAppearItem {

    }

    public static class RedPacketGetDetailItem {

    }

    public static class RedPacketGetEmptyItem {

    }

    public static class SilenceUserItem {

    }

    public static class SystemNoticeItem {

    }
}
