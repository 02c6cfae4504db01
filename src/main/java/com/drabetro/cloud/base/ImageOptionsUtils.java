/*
 * Builds ImageLoader display options that cache in memory and on disk and decode to RGB_565, which
 * uses two bytes per pixel and has no alpha. The two builders differ only in the corner radius of
 * the RoundedBitmapDisplayer.
 */
package com.drabetro.cloud.base;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载的显示参数
 */
public class ImageOptionsUtils {

    /** 头像：圆形 */
    public static DisplayImageOptions getHeadOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
    }

    /** 列表图：圆角 cornerRadius 像素 */
    public static DisplayImageOptions getListOptions(int cornerRadius) {
        // A radius of 0 gives square corners, which is what the service grid passes.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
    }
}
