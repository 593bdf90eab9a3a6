package com.tencent;

/** Stand-in for Tencent IM's TIMElemType. */
public enum TIMElemType {
    Text, Face, Image, Custom, GroupSystem, GroupTips
}
