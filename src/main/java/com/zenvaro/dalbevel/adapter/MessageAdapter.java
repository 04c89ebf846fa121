/*
 * Holds its own list of messages, filled a page at a time through addMessages, which redraws after
 * every call. getView reuses a recycled message_item row when one is given and sets its texts and
 * title weight from the message at that position.
 */
package com.zenvaro.dalbevel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/** The user's messages: a row shows the title (bold while unread), the time and the content. */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageBean> messages = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows when clear is true, else adds them after the others. */
    public void addMessages(List<MessageBean> page, boolean clear) {
        if (clear) {
            messages.clear();
        }
        // A null page is skipped, so addMessages(null, true) only clears the list and redraws.
        if (page != null) {
            messages.addAll(page);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageBean getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
        }
        MessageBean message = messages.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.message_title);
        title.setText(message.title);
        // readState is a boxed Integer, so the null test comes before the compare to avoid
        // unboxing null. A null readState gives bold, 0 gives bold, and 1 gives normal.
        boolean read = message.readState != null && message.readState == 1;
        // Both weights are set every time, because a recycled row may still be bold from an unread
        // message.
        title.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
        ((TextView) convertView.findViewById(R.id.message_time)).setText(message.createdTime);
        ((TextView) convertView.findViewById(R.id.message_content)).setText(message.content);
        return convertView;
    }
}
