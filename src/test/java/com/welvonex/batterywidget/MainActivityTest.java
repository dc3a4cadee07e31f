package com.welvonex.batterywidget;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvonex.batterywidget.preferences.BatteryColors;
import com.welvonex.batterywidget.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void settingsScreenShowsTitleAndEightRowsWithStoredSwatches() throws Exception {
        MainActivity activity = AppHost.launch();
        BatteryColors colors = App.Companion.getAppDependencies().getBatteryColors();

        assertEquals("Settings", ((TextView) activity.findViewById(R.id.tvToolbarBarTitle)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        String[] rows = {"Battery info", "Battery usage", "Widget settings", "Colour of the ring above 60%",
                "Colour of the ring from 20% to 60%", "Colour of the ring below 20%", "Others", "About"};
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], AppHost.texts(row(list, i)));
        }
        assertEquals(colors.getBatteryGoodColor(), swatch(list, 3));
        assertEquals(colors.getBatteryOkColor(), swatch(list, 4));
        assertEquals(colors.getBatteryLowColor(), swatch(list, 5));
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int swatch(RecyclerView list, int position) {
        return ((ColorDrawable) row(list, position).findViewById(R.id.ivColor).getBackground()).getColor();
    }
}
