/*
 * Payload of a chat room custom message. It holds three optional items (a gift, a shared news
 * article and a shared link), an int type and a ChatUser, each settable on its own. The class does
 * not tie type to which item is set. The nested classes have getters only, so their fields are
 * filled reflectively, for example by a JSON parser.
 */
package com.pelnetro.jihaipro.entity.chatroom;

/**
 * 聊天室自定义消息（礼物、分享）的内容
 */
public class ChatCustomMessageEntity {
    private ChatGiftAppearItem giftAppearItem;
    private ShareNewsItem shareNewsItem;
    private ShareItem shareItem;
    /**
     * Stored and returned as given; nothing in this class checks it against the items.
     */
    private int type;
    private ChatUser chatUser;

    /**
     * Getters only, so instances are filled reflectively or received from elsewhere.
     */
    public static class ChatGiftAppearItem {
        private int id;
        private String name;
        /**
         * price and rank are doubles, so fractional values survive parsing.
         */
        private double price;
        private double rank;
        /**
         * begin_num and end_num are kept as given; this class enforces no order between them.
         */
        private int begin_num;
        private int end_num;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public double getRank() {
            return rank;
        }

        public int getBegin_num() {
            return begin_num;
        }

        public int getEnd_num() {
            return end_num;
        }
    }

    /**
     * Reachable only through ShareNewsItem.getMatch_info, and null unless filled.
     */
    public static class NewsMatchInfo {
        private String leagueNameJ;
        private String matchTime;
        private String homeNameJ;
        private String awayNameJ;

        public String getLeagueNameJ() {
            return leagueNameJ;
        }

        public String getMatchTime() {
            return matchTime;
        }

        public String getHomeNameJ() {
            return homeNameJ;
        }

        public String getAwayNameJ() {
            return awayNameJ;
        }
    }

    /**
     * A shared link with its text and one image URL; unlike BaseShareEntity, it has no file or
     * drawable image.
     */
    public static class ShareItem {
        private String url;
        private String title;
        private String content;
        private String image_url;
        private String source;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getSource() {
            return source;
        }
    }

    public static class ShareNewsItem {
        private String url;
        private String authorid;
        private String author_name;
        private int type;
        private NewsMatchInfo match_info;
        private String title;
        private String intro;
        private String picture_1;
        /**
         * is_win and free are ints while fee is a string, so a fee such as "9.9" keeps its text.
         */
        private int is_win;
        private int free;
        private String fee;

        public String getUrl() {
            return url;
        }

        public String getAuthorid() {
            return authorid;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public int getType() {
            return type;
        }

        public NewsMatchInfo getMatch_info() {
            return match_info;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getPicture_1() {
            return picture_1;
        }

        public int getIs_win() {
            return is_win;
        }

        public int getFree() {
            return free;
        }

        public String getFee() {
            return fee;
        }
    }

    public ChatGiftAppearItem getGiftAppearItem() {
        return giftAppearItem;
    }

    public ShareNewsItem getShareNewsItem() {
        return shareNewsItem;
    }

    public ShareItem getShareItem() {
        return shareItem;
    }

    /**
     * Setters exist only on the outer class, so a message can be built in code by setting a type,
     * a user and an item that is already prepared.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
    }

    public void setGiftAppearItem(ChatGiftAppearItem giftAppearItem) {
        this.giftAppearItem = giftAppearItem;
    }

    public void setShareNewsItem(ShareNewsItem shareNewsItem) {
        this.shareNewsItem = shareNewsItem;
    }

    public void setShareItem(ShareItem shareItem) {
        this.shareItem = shareItem;
    }

    public ChatUser getChatUser() {
        return chatUser;
    }

    public int getType() {
        return type;
    }
}
