/*
 * Shared constants: grid padding, a three-column count, and the accepted image extensions as a
 * fixed-size list.
 */
package com.norvavio.admin.Other;

import java.util.Arrays;
import java.util.List;

public class AppConstant {

    public static final int GRID_PADDING = 8;
    public static final int NUM_OF_COLUMNS = 3;

    // accepting only image files
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");


}
