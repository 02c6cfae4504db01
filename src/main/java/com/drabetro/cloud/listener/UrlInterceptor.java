package com.drabetro.cloud.listener;

public interface UrlInterceptor {
    /** true when the link is taken (the web view then does not load it) */
    boolean intercept(String url);
}
