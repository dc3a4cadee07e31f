/*
 * Holds app constants; the Font enum pairs each Lato typeface name with its asset path under
 * fonts.
 */
package com.welvonex.batterywidget.common

interface AppConstants {

    companion object {}

    enum class Font(val fontName: String, val fontPath: String) {
        REGULAR("lato_regular.ttf", "fonts/lato_regular.ttf"),
        BLACK("lato_black", "fonts/lato_black.ttf"),
        SEMI_BOLD("lato_semi_bold", "fonts/lato_semi_bold.ttf"),
        BOLD("lato_bold", "fonts/lato_bold.ttf");

        companion object
    }
}
