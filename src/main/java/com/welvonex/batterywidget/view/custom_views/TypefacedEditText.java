package com.welvonex.batterywidget.view.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.welvonex.batterywidget.R;
import com.welvonex.batterywidget.common.AppConstants;
import com.welvonex.batterywidget.view.utils.TypefaceLoader;

/**
 * A {@link EditText} that can accept a custom typeface specified in XML.
 */
public class TypefacedEditText extends AppCompatEditText {
    /**
     * Stays REGULAR when the view is built from code without attributes.
     */
    private String fontPath = AppConstants.Font.REGULAR.getFontPath();
    /**
     * Kept only for applyTypeface(), which has no context parameter.
     */
    private Context context;

    /**
     * @param context context in which this view resides
     */
    public TypefacedEditText(Context context) {
        super(context);
        this.context = context;
        applyTypeface();
    }

    /**
     * @param context  context in which this view resides
     * @param attrs    XML attributes for this view
     */
    public TypefacedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(context, attrs);
    }

    /**
     * @param context  context in which this view resides
     * @param attrs    XML attributes for this view
     * @param defStyle style definition
     */
    public TypefacedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyAttributes(context, attrs);
    }

    /**
     * Applies the default font to the EditText.
     */
    private void applyTypeface() {
        // In the layout editor preview the system font is kept.
        if (!isInEditMode()) {
            setTypeface(TypefaceLoader.getTypeface(context, fontPath));
        }
    }

    /**
     * Applies the correct font to the EditText based on the supplied style.
     *
     * @param context context in which this view resides
     * @param attrs   XML attributes for this view
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            // A missing typefaceWeight attribute falls back to WEIGHT_NORMAL.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefacedEditText);
            int style = a.getInt(R.styleable.TypefacedEditText_typefaceWeight, FontPathResolver.WEIGHT_NORMAL);
            fontPath = FontPathResolver.getFontPathForStyle(style);
            // The array is recycled once the style int has been read, and it is not touched
            // afterwards.
            a.recycle();
            setTypeface(TypefaceLoader.getTypeface(context, fontPath));
        }
    }

}
