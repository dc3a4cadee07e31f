package com.welvonex.batterywidget.view.custom_views;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A TextView that scales its text size so that the text fits the width of the view.
 *
 */
public class FontFitTextView extends AppCompatTextView {

    private Paint paint;

    public FontFitTextView(Context context) {
        super(context);
        init();
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.set(this.getPaint());
    }

    /***
     * Adjusts the font size to fit the width of the view.
     *
     * @param text    text to adjust the text size
     * @param desired maximum width of the view
     */
    private void fitTextToWidth(String text, int desired) {

        // A width of 0 or less, such as getWidth() before layout, leaves the text size unchanged.
        if (desired <= 0) {
            return;
        }

        int totalPadding = this.getPaddingLeft() + this.getPaddingRight();
        float upperBound = 100;
        float trySize;

        // Copies the current paint so that trial sizes never touch the view's own paint.
        paint.set(this.getPaint());
        float lowerBound = 2.0f;

        // Binary search
        while ((upperBound - lowerBound) > 0.5f) {
            trySize = (upperBound + lowerBound) / 2.0f;
            paint.setTextSize(trySize);
            if (paint.measureText(text) >= desired - totalPadding) {
                upperBound = trySize;
            } else {
                lowerBound = trySize;
            }
        }
        // lowerBound is the largest size tried whose text measured narrower than the width minus
        // padding. If even 2px does not fit, 2px is used.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerBound);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec width is used even if it is unspecified, so the fit follows the parent's offer.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getMeasuredHeight();
        fitTextToWidth(this.getText().toString(), width);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onTextChanged(final CharSequence text, int start,
                                 int before, int after) {
        fitTextToWidth(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A change in height only leaves the width-based fit unchanged, so nothing is recomputed.
        if (w != oldw) {
            fitTextToWidth(this.getText().toString(), w);
        }
    }
}
