/*
 * Sends share and video-play records to the cloud service as statistics posts through the shared
 * CTMediaCloudRequest, without waiting for any reply. Each record carries the member id that
 * AccountUtils reads for the given context. Callers share one instance from getInstance.
 */
package com.drabetro.cloud.statistics;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

/**
 * 云统计：分享与视频播放记录，发送到云服务
 */
public class ShareStatisticsManager {
    private static ShareStatisticsManager instance;

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized ShareStatisticsManager getInstance() {
        if (instance == null) {
            instance = new ShareStatisticsManager();
        }
        return instance;
    }

    public void record(Context context, String action, String contentId, String siteId, String url,
                       String title, int source, String extra) {
        // action becomes the path after "/stat/", so "share" posts to "/stat/share". source goes
        // out as decimal text, such as 3 as "3".
        CTMediaCloudRequest.getInstance().requestStatistics("/stat/" + action,
                "memberid", AccountUtils.getMemberId(context), "contentid", contentId,
                "siteid", siteId, "url", url, "title", title, "source", String.valueOf(source),
                "extra", extra);
    }

    public void uploadVideoStatistics(Context context, String contentId, String title, String column,
                                      String module, String url, String type, String position,
                                      String playRatio, String bufferCount) {
        // Every video field is sent as given. The play ratio goes under the name "ratio" and the
        // buffer count under "buffercount".
        CTMediaCloudRequest.getInstance().requestStatistics("/stat/video",
                "memberid", AccountUtils.getMemberId(context), "contentid", contentId,
                "title", title, "column", column, "module", module, "url", url, "type", type,
                "position", position, "ratio", playRatio, "buffercount", bufferCount);
    }
}
