package com.drabetro.cloud.entities;

/**
 * 发给播报服务的操作：action 2 暂停/继续；type 与 VoiceStateEvent 的 type 对应
 */
public class EBAudioVoiceActionEntity {
    public int action;
    public int type;

    public EBAudioVoiceActionEntity(int action, int type) {
        this.action = action;
        this.type = type;
    }
}
