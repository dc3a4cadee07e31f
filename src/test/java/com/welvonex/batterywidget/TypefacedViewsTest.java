/*
 * Checks that the typefaced text views load their font from assets by layout weight: semi bold for
 * the toolbar title, bold for the header row and regular for the About row. It also checks how
 * FontPathResolver handles an unlisted style and how TypefaceLoader handles a missing file.
 */
package com.welvonex.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welvonex.batterywidget.view.activities.MainActivity;
import com.welvonex.batterywidget.view.custom_views.FontPathResolver;
import com.welvonex.batterywidget.view.utils.TypefaceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypefacedViewsTest {

    @Test
    public void typefacedViewsTakeTheFontOfTheirLayoutWeightFromAssets() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        assertFont(activity, "fonts/lato_semi_bold.ttf", activity.findViewById(R.id.tvToolbarBarTitle));
        assertFont(activity, "fonts/lato_bold.ttf", MainActivityTest.row(list, 0));
        assertFont(activity, "fonts/lato_regular.ttf", MainActivityTest.row(list, 7));
        // Style 9 falls back to the regular font.
        assertEquals("fonts/lato_regular.ttf", FontPathResolver.getFontPathForStyle(9));
        assertNull(TypefaceLoader.getTypeface(activity, "fonts/missing.ttf"));
    }

    private static void assertFont(MainActivity activity, String path, Object view) {
        assertNotNull(TypefaceLoader.getTypeface(activity, path));
        // assertSame needs the loader to return the same Typeface object that the view holds, so
        // it must keep one instance per path.
        assertSame(path, TypefaceLoader.getTypeface(activity, path), ((TextView) view).getTypeface());
    }
}
