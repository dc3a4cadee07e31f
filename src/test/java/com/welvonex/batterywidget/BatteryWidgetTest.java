/*
 * Tests the battery ring widget end to end. A sticky battery broadcast sets the level, and placing
 * a widget or an update, alarm or boot broadcast redraws it. Single pixels of the ring bitmap then
 * show which colour was drawn and how much arc. The points come from AppHost's ring geometry:
 * (185, 101) is the arc's start, and (100, 15) is three quarters round, so it is drawn only at 75%
 * or more. onlyAlarm ties the cases together by requiring exactly one 60-second wakeup alarm
 * whenever it is called.
 */
package com.welvonex.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.welvonex.batterywidget.preferences.BatteryColors;
import com.welvonex.batterywidget.receivers.BootCompletedReceiver;
import com.welvonex.batterywidget.view.BatteryWidget;
import com.welvonex.batterywidget.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetTest {

    /**
     * The unfilled part of the ring is expected in this grey.
     */
    private static final int TRACK = Color.parseColor("#f0f0f0");

    @Test
    public void updateDrawsTheMeasuredLevelOnEveryPlacedWidgetAndATapOpensTheSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // 45 of 50 is 90%; it is sent first because the widgets draw the current level as they are
        // placed.
        AppHost.sendBatteryLevel(45, 50);
        // createWidgets places three instances and runs the provider's update for them.
        int[] widgets = shadowOf(AppWidgetManager.getInstance(context))
                .createWidgets(BatteryWidget.class, R.layout.battery_widget, 3);
        int good = App.Companion.getAppDependencies().getBatteryColors().getBatteryGoodColor();

        for (int widget : widgets) {
            // 90%: the arc covers three quarters of the ring, not the last tenth of it.
            assertEquals(good, AppHost.widgetPixel(widget, 100, 15));
            // (170, 74) lies about 340 degrees clockwise from the start, roughly 94% of the way
            // round, so at 90% it must still show the track.
            assertEquals(TRACK, AppHost.widgetPixel(widget, 170, 74));
        }

        // The click fires the intent that the widget set on mainContainer; idle lets the activity
        // start go through before it is read.
        shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgets[1]).findViewById(R.id.mainContainer).performClick();
        AppHost.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void arcTakesTheLowColourBelow20TheOkColourUpTo60AndTheGoodColourAbove() {
        Context context = RuntimeEnvironment.getApplication();
        BatteryColors colors = App.Companion.getAppDependencies().getBatteryColors();
        // Three distinct colours, so each sampled pixel names exactly one band.
        colors.setBatteryLowColor(Color.BLUE);
        colors.setBatteryOkColor(Color.MAGENTA);
        colors.setBatteryGoodColor(Color.CYAN);
        int widget = shadowOf(AppWidgetManager.getInstance(context)).createWidget(BatteryWidget.class, R.layout.battery_widget);

        // Levels out of 100 on both sides of each boundary. Both 20 and 60 fall in the OK band, so
        // the bands are below 20, 20 to 60 inclusive, and above 60.
        int[][] levelColours = {{19, Color.BLUE}, {20, Color.MAGENTA}, {60, Color.MAGENTA}, {61, Color.CYAN}};
        for (int[] levelColour : levelColours) {
            AppHost.sendBatteryLevel(levelColour[0], 100);
            // The update broadcast names the widget id, so the provider redraws it with the sticky
            // level just sent.
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget}));
            AppHost.idle();
            // The arc's start point is drawn at each of these levels, so its colour alone shows
            // which band was chosen.
            assertEquals("level " + levelColour[0], levelColour[1], AppHost.widgetPixel(widget, 185, 101));
        }
    }

    @Test
    public void firstWidgetArmsTheMinuteAlarmThatUpdatesItAndRemovingTheLastCancelsIt() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // 10% at placement paints the ring in the low colour, so a good colour later can only come
        // from the alarm's update.
        AppHost.sendBatteryLevel(10, 100);
        int widget = shadowOf(AppWidgetManager.getInstance(context)).createWidget(BatteryWidget.class, R.layout.battery_widget);

        ScheduledAlarm alarm = onlyAlarm(alarms);
        AppHost.sendBatteryLevel(90, 100);
        // fireAlarm sends the alarm's intent; only that can redraw the widget at the new 90%,
        // where the three-quarter point turns good.
        shadowOf(alarms).fireAlarm(alarm);
        AppHost.idle();
        assertEquals(App.Companion.getAppDependencies().getBatteryColors().getBatteryGoodColor(),
                AppHost.widgetPixel(widget, 100, 15));

        // This is the broadcast sent when the provider's last instance goes; no alarm may remain
        // after it.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(context, BatteryWidget.class)));
        AppHost.idle();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootReArmsTheUpdateAlarmForWidgetsPlacedBeforeOrAfterItAndAnotherActionDoesNot() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        BatteryColors colors = App.Companion.getAppDependencies().getBatteryColors();
        // Booted with no widget placed: the first one placed after it gets the boot's alarm back.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle();
        // Placed at 12%, so the ring starts in the low colour, and turning good later proves the
        // alarm fired.
        AppHost.sendBatteryLevel(12, 100);
        int widget = shadowOf(AppWidgetManager.getInstance(context)).createWidget(BatteryWidget.class, R.layout.battery_widget);
        AppHost.sendBatteryLevel(80, 100);
        // Exactly one alarm must be armed after the boot and the placement, so neither made a
        // second one.
        shadowOf(alarms).fireAlarm(onlyAlarm(alarms));
        AppHost.idle();
        assertEquals("placed after boot", colors.getBatteryGoodColor(), AppHost.widgetPixel(widget, 185, 101));

        // Intent has no constant for QUICKBOOT_POWERON, so its action is spelt out.
        String[] boots = {Intent.ACTION_BOOT_COMPLETED, "android.intent.action.QUICKBOOT_POWERON"};
        // Levels alternate between low and good, so each pass changes the colour that the alarm
        // must draw.
        int[][] levelColours = {{10, colors.getBatteryLowColor()}, {90, colors.getBatteryGoodColor()}};
        for (int i = 0; i < boots.length; i++) {
            // Cancelling first leaves no alarm, so the one found after the broadcast can only come
            // from that boot action.
            alarms.cancel(onlyAlarm(alarms).operation);
            context.sendBroadcast(new Intent(boots[i]));
            AppHost.idle();
            AppHost.sendBatteryLevel(levelColours[i][0], 100);
            shadowOf(alarms).fireAlarm(onlyAlarm(alarms));
            AppHost.idle();
            assertEquals(boots[i], levelColours[i][1], AppHost.widgetPixel(widget, 185, 101));
        }

        alarms.cancel(onlyAlarm(alarms).operation);
        // Sent straight to the boot receiver, so it is delivered, yet this action must arm
        // nothing.
        context.sendBroadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED)
                .setComponent(new ComponentName(context, BootCompletedReceiver.class)));
        AppHost.idle();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    /**
     * The one alarm armed: a repeating one every 60 s that wakes the device.
     */
    private static ScheduledAlarm onlyAlarm(AlarmManager alarms) {
        // Fails unless exactly one alarm is scheduled, which also catches a re-arm that added a
        // duplicate instead of replacing the alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(60_000, alarm.getIntervalMs());
        return alarm;
    }
}
