/*
 * Base layout for the custom views. It keeps one colour for the enabled state and a fixed grey for
 * disabled, and setEnabled applies one of them through setBackgroundColor, which subclasses may
 * redirect. The animating flag follows the View animation callbacks, so onDraw keeps asking for
 * frames while an animation runs.
 */
package com.welvonex.batterywidget.view.custom_views.progress_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base class for custom views
 */
public class CustomView extends RelativeLayout {

    /**
     * Filled in by a subclass's setBackgroundColor while the view is enabled; setEnabled(true)
     * applies it again.
     */
    int enabledColor;
    final int disabledColor = Color.parseColor("#E2E2E2");

    public boolean redrawEnabled = false;

    boolean animating = false;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled runs first, so with the CustomProgressBar override isEnabled() is
        // already false when the grey is applied, and enabledColor is not overwritten.
        super.setEnabled(enabled);
        if (enabled) {
            setBackgroundColor(enabledColor);
        } else {
            setBackgroundColor(disabledColor);
        }
        invalidate();
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        this.animating = true;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        this.animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (animating) {
            invalidate();
        }
    }
}
