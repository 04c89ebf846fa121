/*
 * Builds one ImageView per SwipeMenuItem, in the menu's order, at construction; items added to the
 * menu afterwards don't appear. Each button's click passes this holder, the menu and its index to
 * SwipeMenuAdapter.onItemClick, which reads the row from getPosition.
 */
package com.zenvaro.dalbevel.view.delslideListview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The buttons of one row's menu, side by side; a tap on one tells the adapter which button of
 * which row (the row's list position) was tapped.
 */
public class SwipeItemHolder extends LinearLayout {
    /**
     * Set by SwipeMenuAdapter.getView each time the row is bound, because a recycled holder serves
     * different rows.
     */
    private int position;

    public SwipeItemHolder(final SwipeMenu menu, final SwipeMenuAdapter adapter) {
        super(menu.getContext());
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            // A per-button copy of i for the click listener, so the second button reports 1.
            final int index = i;
            SwipeMenuItem item = items.get(i);
            ImageView button = new ImageView(getContext());
            button.setBackground(item.getBackground());
            button.setImageDrawable(item.getIcon());
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setContentDescription("删除");
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(SwipeItemHolder.this, menu, index);
                }
            });
            // Width is in pixels from the item; an item whose width was never set gets 0 and takes
            // no space.
            addView(button, new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
