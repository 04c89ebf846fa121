// Stand-in for the date-time picker dialog of the "haitao numberpicker" library, which the source
// names only by obfuscated names (this class a_2, its builder a_3 and its listener b_2) and which
// no registry serves. The builder takes a title, the range of times to offer and the listener;
// show() (b()) opens a dialog with a day, an hour and a minute wheel, and its confirm button gives
// the chosen time, kept within the range, as a Date and as "yyyy-MM-dd HH:mm". The three
// boolean options its one caller sets (a, b, c) can't be told apart from that call; they are
// taken and change nothing.
package haitao.numberpicker.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class a_2 {

    /** The chosen time. */
    public interface b_2 {
        void a(Date date, String simpleDate, boolean isStart);
    }

    public static class a_3 {
        private final Context context;
        private b_2 listener;
        private String title;
        private Date start = new Date();
        private Date end = new Date(start.getTime() + 7L * 24 * 3600 * 1000);

        public a_3(Context context) {
            this.context = context;
        }

        public a_3 a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_3 a(String title) {
            this.title = title;
            return this;
        }

        /** The times offered: from start to end. */
        public a_3 a(Date start, Date end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public a_3 a(boolean option) {
            return this;
        }

        public a_3 b(boolean option) {
            return this;
        }

        public a_3 c(boolean option) {
            return this;
        }

        /** Shows the dialog, set to the start of the range. */
        public void b() {
            final Calendar first = Calendar.getInstance();
            first.setTime(start);
            Calendar last = Calendar.getInstance();
            last.setTime(end);
            int days = (int) ((dayStart(last) - dayStart(first)) / (24 * 3600 * 1000L)) + 1;
            String[] dayLabels = new String[days];
            SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd E", Locale.CHINA);
            for (int i = 0; i < days; i++) {
                Calendar day = (Calendar) first.clone();
                day.add(Calendar.DAY_OF_MONTH, i);
                dayLabels[i] = dayFormat.format(day.getTime());
            }
            final NumberPicker day = picker(0, days - 1, 0);
            day.setDisplayedValues(dayLabels);
            final NumberPicker hour = picker(0, 23, first.get(Calendar.HOUR_OF_DAY));
            final NumberPicker minute = picker(0, 59, first.get(Calendar.MINUTE));
            LinearLayout wheels = new LinearLayout(context);
            wheels.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            wheels.addView(day, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
            wheels.addView(hour, params);
            wheels.addView(minute, new LinearLayout.LayoutParams(params));
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(wheels)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar chosen = (Calendar) first.clone();
                            chosen.add(Calendar.DAY_OF_MONTH, day.getValue());
                            chosen.set(Calendar.HOUR_OF_DAY, hour.getValue());
                            chosen.set(Calendar.MINUTE, minute.getValue());
                            chosen.set(Calendar.SECOND, 0);
                            Date date = chosen.getTime();
                            if (date.before(start)) {
                                date = start;
                            } else if (date.after(end)) {
                                date = end;
                            }
                            if (listener != null) {
                                listener.a(date, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date), true);
                            }
                        }
                    })
                    .show();
        }

        private NumberPicker picker(int min, int max, int value) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(value);
            return picker;
        }

        private static long dayStart(Calendar time) {
            Calendar day = (Calendar) time.clone();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            return day.getTimeInMillis();
        }
    }
}
