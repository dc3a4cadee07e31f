/*
 * Hands a BatteryColors instance to a FragmentSettings by assigning it straight to that fragment's
 * preferenceManager field.
 */
package com.welvonex.batterywidget.view.fragments;

import com.welvonex.batterywidget.preferences.BatteryColors;

public final class FragmentSettingsBinder {
    public static void injectPreferenceManager(FragmentSettings settings, BatteryColors batteryColors) {
        settings.preferenceManager = batteryColors;
    }
}
