/*
 * Stand-in for the news-feed SDK's report tracker (an outside service): it records each
 * feedback it is sent, in order, instead of reporting it.
 */
package com.netease.youliao.newsfeeds.report;

import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NNFTracker {
    private static final NNFTracker instance = new NNFTracker();

    public final List<NNFNewsInfo> trackedNews = new ArrayList<>();
    public final List<String[]> trackedValues = new ArrayList<>();

    public static NNFTracker getInstance() {
        return instance;
    }

    public void trackNewsFeedback(NNFNewsInfo newsInfo, String[] values) {
        trackedNews.add(newsInfo);
        trackedValues.add(values);
    }
}
