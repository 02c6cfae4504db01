/*
 * Holds a news detail's identifiers and sharing fields with plain getters and setters. Unlike
 * NewItem it is not Serializable, so it cannot go into the object-stream file cache as it is.
 */
package com.drabetro.cloud.entities;

/**
 * 新闻详情：分享用到的标题、摘要、链接与图片
 */
public class NewsDetailEntity {
    private String contentid;
    private String title;
    private String summary;
    private String url;
    /**
     * Kept apart from url, so the shared link can differ from the page link.
     */
    private String share_url;
    private String share_image;
    private String sharesiteId;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getSharesiteId() {
        return sharesiteId;
    }

    public void setSharesiteId(String sharesiteId) {
        this.sharesiteId = sharesiteId;
    }
}
