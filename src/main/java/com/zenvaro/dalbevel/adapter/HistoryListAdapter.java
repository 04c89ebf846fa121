/*
 * Shows pages of ActivateHistory rows in a list. Each update call either starts over or appends a
 * page and then redraws, and getView fills activate_history_item from the entry at each position.
 */
package com.zenvaro.dalbevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.ActivateHistory;

import java.util.ArrayList;
import java.util.List;

/** The activation codes a user applied: a row shows the code and when it was applied. */
public class HistoryListAdapter extends BaseAdapter {
    private final List<ActivateHistory> histories = new ArrayList<>();

    /** Replaces the rows when clear is true, else adds them after the others. */
    public void update(List<ActivateHistory> page, boolean clear) {
        if (clear) {
            histories.clear();
        }
        // page must not be null, because ArrayList.addAll throws NullPointerException on it. An
        // empty page with clear true empties the list.
        histories.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public ActivateHistory getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No context is kept, so the inflater uses the parent's. A recycled row is reused and
            // only its texts change.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activate_history_item, parent, false);
        }
        ActivateHistory history = histories.get(position);
        ((TextView) convertView.findViewById(R.id.active_code)).setText(history.getActiveCode());
        ((TextView) convertView.findViewById(R.id.insert_time)).setText(history.getInsertTime());
        return convertView;
    }
}
