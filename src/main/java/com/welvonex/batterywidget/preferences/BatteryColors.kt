package com.welvonex.batterywidget.preferences

/**
 * Three widget colors held as ARGB ints. GsonBatteryColors returns 0 for a color never set.
 */
interface BatteryColors {

    fun getBatteryGoodColor(): Int

    fun setBatteryGoodColor(color: Int)

    fun getBatteryOkColor(): Int

    fun setBatteryOkColor(color: Int)

    fun getBatteryLowColor(): Int

    fun setBatteryLowColor(color: Int)
}
