/*
 * Test helpers that drive the app through Robolectric the way the device would. launch builds the
 * launcher activity from the manifest's launcher intent, and sendBatteryLevel posts the sticky
 * battery broadcast that widget updates read. idle drains the main looper, so queued transactions,
 * broadcasts and clicks take effect before an assertion. widgetPixel and texts then read back what
 * a placed widget or a view shows. Tests call sendBatteryLevel before they place a widget or fire
 * an update, because the drawn level comes from whichever sticky broadcast is current.
 */
package com.welvonex.batterywidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's screens the way Android does, for the launcher and the tests.
 */
final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the activity that the manifest's launcher entry names, with the launcher intent.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves this package's launcher entry; without one in the manifest this gives null, and
        // the next line throws a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // T is not checked against the launcher class here; a mismatch shows up as a
        // ClassCastException where the caller uses the result.
        Class<T> launcher = (Class<T>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, and
        // passing launch makes getIntent() return the launcher intent.
        T activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Drains work posted during startup, such as fragment transactions, so callers see the
        // finished screen.
        idle();
        return activity;
    }

    /**
     * Sends the sticky ACTION_BATTERY_CHANGED broadcast that a device sends.
     */
    static void sendBatteryLevel(int level, int scale) {
        // The broadcast is sticky, so it stays and is handed to any receiver registered for the
        // action later; level 45 of scale 50 is read as 90%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    /**
     * The colour at (x, y) of the ring that a placed widget shows. The ring is 200 px square: its
     * arc starts at (185, 101), passes (100, 185) at a quarter and (100, 15) at three quarters.
     */
    static int widgetPixel(int widgetId, int x, int y) {
        // getViewFor gives the view that Robolectric keeps for that widget id, so it shows the
        // widget's latest update.
        View widget = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
        ImageView ring = widget.findViewById(R.id.ivBatteryView);
        // Throws ClassCastException if the ring holds a drawable that is not a bitmap; getPixel
        // throws IllegalArgumentException for a point outside 0 to 199.
        return ((BitmapDrawable) ring.getDrawable()).getBitmap().getPixel(x, y);
    }

    /**
     * Runs what the main thread has queued: fragment transactions, broadcasts, posted clicks.
     */
    static void idle() {
        // Runs only the tasks due by the looper's current clock; delayed ones wait until time is
        // advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text that a view shows, its children's joined for a group.
     */
    static String texts(View view) {
        // A TextView yields its own text and stops there. Any other view yields its descendants'
        // texts, joined depth-first with no separator, or an empty string when none has text. For
        // example, a group holding TextViews "A" and "B" and an ImageView gives "AB".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
