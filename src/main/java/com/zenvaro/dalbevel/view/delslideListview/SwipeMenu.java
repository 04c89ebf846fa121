/*
 * Collects the buttons for one row in the order added; SwipeItemHolder reads them once when it
 * builds the row.
 */
package com.zenvaro.dalbevel.view.delslideListview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The buttons behind one row of a SwipeMenuListView, left to right. */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the list itself, so adding to it directly has the same effect as addMenuItem.
        return menuItems;
    }
}
