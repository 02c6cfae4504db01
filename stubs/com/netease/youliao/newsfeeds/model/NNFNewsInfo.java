/*
 * Stand-in for the news-feed SDK's news item (outside code that no registry serves):
 * only the members this project reads.
 */
package com.netease.youliao.newsfeeds.model;

import java.io.Serializable;

public class NNFNewsInfo implements Serializable {
    public NNFeedbackInfo[] feedbacks;
}
