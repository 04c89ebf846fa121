package com.zenvaro.dalbevel.view.wheelview.adapter;

import android.content.Context;

/** A wheel's items from an array; each shows as its text. */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? items[index].toString() : null;
    }
}
