package com.welvonex.batterywidget.preferences

import com.google.gson.Gson

/**
 * Each color is stored under its own key in mPreferences.
 */
class GsonBatteryColors(private val mGson: Gson, private val mPreferences: Preferences) : BatteryColors {

    companion object {
        /**
         * The key strings name persisted data. Renaming one makes its saved color read back as 0.
         */
        private const val BATTERY_GOOD_COLOR_KEY = "BATTERY_GOOD_COLOR_KEY"
        private const val BATTERY_OK_COLOR_KEY = "BATTERY_OK_COLOR_KEY"
        private const val BATTERY_LOW_COLOR_KEY = "BATTERY_LOW_COLOR_KEY"
    }

    override fun setBatteryGoodColor(color: Int) {
        mPreferences.putInt(BATTERY_GOOD_COLOR_KEY, color)
    }

    override fun setBatteryOkColor(color: Int) {
        mPreferences.putInt(BATTERY_OK_COLOR_KEY, color)
    }

    override fun setBatteryLowColor(color: Int) {
        mPreferences.putInt(BATTERY_LOW_COLOR_KEY, color)
    }

    /**
     * 0 is the sentinel App.initBatteryColors checks before seeding defaults. Change both places
     * together.
     */
    override fun getBatteryGoodColor(): Int {
        return mPreferences.getInt(BATTERY_GOOD_COLOR_KEY, 0)
    }

    override fun getBatteryOkColor(): Int {
        return mPreferences.getInt(BATTERY_OK_COLOR_KEY, 0)
    }

    override fun getBatteryLowColor(): Int {
        return mPreferences.getInt(BATTERY_LOW_COLOR_KEY, 0)
    }
}
