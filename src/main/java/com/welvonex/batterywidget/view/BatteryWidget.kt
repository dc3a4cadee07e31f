/*
 * Renders the battery widget. Each update reads the charge from the sticky battery broadcast, then
 * draws a CustomBatteryView with the stored colors into a bitmap. That bitmap goes to every placed
 * widget, along with a tap action that opens MainActivity. onEnabled starts a one-minute repeating
 * alarm that sends ACTION_APPWIDGET_UPDATE back to this provider. onDisabled cancels that alarm by
 * rebuilding a matching PendingIntent with request code 100.
 */
package com.welvonex.batterywidget.view

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.BatteryManager
import android.os.SystemClock
import android.widget.RemoteViews
import com.welvonex.batterywidget.App
import com.welvonex.batterywidget.R
import com.welvonex.batterywidget.view.activities.MainActivity
import com.welvonex.batterywidget.view.custom_views.CustomBatteryView

class BatteryWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The charge is read once and shared by every widget in this pass.
        val percentage = getBatteryPercentage(context)

        // The ids passed in are ignored and every id for this provider is fetched again, so the
        // boot receiver's placeholder 1 never reaches updateWidget; with no widgets the loop does
        // nothing.
        val componentName = ComponentName(context, BatteryWidget::class.java)
        val widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName)
        for (appWidgetId in widgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, percentage)
        }
    }

    private fun getBatteryPercentage(context: Context): Int {
        // A null receiver registers nothing and just returns the last sticky
        // ACTION_BATTERY_CHANGED intent.
        val batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Level 45 of scale 100 gives 45, and 3 of 4 gives 75. toInt truncates, so 99.9 becomes
        // 99. With no intent both values are -1, giving 100.
        return (level.toFloat() / scale.toFloat() * 100.0f).toInt()
    }

    override fun onEnabled(context: Context) {
        val m = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val widget_intent = Intent(context, BatteryWidget::class.java)
        widget_intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        widget_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(App.application).getAppWidgetIds(ComponentName(App.application, BatteryWidget::class.java)))
        // With flags 0 an existing matching PendingIntent is returned unchanged, so it keeps the
        // extras it was first built with.
        val pi = PendingIntent.getBroadcast(context, 100, widget_intent, 0)
        m.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), (60 * 1000).toLong(), pi)
    }

    override fun onDisabled(context: Context) {
        // Any exception while cancelling is caught and dropped, so disabling never throws.
        try {
            val widget_intent = Intent(context, BatteryWidget::class.java)
            widget_intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            widget_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, BatteryWidget::class.java)))
            // This matches the alarm's PendingIntent by component, action and request code 100;
            // extras take no part in the match.
            val pi = PendingIntent.getBroadcast(context, 100, widget_intent, 0)
            val m = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            m.cancel(pi)
        } catch (ex: Exception) {
        }
    }

    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, percentage: Int) {
        // Colors come from the shared store on every update, so a change shows on the next alarm
        // tick; a color never set reads 0.
        val batteryColors = App.appDependencies.getBatteryColors()

        val remoteView = RemoteViews(context.packageName, R.layout.battery_widget)

        val widgetBatteryView = CustomBatteryView(context)
        widgetBatteryView.setBatteryLevel(percentage)
        widgetBatteryView.measure(context.resources.getDimension(R.dimen.widget_width).toInt(), context.resources.getDimension(R.dimen.widget_height).toInt())
        // The bitmap takes its size from this layout, and both sides are twice widget_width: a
        // width of 100 px gives a 200 by 200 bitmap.
        widgetBatteryView.layout(0, 0, context.resources.getDimension(R.dimen.widget_width).toInt() * 2, context.resources.getDimension(R.dimen.widget_width).toInt() * 2)
        widgetBatteryView.setBatteryGoodColor(batteryColors.getBatteryGoodColor())
        widgetBatteryView.setBatteryOkColor(batteryColors.getBatteryOkColor())
        widgetBatteryView.setBatteryLowColor(batteryColors.getBatteryLowColor())
        // ARGB_8888 keeps the transparency around the drawn battery.
        val bitmap = Bitmap.createBitmap(widgetBatteryView.width, widgetBatteryView.height, Bitmap.Config.ARGB_8888)
        widgetBatteryView.draw(Canvas(bitmap))
        remoteView.setImageViewBitmap(R.id.ivBatteryView, bitmap)

        val intent = Intent(context, MainActivity::class.java)
        // Request code 0 and flags 0 give every widget the same PendingIntent to MainActivity.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
        remoteView.setOnClickPendingIntent(R.id.mainContainer, pendingIntent)

        appWidgetManager.updateAppWidget(appWidgetId, remoteView)
    }
}
