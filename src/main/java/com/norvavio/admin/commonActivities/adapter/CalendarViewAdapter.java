/*
 * Builds the cell list for one month: an empty string for each weekday before the 1st, then one
 * "yyyy-MM-dd" string per day. getView shows the day number and highlights cells whose date equals
 * an entry's date in the given collection. The adapter keeps a reference to the caller's calendar,
 * so the caller changes that calendar, then calls refreshDays and notifies the grid itself.
 */
package com.norvavio.admin.commonActivities.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.other.CalendarCollection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The month grid: blank cells up to the first weekday, then one cell per day of the month. Days
 * that have an entry in the collection are marked.
 */
public class CalendarViewAdapter extends BaseAdapter {
    private final Activity context;
    private final GregorianCalendar month;
    private final ArrayList<CalendarCollection> collection;
    /**
     * These are the cell keys; a blank string stands for a padding cell before the 1st.
     */
    private final ArrayList<String> days = new ArrayList<>();

    public CalendarViewAdapter(Activity context, GregorianCalendar month, ArrayList<CalendarCollection> collection) {
        this.context = context;
        this.month = month;
        this.collection = collection;
        refreshDays();
    }

    /** Rebuilds the cells for the month the calendar now shows. */
    public void refreshDays() {
        days.clear();
        GregorianCalendar first = new GregorianCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        // Sunday is 1, so a month starting on Wednesday (4) gets three blank cells and Sunday
        // starts get none.
        for (int i = Calendar.SUNDAY; i < first.get(Calendar.DAY_OF_WEEK); i++) {
            days.add("");
        }
        // Locale.US keeps ASCII digits, so the keys compare equal to entry dates and substring(8)
        // below stays parseable.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // getActualMaximum follows the month's real length, for example 29 for February in a leap
        // year.
        for (int d = 1; d <= first.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            first.set(Calendar.DAY_OF_MONTH, d);
            days.add(format.format(first.getTime()));
        }
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.cal_item, parent, false);
        }
        TextView date = (TextView) view.findViewById(R.id.date);
        String day = days.get(position);
        // substring(8) is the day field, and parsing it drops the leading zero, so "05" displays
        // as 5.
        date.setText(day.isEmpty() ? "" : String.valueOf(Integer.parseInt(day.substring(8))));
        boolean marked = false;
        for (CalendarCollection entry : collection) {
            // A match needs the exact same string, so an entry date in another format is never
            // highlighted.
            marked |= day.equals(entry.date);
        }
        // Unmarked cells reset the background to none, so a recycled view does not keep an old
        // highlight.
        view.setBackgroundResource(marked ? R.drawable.calendar_marked_day : 0);
        return view;
    }
}
