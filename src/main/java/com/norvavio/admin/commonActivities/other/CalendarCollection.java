package com.norvavio.admin.commonActivities.other;

import java.util.ArrayList;

/**
 * A calendar entry: a date ("yyyy-MM-dd") with its message. date_collection_arr holds the entries
 * that the month grid marks.
 */
public class CalendarCollection {
    public static ArrayList<CalendarCollection> date_collection_arr = new ArrayList<>();
    public String date;
    public String event_message;
}
