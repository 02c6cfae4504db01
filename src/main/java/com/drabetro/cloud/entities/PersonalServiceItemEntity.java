/*
 * Holds a service's display name and icon URL; the service grid loads that icon through
 * ImageLoader.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 个人中心的一项服务：名称与图标地址
 */
public class PersonalServiceItemEntity implements Serializable {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
