package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * The cloud server's answer to a follow or unfollow: {"state":true,"data":N}
 */
public class PlatformCommon implements Serializable {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
