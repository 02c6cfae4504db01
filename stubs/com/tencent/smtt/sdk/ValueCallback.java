/*
 * Stand-in for the alternate web engine's ValueCallback (outside code that no registry serves).
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
