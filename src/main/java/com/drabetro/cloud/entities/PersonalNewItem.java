package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An entry of the personal page's menu
 */
public class PersonalNewItem implements Serializable {
    public NewItem newItem;
}
