package com.pelnetro.jihaipro.entity.news;

/**
 * 用户接收到的资讯消息体
 */
public class UserNewsMessage {
}
