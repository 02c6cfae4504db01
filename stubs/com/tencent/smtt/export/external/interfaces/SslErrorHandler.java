/*
 * Stand-in for the alternate web engine's SslErrorHandler (outside code that no registry serves).
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    /** the page whose certificate failed is not loaded */
    void cancel();
}
