package com.pelnetro.jihaipro.entity.chatroom;

public class ChatUserInfo {
}
