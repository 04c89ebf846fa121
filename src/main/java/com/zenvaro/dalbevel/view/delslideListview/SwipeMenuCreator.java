package com.zenvaro.dalbevel.view.delslideListview;

/** Fills the menu of each row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
