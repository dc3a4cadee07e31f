/*
 * Draws a battery level as a thin background ring, a thicker coloured arc over it and a centred
 * percentage text. All geometry is fixed once in init from the widget_height dimension, so it does
 * not follow the size the view is later given. The level chooses one of three colours, used for
 * both the arc and the text. The setters only store values, and they take effect the next time
 * onDraw runs.
 */
package com.welvonex.batterywidget.view.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welvonex.batterywidget.R;

/**
 * CustomBatteryView.java
 * shows the battery level as a ring with its percentage.
 */

public class CustomBatteryView extends View {

    private int size = 0;
    private int batteryLevel = 0, radius;
    private int backgroundColor = Color.parseColor("#f0f0f0");
    private int lowColor = Color.parseColor("#ff0000");
    private int okColor = Color.parseColor("#ffa500");
    private int goodColor = Color.parseColor("#00e64d");
    private Paint strokePaint;
    Paint textPaint;
    private RectF arcBounds;

    public CustomBatteryView(Context context) {
        super(context);
        init();
    }

    public CustomBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        size = (int) getResources().getDimension(R.dimen.widget_height);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Example: a size of 100 gives radius 75 and offset 25. The bounds become (25, 25, 176,
        // 176) because offset / 2 is integer division and gives 12. The ring itself is centred at
        // (100, 100).
        radius = size - 25;
        int offset = size - radius;
        arcBounds = new RectF(offset, offset, (size - offset / 2) * 2, (size - offset / 2) * 2);
        // Text size scales with the ring; a radius of 75 gives 48.75.
        textPaint.setTextSize(radius * 0.65f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Overrides View's method without calling super, so the colour only paints the ring and the
     * view's own background stays unchanged.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBatteryLowColor(int color) {
        lowColor = color;
    }

    public void setBatteryOkColor(int color) {
        okColor = color;
    }

    public void setBatteryGoodColor(int color) {
        goodColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The background ring is drawn at width 25 first, so the 50-wide level arc drawn later
        // covers it.
        strokePaint.setStrokeWidth(25);
        strokePaint.setColor(backgroundColor);
        canvas.drawCircle(size, size, radius, strokePaint);

        // Below 20 uses lowColor, 20 through 60 uses okColor and above 60 uses goodColor; for
        // example, 20 is ok and 61 is good.
        if (batteryLevel < 20) {
            strokePaint.setColor(lowColor);
            textPaint.setColor(lowColor);

        } else if (batteryLevel <= 60) {
            strokePaint.setColor(okColor);
            textPaint.setColor(okColor);

        } else {
            strokePaint.setColor(goodColor);
            textPaint.setColor(goodColor);
        }

        strokePaint.setStrokeWidth(50);
        // The level maps linearly onto 360 degrees, so 45 gives 162; the arc starts at angle 0 on
        // the right side and sweeps clockwise.
        float sweep = 360 * batteryLevel * 0.01f;
        canvas.drawArc(arcBounds, 0, sweep, false, strokePaint);
        // Centred horizontally at size, with the baseline at 1.35 × radius, which is 101.25 for a
        // radius of 75.
        canvas.drawText(String.valueOf(batteryLevel) + "%", size, radius + radius * 0.35f, textPaint);
    }
}
