/*
 * Stand-in for the news-feed SDK's feedback reason (outside code that no registry serves):
 * only the members this project reads.
 */
package com.netease.youliao.newsfeeds.model;

import java.io.Serializable;

public class NNFeedbackInfo implements Serializable {
    public String name;
    public String value;

    public NNFeedbackInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
