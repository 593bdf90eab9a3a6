package com.igexin.sdk.message;

/** Stand-in for Getui's GTCmdMessage (the answer to a push command; none here). */
public class GTCmdMessage {
}
