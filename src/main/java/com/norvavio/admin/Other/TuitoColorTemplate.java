package com.norvavio.admin.Other;

import android.graphics.Color;

/**
 * Slice colours of the marks-band pie, one per band from 0-39 up to 90-100.
 */
public class TuitoColorTemplate {
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(217, 80, 138), Color.rgb(254, 149, 7), Color.rgb(254, 247, 120),
            Color.rgb(106, 167, 134), Color.rgb(53, 194, 209)
    };
}
