package com.welvonex.batterywidget.preferences

/**
 * Int key-value storage. getInt returns defaultValue for a key that was never written.
 */
interface Preferences {

    fun getInt(key: String, defaultValue: Int): Int

    fun putInt(key: String, value: Int)
}
