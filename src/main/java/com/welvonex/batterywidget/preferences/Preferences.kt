package com.welvonex.batterywidget.preferences

/**
 * Int key-value storage. getInt2 returns defaultValue for a key that was never written.
 */
interface Preferences {

    fun getInt2(key: String, defaultValue: Int): Int

    fun putInt2(key: String, value: Int)
}
