/*
 * Draws a circular spinner that plays a fill-in intro first. onDraw calls invalidate on every
 * frame, so each frame moves the shared animation fields forward by a fixed step. drawIntro grows
 * a translucent disc, then hollows it into a ring, and once the ring is 4dp thick it starts
 * counting fillPasses, which turns drawSpinner on. After 50 such passes the hole widens until the
 * ring vanishes and fillDone stops the intro. The colour comes from android:background in
 * setAttributes and passes through setBackgroundColor, which keeps the view's own background
 * transparent.
 */
package com.welvonex.batterywidget.view.custom_views.progress_view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Custom progress bar
 */
public class CustomProgressBar extends CustomView {

    private String defaultColorHex = "#6b44be";

    /**
     * Drawing colour for the arc; the same RGB with alpha 128 gives the intro's translucent
     * colour. setAttributes replaces it through setBackgroundColor.
     */
    int color = Color.parseColor(defaultColorHex);

    /**
     * Radius of the intro disc, growing 1px per frame up to half the width.
     */
    float radius = 0f;
    /**
     * Radius of the hole cleared in the intro disc, growing 1px per frame; it stops 4dp short of
     * half the width until fillPasses reaches 50, then grows to half the width.
     */
    float innerRadius = 0f;

    /**
     * Frames drawn with the ring at full thickness: above 0 the spinner is drawn, and from 50 the
     * ring starts to open.
     */
    int fillPasses = 0;
    boolean fillDone = false;
    /**
     * Arc state in degrees: the arc grows from startBase in 6° steps, then its start chases its
     * end until the arc collapses, after which startBase moves to the new start.
     */
    int sweepAngle = 1;
    int startAngle = 0;

    /**
     * Total canvas turn for the spinner, growing by 4° each frame.
     */
    float rotation = 0f;

    int startBase = 0;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    /**
     * Converts dp to pixels for the display density and truncates; for example, 4dp at density 2.0
     * gives 8.
     */
    public static int dpToPx(float dp, Resources r) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());

    }

    /**
     * Reads android:background in three ways: a resource reference is resolved to its colour, a
     * literal value is used as an int colour, and with neither the default purple applies. Each
     * path ends in setBackgroundColor, so the result lands in color, not in the view background.
     */
    protected void setAttributes(AttributeSet attrs) {
        setMinimumHeight(dpToPx(32, getResources()));
        setMinimumWidth(dpToPx(32, getResources()));

        int background = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
        if (background != -1) {
            setBackgroundColor(getResources().getColor(background));
        } else {
            background = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
            if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") != null) {
                setBackgroundColor(background);
            } else {
                setBackgroundColor(Color.parseColor(defaultColorHex));
            }
        }
        setMinimumHeight(dpToPx(3, getResources()));
    }

    /**
     * Keeps the RGB of color and sets alpha to 128, about half opacity; for example, 0xFF6B44BE
     * becomes 0x806B44BE.
     */
    protected int getTranslucentColor() {
        return Color.argb(128, (color >> 16) & 0xFF, (color >> 8) & 0xFF, (color >> 0) & 0xFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!fillDone) {
            drawIntro(canvas);
        }
        if (fillPasses > 0) {
            drawSpinner(canvas);
        }

        // Asking for another draw on every frame is what drives both animations; without it
        // nothing would advance.
        invalidate();
    }

    private void drawIntro(Canvas canvas) {
        // Phase one grows a solid translucent disc from the centre until its radius reaches half
        // the width.
        if (radius < getWidth() / 2) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getTranslucentColor());

            radius = radius >= getWidth() / 2 ? getWidth() / 2f : radius + 1;

            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        } else {
            // Phase two draws into an offscreen bitmap so the CLEAR paint punches a hole only in
            // the disc, not in what is already on the view's canvas.
            Bitmap output = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas layerCanvas = new Canvas(output);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getTranslucentColor());

            layerCanvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2, paint);

            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setColor(getResources().getColor(android.R.color.transparent));
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            // Example: with width 100px at density 2.0 the disc is 50px, and the hole stops at
            // 42px, leaving an 8px ring. After 50 passes are counted the hole grows to 50 and the
            // ring disappears.
            if (fillPasses >= 50) {
                innerRadius = innerRadius >= getWidth() / 2 ? getWidth() / 2f : 1 + innerRadius;
            } else {
                innerRadius = innerRadius >= getWidth() / 2 - dpToPx(4, getResources()) ?
                        getWidth() / 2f - dpToPx(4, getResources()) : 1 + innerRadius;
            }
            layerCanvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, paint2);

            canvas.drawBitmap(output, 0, 0, new Paint());

            // Each frame at full ring thickness counts as one pass; the first pass turns the
            // spinner on.
            if (innerRadius >= (getWidth() / 2) - dpToPx(4, getResources())) {
                fillPasses += 1;
            }
            if (innerRadius >= (getWidth() / 2)) {
                fillDone = true;
            }
        }
    }

    private void drawSpinner(Canvas canvas) {
        // While the start sits at startBase the arc grows 6° per frame: starting from 1 it reaches
        // 295 after 49 frames.
        if (startAngle == startBase) {
            sweepAngle += 6;
        }

        // Once the sweep reaches 290, or the start has already left the base, the start advances
        // 6° and the sweep shrinks 6°, so the head stays put while the tail catches up. From 295
        // the sweep reaches 1 when the start is at 294.
        if (sweepAngle >= 290 || startAngle > startBase) {
            startAngle += 6;
            sweepAngle -= 6;
        }

        // The arc has collapsed, so the grow phase restarts from where the start now is, and each
        // cycle begins 294° further round.
        if (startAngle > startBase + 290) {
            startBase = startAngle;

            startAngle = startBase;
            sweepAngle = 1;
        }

        // The whole canvas also turns 4° per frame, separately from the arc cycle.
        rotation += 4f;
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);

        Bitmap output = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // useCenter true draws a pie wedge, and clearing the inner circle below trims it to an arc
        // 4dp thick.
        layerCanvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), startAngle, sweepAngle, true, paint);

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(getResources().getColor(android.R.color.transparent));
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        layerCanvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - dpToPx(4, getResources()), paint2);

        canvas.drawBitmap(output, 0, 0, new Paint());
    }

    /**
     * The view's own background always stays transparent, and the argument only sets the drawing
     * colour. The colour is saved as enabledColor only while enabled, so setEnabled(true) can
     * restore it.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        if (isEnabled()) {
            enabledColor = color;
        }
        this.color = color;
    }

}
