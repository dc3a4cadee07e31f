/*
 * Gives the one intent extra key, a toolbar title, whose string equals its own constant name.
 */
package com.welvonex.batterywidget.view.activities

/**
 * Keys of the extras that the activities read from their intents.
 */
object IntentExtras {
    const val TOOLBAR_TITLE = "TOOLBAR_TITLE"
}
