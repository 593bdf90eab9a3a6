package com.tencent;

/** Stand-in for Tencent IM's TIMLogLevel. */
public enum TIMLogLevel {
    /**
     * Only OFF and DEBUG exist here; the SDK's enum also has levels between them.
     */
    OFF, DEBUG
}
