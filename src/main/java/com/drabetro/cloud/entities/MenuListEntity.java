/*
 * Mirrors the file-cached news list, nested two levels as list.lists of NewItem. Each class on
 * that path is Serializable, as Java object streams require.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A menu's news list, as cached in a file
 */
public class MenuListEntity implements Serializable {
    private ListEntity list;

    public ListEntity getList() {
        return list;
    }

    public void setList(ListEntity list) {
        this.list = list;
    }

    public static class ListEntity implements Serializable {
        private List<NewItem> lists;

        public List<NewItem> getLists() {
            return lists;
        }

        public void setLists(List<NewItem> lists) {
            this.lists = lists;
        }
    }
}
