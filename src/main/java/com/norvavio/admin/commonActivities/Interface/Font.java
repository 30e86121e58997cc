/*
 * Holds asset paths of font files and two user-facing message strings, shared by any class that
 * implements this interface.
 */
package com.norvavio.admin.commonActivities.Interface;

public interface Font {
    String DATE_FONT = "fonts/HelveticaNeue-Light.otf";
    String TITLE_FONT = "fonts/HelveticaNeue-Bold.otf";
    String DESCRIPTION_FONT = "fonts/HelveticaNeue-Medium.otf";
    String ERROR_MSG = "Internet Not Found";
    String NO_DATA_MSG = "No Data Found";
    String CANTORA = "fonts/CantoraOne-Regular.ttf";
}
