/*
 * Maps an integer weight, as read from a typefaceWeight attribute by the typefaced views, to a
 * font path from AppConstants.Font. The four WEIGHT_ constants select REGULAR, BLACK, SEMI_BOLD
 * and BOLD. Any other value, including zero or a negative number, keeps the REGULAR path assigned
 * before the switch.
 */
package com.welvonex.batterywidget.view.custom_views;

import com.welvonex.batterywidget.common.AppConstants;

/**
 * FontPathResolver.java
 * retrieves fontPath based on style assigned in layout xml.
 */

public class FontPathResolver {

    public static final int WEIGHT_NORMAL = 1;
    public static final int WEIGHT_BLACK = 2;
    public static final int WEIGHT_SEMI_BOLD = 3;
    public static final int WEIGHT_BOLD = 4;

    public static String getFontPathForStyle(int style) {
        String fontPath = AppConstants.Font.REGULAR.getFontPath();

        switch (style) {
            case WEIGHT_NORMAL:
                fontPath = AppConstants.Font.REGULAR.getFontPath();
                break;
            case WEIGHT_BLACK:
                fontPath = AppConstants.Font.BLACK.getFontPath();
                break;
            case WEIGHT_SEMI_BOLD:
                fontPath = AppConstants.Font.SEMI_BOLD.getFontPath();
                break;
            case WEIGHT_BOLD:
                fontPath = AppConstants.Font.BOLD.getFontPath();
                break;
        }

        return fontPath;
    }
}
