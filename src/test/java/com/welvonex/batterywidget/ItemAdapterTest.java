package com.welvonex.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvonex.batterywidget.view.activities.MainActivity;
import com.welvonex.batterywidget.view.adapter.ItemAdapter;
import com.welvonex.batterywidget.view.adapter.SettingsAdapter;
import com.welvonex.batterywidget.view.custom_views.progress_view.CustomProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    @Test
    public void settingsAdapterFallsBackToTheLoadingAndTapRetryRowsAndOnlyTappableRowsReachTheListener() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        SettingsAdapter adapter = new SettingsAdapter();
        list.setAdapter(adapter);
        List<Object> clicks = new ArrayList<>();
        adapter.setListener((item, view, holder, position) -> {
            clicks.add(item);
            clicks.add(position);
        });
        ItemAdapter.TextItem retry = row(9, "Tap to retry", -10001);
        adapter.addItem(retry);
        adapter.addItem(row(10, "", -10000));
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);

        View retryRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Tap to retry", AppHost.texts(retryRow));
        retryRow.performClick();
        assertEquals(2, clicks.size());
        assertSame(retry, clicks.get(0));
        assertEquals(0, clicks.get(1));

        View loadingRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(loadingRow instanceof CustomProgressBar);
        assertFalse(loadingRow.hasOnClickListeners());

        assertSame(retry, adapter.findItemById(9));
        assertNull(adapter.findItemById(404));
        try {
            adapter.onCreateViewHolder(list, 7);
            fail("an unknown view type makes no row");
        } catch (RuntimeException expected) {
            assertEquals("Invalid list item type", expected.getMessage());
        }
    }

    private static ItemAdapter.TextItem row(long id, String text, int viewType) {
        return new ItemAdapter.TextItem(id, text) {
            @Override
            protected int getViewType() {
                return viewType;
            }
        };
    }
}
