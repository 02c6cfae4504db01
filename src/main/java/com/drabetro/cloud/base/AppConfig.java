/*
 * Holds constants shared across the app.
 */
package com.drabetro.cloud.base;

public class AppConfig {
    /** 统计计数的类别：阅读、分享 */
    public static final String[] TJs = {"read", "share"};
}
