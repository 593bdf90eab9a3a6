package com.igexin.sdk.message;

/** Stand-in for Getui's GTTransmitMessage: a pass-through message and its payload. */
public class GTTransmitMessage {

    private final String pkgName, clientId, taskId, messageId;
    private final byte[] payload;

    public GTTransmitMessage(String pkgName, String clientId, String taskId, String messageId, byte[] payload) {
        this.pkgName = pkgName;
        this.clientId = clientId;
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    /** The app id is the package here, one app a process. */
    public String getAppid() {
        return pkgName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
