/*
 * Base for cloud-request callbacks, keeping a Context for subclasses to use. CTMediaCloudRequest
 * calls either onSuccess or onFailure on the main thread.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * 云服务请求的回调，在主线程上调用
 */
public abstract class CmsSubscriber<T> {
    protected Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String msg);
}
