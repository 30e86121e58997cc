package com.norvavio.admin.Other;

import android.graphics.Color;

/**
 * Colours of the trend lines (JOYFUL_COLORS) and of the attendance pie (JOYFUL_COLORS1: present,
 * then absent).
 */
public class TuitoColorTemplateAttendance {
    public static final int[] JOYFUL_COLORS = {Color.rgb(98, 91, 189)};
    public static final int[] JOYFUL_COLORS1 = {Color.rgb(82, 176, 67), Color.rgb(229, 57, 53)};
}
