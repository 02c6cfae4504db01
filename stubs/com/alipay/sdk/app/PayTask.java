/*
 * Stand-in for the payment SDK's pay task (billing, outside code that no registry serves): it finds
 * the order an H5 pay link names, but pays nothing; every payment answers unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** the order query of a link that names an order (out_trade_no), else an empty string */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical() && uri.getQueryParameter("out_trade_no") != null) {
            return uri.getEncodedQuery();
        }
        return "";
    }

    /** unpaid: a result with no page to return to */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel();
    }
}
