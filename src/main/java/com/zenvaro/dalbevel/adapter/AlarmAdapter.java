/*
 * Feeds a list widget the alarm rows: getCount bounds the positions asked for, and getView fills
 * alarm_item's three text views from the Alarm at each one. The list is kept by reference. A
 * setAlarms call with refresh false, or a change made to the list from outside, shows only after
 * the next notifyDataSetChanged.
 */
package com.zenvaro.dalbevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Alarm;

import java.util.List;

/** The study alarms list: a row shows the time, the name and the repeat days. */
public class AlarmAdapter extends BaseAdapter {
    private List<Alarm> alarms;
    private final Context context;

    public AlarmAdapter(List<Alarm> alarms, Context context) {
        this.alarms = alarms;
        this.context = context;
    }

    public List<Alarm> getAlarms() {
        return alarms;
    }

    /** Replaces the list; redraws when refresh is true. */
    public void setAlarms(List<Alarm> alarms, boolean refresh) {
        this.alarms = alarms;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem and getView do no null check and rely on being
        // asked only for positions below this count.
        return alarms == null ? 0 : alarms.size();
    }

    @Override
    public Alarm getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_item, parent, false);
        }
        Alarm alarm = alarms.get(position);
        ((TextView) convertView.findViewById(R.id.alarm_time)).setText(alarm.getAlarmTimeStr());
        ((TextView) convertView.findViewById(R.id.alarm_name)).setText(alarm.getAlarmName());
        ((TextView) convertView.findViewById(R.id.alarm_days)).setText(alarm.getRepeatDaysString());
        return convertView;
    }
}
