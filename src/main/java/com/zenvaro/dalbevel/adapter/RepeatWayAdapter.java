/*
 * Lists the day choices and toggles them in place. The adapter keeps the caller's RepeatChoose
 * objects and flips their selected flag on a tap, so the caller reads the choice back through
 * getRepeatChooseList rather than from any callback.
 */
package com.zenvaro.dalbevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.RepeatChoose;

import java.util.List;

/** The weekdays of a new alarm: a tap on a row checks or unchecks its day. */
public class RepeatWayAdapter extends BaseAdapter {
    private final List<RepeatChoose> repeatChooseList;
    private final Context context;

    public RepeatWayAdapter(List<RepeatChoose> repeatChooseList, Context context) {
        this.repeatChooseList = repeatChooseList;
        this.context = context;
    }

    public List<RepeatChoose> getRepeatChooseList() {
        return repeatChooseList;
    }

    @Override
    public int getCount() {
        return repeatChooseList.size();
    }

    @Override
    public RepeatChoose getItem(int position) {
        return repeatChooseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.repeat_way_item, parent, false);
        }
        final RepeatChoose choose = repeatChooseList.get(position);
        ((TextView) convertView.findViewById(R.id.repeat_day)).setText(choose.getDay());
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.repeat_check);
        check.setChecked(choose.isdaySelect());
        // The listener is set anew on every getView call, replacing the one a recycled row
        // carried. A tap therefore acts on the item now shown, not on the row's earlier item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose.setISdaySelect(!choose.isdaySelect());
                // The checkbox is set from the flag after the flip, so the view matches the data.
                // The flag is the state that survives row recycling.
                check.setChecked(choose.isdaySelect());
            }
        });
        return convertView;
    }
}
