/*
 * Mirrors the file-cached personal page menu as menu.personalNewItems, each entry wrapping a
 * NewItem. Every class on that path is Serializable, which Java object streams require for the
 * whole tree.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The personal page's menu, as cached in a file
 */
public class PersonalEntity implements Serializable {
    private Menu menu;

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public static class Menu implements Serializable {
        private List<PersonalNewItem> personalNewItems;

        public List<PersonalNewItem> getPersonalNewItems() {
            return personalNewItems;
        }

        public void setPersonalNewItems(List<PersonalNewItem> personalNewItems) {
            this.personalNewItems = personalNewItems;
        }
    }
}
