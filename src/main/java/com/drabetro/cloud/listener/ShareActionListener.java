package com.drabetro.cloud.listener;

/**
 * 分享弹窗宫格的点击：所在宫格的 id 与位置
 */
public interface ShareActionListener {
    void onItemClick(int gridViewId, int pos);
}
