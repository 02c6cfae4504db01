/*
 * Stand-in for the alternate web engine's WebResourceRequest (outside code that no registry serves); the project
 * reads nothing of it.
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
