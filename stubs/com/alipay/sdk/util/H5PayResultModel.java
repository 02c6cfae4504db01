/*
 * Stand-in for the payment SDK's H5 pay result (billing, outside code that no registry serves):
 * an unpaid result, which has no return URL.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {

    public String getReturnUrl() {
        return "";
    }
}
