/*
 * Stand-in for the alternate web engine's geolocation prompt answer (outside code that no registry serves).
 */
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
