/*
 * After a device boot, restarts the repeating alarm that sends ACTION_APPWIDGET_UPDATE to
 * BatteryWidget every minute, using the same component, action and request code 100 as
 * BatteryWidget.onEnabled.
 */
package com.welvonex.batterywidget.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.welvonex.batterywidget.view.BatteryWidget

class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Intent has no constant for the quickboot action, so it is matched by string; both
        // comparisons ignore case.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.action, ignoreCase = true) || "android.intent.action.QUICKBOOT_POWERON".equals(intent.action, ignoreCase = true)) {
            val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val widget_intent = Intent(context, BatteryWidget::class.java)
            widget_intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, BatteryWidget::class.java))
            // AppWidgetProvider calls onUpdate only when this extra holds a non-empty array, so
            // with no widget placed the id 1 is sent instead; onUpdate looks up the real ids
            // itself.
            if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                widget_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            } else {
                widget_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(1))
            }
            val pending_intent = PendingIntent.getBroadcast(context, 100, widget_intent, 0)
            // The first broadcast fires now, then every 60000 ms; elapsed realtime counts sleep,
            // and the WAKEUP type wakes the device.
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), (60 * 1000).toLong(), pending_intent)
        }
    }
}
