/*
 * Describes one share-dialog cell, whose uid ShareGridAdapter uses as a drawable resource id for
 * the icon. The four-argument constructor fills the platform name and order; the two-argument one
 * leaves platName and platorder null.
 */
package com.drabetro.cloud.entities;

/**
 * 分享弹窗的一项：图标（兼作标识）、名称，分享项还有平台名与排序
 */
public class User {
    private int uid;
    private String username;
    private String platName;
    private Integer platorder;

    public User(String username, int uid, String platName, int platorder) {
        this.username = username;
        this.uid = uid;
        this.platName = platName;
        this.platorder = platorder;
    }

    public User(int uid, String username) {
        this.uid = uid;
        this.username = username;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPlatName() {
        return platName;
    }

    public Integer getPlatorder() {
        return platorder;
    }
}
