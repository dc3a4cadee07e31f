/*
 * Runs as a JUnit test only for its output and makes no assertions. It launches the settings
 * screen through AppHost and prints the toolbar title and each laid-out row's text. Then it places
 * a widget and renders both the window and the widget to PNG.
 */
package com.welvonex.batterywidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvonex.batterywidget.view.BatteryWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in its host, Robolectric: App comes from the manifest, MainActivity from the
 * manifest's launcher entry. A device's sticky battery broadcast is sent (level 45 of scale 50) and
 * one BatteryWidget is placed. Prints what the settings screen shows and writes it, and the widget,
 * as PNG files under target/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sent before the launch and before the widget is placed, so the widget placed below draws
        // 90%.
        AppHost.sendBatteryLevel(45, 50);

        Activity activity = AppHost.launch();

        System.out.println("Toolbar: " + ((TextView) activity.findViewById(R.id.tvToolbarBarTitle)).getText());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // getChildCount counts only the rows laid out on screen, so rows beyond the visible area
        // are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row " + i + ": " + AppHost.texts(list.getChildAt(i)));
        }
        writePng(activity.getWindow().getDecorView(), "target/settings-screen.png");

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int widgetId = shadowOf(manager).createWidget(BatteryWidget.class, R.layout.battery_widget);
        View widget = shadowOf(manager).getViewFor(widgetId);
        // The widget view has no parent to size it, so it is measured and laid out at 200 by 200
        // px by hand; at zero size, createBitmap in writePng would throw.
        widget.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 200, 200);
        writePng(widget, "target/battery-widget.png");
        System.out.println("Wrote target/settings-screen.png and target/battery-widget.png");
    }

    private static void writePng(View view, String path) throws IOException {
        // The view must already have a nonzero size. The quality of 100 is ignored for lossless
        // PNG, and FileOutputStream fails if target/ does not exist.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
