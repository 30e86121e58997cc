/*
 * Formats chart values with grouping and no decimals, so 1234.6 shows as 1,235, and the grouping
 * mark follows the locale.
 */
package com.norvavio.admin.Other;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Shows the chart values (days, students) as whole numbers.
 */
public class MyValueFormatter implements ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value);
    }
}
