/*
 * Carries one news or account entry shown in lists: ids, text, thumbnail, int status flags and an
 * optional NNFNewsInfo from the news feed library. It is Serializable so lists of it can be cached
 * in files, and equals and hashCode depend on appid and contentid alone.
 */
package com.drabetro.cloud.entities;

import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

import java.io.Serializable;

/**
 * 列表中的一条新闻/号
 */
public class NewItem implements Serializable {
    private int appid;
    private String contentid;
    private String title;
    private String summary;
    private String thumb;
    private int is_verify;
    private int account_type;
    private int is_subscribed;
    private NNFNewsInfo nnfNewsInfo;
    /** 缓存列表所在的文件名 */
    public String savedFileName;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int is_verify() {
        return is_verify;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public int is_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(int is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public NNFNewsInfo getNnfNewsInfo() {
        return nnfNewsInfo;
    }

    public void setNnfNewsInfo(NNFNewsInfo nnfNewsInfo) {
        this.nnfNewsInfo = nnfNewsInfo;
    }

    /**
     * 同一应用下的同一内容即为同一条，缓存里读回的副本也能找到
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NewItem)) return false;
        NewItem other = (NewItem) o;
        // For example, appid 3 with contentid "42" equals any other item with appid 3 and "42",
        // whatever the titles. A null contentid matches only the same instance, even against
        // another item whose contentid is null.
        return appid == other.appid && contentid != null && contentid.equals(other.contentid);
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, so equal items hash alike; for example,
        // appid 3 with a null contentid hashes to 93.
        return 31 * appid + (contentid == null ? 0 : contentid.hashCode());
    }
}
