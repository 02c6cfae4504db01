package com.drabetro.common;

/**
 * 语音播报状态：1 播放中，2 暂停，3 播完；type 区分播报来源
 */
public class VoiceStateEvent {
    public int state;
    public int type;

    public VoiceStateEvent(int state, int type) {
        this.state = state;
        this.type = type;
    }
}
