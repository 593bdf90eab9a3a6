package com.tencent;

/** Stand-in for Tencent IM's TIMImageType. */
public enum TIMImageType {
    Original, Thumb, Large
}
