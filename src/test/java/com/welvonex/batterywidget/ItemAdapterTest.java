/*
 * Exercises SettingsAdapter and EndlessScrollListener on a RecyclerView that is never attached to
 * a window. listOf gives the list a context from the launched MainActivity, and layoutAt scrolls,
 * measures and lays it out by hand, so view holders exist for findViewHolderForAdapterPosition.
 * The first test builds rows with chosen view types through row() to reach the retry and loading
 * layouts. The second feeds pages of header rows and records each page number the listener asks
 * for.
 */
package com.welvonex.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvonex.batterywidget.view.activities.MainActivity;
import com.welvonex.batterywidget.view.adapter.ItemAdapter;
import com.welvonex.batterywidget.view.adapter.SettingsAdapter;
import com.welvonex.batterywidget.view.custom_views.progress_view.CustomProgressBar;
import com.welvonex.batterywidget.view.utils.EndlessScrollListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    @Test
    public void settingsAdapterFallsBackToTheLoadingAndTapRetryRowsAndOnlyTappableRowsReachTheListener() throws Exception {
        SettingsAdapter adapter = new SettingsAdapter();
        RecyclerView list = listOf(adapter);
        List<Object> clicks = new ArrayList<>();
        // Records each click as the item followed by its adapter position.
        adapter.setListener((item, view, holder, position) -> {
            clicks.add(item);
            clicks.add(position);
        });
        // As the assertions below show, view type -10001 gives the tap-to-retry row and -10000 the
        // loading row.
        ItemAdapter.TextItem retry = row(9, "Tap to retry", -10001);
        adapter.addItem(retry);
        adapter.addItem(row(10, "", -10000));
        // Lays out from position 0, so both rows get view holders.
        layoutAt(list, 0);

        View retryRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Tap to retry", AppHost.texts(retryRow));
        retryRow.performClick();
        assertEquals(2, clicks.size());
        assertSame(retry, clicks.get(0));
        assertEquals(0, clicks.get(1));

        View loadingRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(loadingRow instanceof CustomProgressBar);
        // The loading bar has no click listener, so taps on it never reach the adapter's listener.
        assertFalse(loadingRow.hasOnClickListeners());
        // A colour set while enabled comes back when the bar is disabled and enabled again, twice.
        ((CustomProgressBar) loadingRow).setBackgroundColor(Color.GREEN);
        for (int i = 0; i < 2; i++) {
            loadingRow.setEnabled(false);
            loadingRow.setEnabled(true);
        }
        // Draws the bar several times into one bitmap and checks that its centre is green with no
        // red, so the colour set before the toggles is what gets painted.
        Bitmap frame = Bitmap.createBitmap(loadingRow.getWidth(), loadingRow.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 5; i++) {
            loadingRow.draw(new Canvas(frame));
        }
        int centre = frame.getPixel(loadingRow.getWidth() / 2, loadingRow.getHeight() / 2);
        assertEquals(0, Color.red(centre));
        assertTrue(Color.green(centre) > 0);

        // findItemById matches on the id given to the item, and gives null when no item has it.
        assertSame(retry, adapter.findItemById(9));
        assertNull(adapter.findItemById(404));
        try {
            // Type 7 is none of the adapter's types, so onCreateViewHolder throws with this
            // message.
            adapter.onCreateViewHolder(list, 7);
            fail("an unknown view type makes no row");
        } catch (RuntimeException expected) {
            assertEquals("Invalid list item type", expected.getMessage());
        }
    }

    @Test
    public void endlessScrollListenerAsksForTheNextPageAtTheEndAndAgainOnlyOnceThatPageHasArrived() throws Exception {
        SettingsAdapter adapter = new SettingsAdapter();
        RecyclerView list = listOf(adapter);
        List<Integer> pages = new ArrayList<>();
        // onLoadMore receives the number of the page to fetch; this subclass only records it.
        EndlessScrollListener listener = new EndlessScrollListener(list) {
            @Override
            public void onLoadMore(Integer nextPage) {
                pages.add(nextPage);
            }
        };
        list.addOnScrollListener(listener);
        for (int i = 0; i < 20; i++) {
            adapter.addItem(new SettingsAdapter.HeaderItem(i, "Row " + i));
        }
        layoutAt(list, 0);
        // At the top of 20 rows nothing is asked for.
        assertEquals(0, pages.size());

        layoutAt(list, 19);
        // onScrolled is called directly, with no movement, so the listener checks the now visible
        // last row; a single request for page 1 follows.
        listener.onScrolled(list, 0, 0);
        assertEquals(Arrays.asList(1), pages);

        for (int i = 20; i < 40; i++) {
            adapter.addItem(new SettingsAdapter.HeaderItem(i, "Row " + i));
        }
        // After 20 more rows arrive, going back to the top and then to row 39 asks for page 2, and
        // page 1 is not asked for again.
        layoutAt(list, 0);
        layoutAt(list, 39);
        assertEquals(Arrays.asList(1, 2), pages);
    }

    private static RecyclerView listOf(SettingsAdapter adapter) throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return list;
    }

    private static void layoutAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The specs are an exact 320 by 480 px because the unattached list has no parent to size
        // it; only rows that fit are laid out and get holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
    }

    private static ItemAdapter.TextItem row(long id, String text, int viewType) {
        // Overrides the protected getViewType, so any view type can be fed to the adapter.
        return new ItemAdapter.TextItem(id, text) {
            @Override
            protected int getViewType() {
                return viewType;
            }
        };
    }
}
