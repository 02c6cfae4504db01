/*
 * One method per share-dialog setting action, so a host can react to each one separately.
 */
package com.drabetro.cloud.listener;

/**
 * 分享弹窗设置项的回调
 */
public interface ShareCallback {
    void onChangeTextSize();

    void onRefresh();

    void onLightSettings();

    void onZan();

    void onCopyLink();

    void onComment();

    void onDownload();

    void onCollect();
}
