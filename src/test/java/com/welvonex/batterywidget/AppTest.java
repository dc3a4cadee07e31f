/*
 * Checks how App fills BatteryColors on start. On the first onCreate each colour equals its
 * resource default. After two colours are set, a second onCreate builds a new BatteryColors that
 * keeps those two and takes only the unset OK colour from resources. The stored values therefore
 * outlive the instance, so they must live in storage that onCreate reads back.
 */
package com.welvonex.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.welvonex.batterywidget.preferences.BatteryColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startSeedsUnsetColoursFromResourcesAndKeepsStoredOnes() {
        App app = (App) RuntimeEnvironment.getApplication();
        BatteryColors colors = App.Companion.getAppDependencies().getBatteryColors();
        assertEquals(ContextCompat.getColor(app, R.color.widget_battery_good_color), colors.getBatteryGoodColor());
        assertEquals(ContextCompat.getColor(app, R.color.widget_battery_ok_color), colors.getBatteryOkColor());
        assertEquals(ContextCompat.getColor(app, R.color.widget_battery_low_color), colors.getBatteryLowColor());

        colors.setBatteryGoodColor(Color.WHITE);
        colors.setBatteryLowColor(Color.MAGENTA);
        // Calling onCreate by hand stands in for a process restart; Robolectric already ran it
        // once before the test.
        app.onCreate();

        BatteryColors restarted = App.Companion.getAppDependencies().getBatteryColors();
        assertNotSame(colors, restarted);
        assertEquals(Color.WHITE, restarted.getBatteryGoodColor());
        assertEquals(ContextCompat.getColor(app, R.color.widget_battery_ok_color), restarted.getBatteryOkColor());
        assertEquals(Color.MAGENTA, restarted.getBatteryLowColor());
    }
}
