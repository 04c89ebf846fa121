/*
 * Sits between a ListView and another ListAdapter. Every count, item, id, type and observer call
 * goes straight to the wrapped adapter, and only getView changes, wrapping each row. Subclasses
 * supply createMenu, called once per newly built row, and onItemClick, which receives the tapped
 * holder.
 */
package com.zenvaro.dalbevel.view.delslideListview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list's adapter: each of its rows is put in a SwipeLayout over a menu that createMenu
 * fills; a tap on a menu button comes to onItemClick.
 */
public abstract class SwipeMenuAdapter implements WrapperListAdapter {
    private final Context context;
    private final ListAdapter adapter;

    public SwipeMenuAdapter(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public abstract void createMenu(SwipeMenu menu);

    public abstract void onItemClick(SwipeItemHolder holder, SwipeMenu menu, int index);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeLayout layout = convertView instanceof SwipeLayout ? (SwipeLayout) convertView : null;
        // Hands the recycled row's content to the wrapped adapter as its convert view so it can
        // reuse it; null when convertView is not a SwipeLayout.
        View content = adapter.getView(position, layout != null ? layout.getContentView() : null, parent);
        // A new menu and layout are built when nothing was recycled or the wrapped adapter
        // returned a different view than the old content, so createMenu runs again in either case.
        if (layout == null || content != layout.getContentView()) {
            SwipeMenu menu = new SwipeMenu(context);
            createMenu(menu);
            layout = new SwipeLayout(content, new SwipeItemHolder(menu, this));
        } else {
            // A reused layout may have been left open on another row, so it is closed before
            // showing this one.
            layout.closeMenu();
        }
        // Updated on every bind, new or reused, so a tap reports the current row rather than the
        // row the layout was built for.
        layout.getMenuView().setPosition(position);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the list
        // directly.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
