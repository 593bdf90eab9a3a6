package com.pelnetro.jihaipro.entity.chatroom;

public class ChatCustomMessageEntity {
    public static class ChatGiftAppearItem {

    }

    public static class NewsMatchInfo {

    }

    public static class ShareItem {

    }

    public static class ShareNewsItem {

    }
}
