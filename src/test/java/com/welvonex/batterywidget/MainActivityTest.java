/*
 * Drives MainActivity's settings screen the way a user would: launch it, tap rows found by adapter
 * position with row(), and read the colour rows' swatches with swatch(). The colour tests go
 * through pick(), which opens the colour dialog, checks its title and starting sliders, and moves
 * the sliders. Only the OK button then stores the colour, repaints the row and redraws every
 * placed widget. Other cases cover the list surviving a view rebuild, back, the battery usage
 * row's resolve check, and the about dialog.
 */
package com.welvonex.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvonex.batterywidget.preferences.BatteryColors;
import com.welvonex.batterywidget.view.BatteryWidget;
import com.welvonex.batterywidget.view.activities.MainActivity;
import com.welvonex.batterywidget.view.fragments.DialogFragmentAbout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void settingsScreenShowsTitleAndEightRowsWithStoredSwatches() throws Exception {
        MainActivity activity = AppHost.launch();
        BatteryColors colors = App.Companion.getAppDependencies().getBatteryColors();

        assertEquals("Settings", ((TextView) activity.findViewById(R.id.tvToolbarBarTitle)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Headers and entries in adapter order; rows 3 to 5 are the good, OK and low colour rows
        // that the other tests use by index.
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

    @Test
    public void settingsListKeepsItsEightRowsAndGetsItsScrollListenerWhenItsViewIsRecreated() throws Exception {
        MainActivity activity = AppHost.launch();
        Fragment settings = activity.getSupportFragmentManager().findFragmentById(R.id.content_view);
        // Detaching and attaching the fragment destroys and rebuilds its view, so the list found
        // afterwards is a new RecyclerView.
        activity.getSupportFragmentManager().beginTransaction().detach(settings).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(settings).commitNow();
        AppHost.idle();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(8, list.getAdapter().getItemCount());
        // RecyclerView keeps added scroll listeners in this private field and leaves it null until
        // the first one is added, so a size of 1 means exactly one listener on the rebuilt list.
        List<?> scrollListeners = ReflectionHelpers.getField(list, "mScrollListeners");
        assertNotNull("the new list has no scroll listener", scrollListeners);
        assertEquals(1, scrollListeners.size());
    }

    @Test
    public void backOnTheSettingsScreenFinishesTheActivity() throws Exception {
        MainActivity activity = AppHost.launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedColoursRepaintTheirRowsAreStoredUnderTheirOwnKeysAndRedrawEveryWidget() throws Exception {
        // 90% lies in the good band, so after the picks the widgets' arc start must show the new
        // good colour.
        AppHost.sendBatteryLevel(90, 100);
        int[] widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidgets(BatteryWidget.class, R.layout.battery_widget, 2);
        MainActivity activity = AppHost.launch();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BatteryColors colors = App.Companion.getAppDependencies().getBatteryColors();
        // Opaque colours only, since the picker builds a colour from three channels.
        int good = Color.rgb(0x12, 0x34, 0x56), ok = Color.WHITE, low = Color.rgb(0x80, 0, 0x80);

        // Each pick is confirmed with the positive button, whose handler reports the colour to the
        // activity.
        pick(list, 3, "Good battery colour", colors.getBatteryGoodColor(), good).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(list, 4, "OK battery colour", colors.getBatteryOkColor(), ok).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(list, 5, "Low battery colour", colors.getBatteryLowColor(), low).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the repaint and the widget updates posted by the confirmations run.
        AppHost.idle();

        assertEquals(good, swatch(list, 3));
        assertEquals(ok, swatch(list, 4));
        assertEquals(low, swatch(list, 5));
        for (int widget : widgets) {
            assertEquals(good, AppHost.widgetPixel(widget, 185, 101));
        }
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        BatteryColors restarted = App.Companion.getAppDependencies().getBatteryColors();
        assertEquals(good, restarted.getBatteryGoodColor());
        assertEquals(ok, restarted.getBatteryOkColor());
        assertEquals(low, restarted.getBatteryLowColor());
    }

    @Test
    public void closingThePickerWithoutOkChangesNothing() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BatteryColors colors = App.Companion.getAppDependencies().getBatteryColors();
        int low = colors.getBatteryLowColor();

        // cancel dismisses the dialog without running the positive handler, so the activity only
        // learns that the dialog closed.
        pick(list, 5, "Low battery colour", low, Color.BLUE).cancel();
        AppHost.idle();

        assertEquals(low, colors.getBatteryLowColor());
        assertEquals(low, swatch(list, 5));
    }

    @Test
    public void batteryUseRowStartsThePowerUsageSummaryOnlyWhenAnActivityResolvesIt() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // With nothing registered for ACTION_POWER_USAGE_SUMMARY, the tap starts nothing.
        row(list, 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo summary = new ResolveInfo();
        summary.activityInfo = new ActivityInfo();
        summary.activityInfo.packageName = "com.android.settings";
        summary.activityInfo.name = "PowerUsageSummary";
        // Registering a resolver for the bare action is enough for the same tap to start it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), summary);
        row(list, 1).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aboutRowShowsTheAboutDialogWhoseYesButtonDismissesIt() throws Exception {
        MainActivity activity = AppHost.launch();
        // Row 7 is About.
        row(activity.findViewById(R.id.recyclerView), 7).performClick();
        AppHost.idle();

        // The about dialog is looked for among the support fragments, so it must be shown through
        // the support FragmentManager.
        DialogFragmentAbout about = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragmentAbout) {
                about = (DialogFragmentAbout) fragment;
            }
        }
        Dialog dialog = about.getDialog();
        assertTrue(dialog.isShowing());
        // btnYes sits inside the dialog's content group vgContent.
        View yes = dialog.findViewById(R.id.vgContent).findViewById(R.id.btnYes);
        assertNotNull(yes);

        yes.performClick();
        AppHost.idle();
        // The dialog is hidden and the fragment removed as well, so tapping yes dismisses the
        // fragment and not just the dialog.
        assertFalse(dialog.isShowing());
        assertFalse(about.isAdded());
    }

    /**
     * Taps a colour row, checks that the picker opens with the row's title and colour, and sets
     * the sliders to the given colour.
     */
    private static AlertDialog pick(RecyclerView list, int position, String title, int current, int color) {
        row(list, position).performClick();
        AppHost.idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(picker).getTitle().toString());
        // android.R.id.custom is the AlertDialog frame that holds the view given to setView. Its
        // first child is the picker's layout, where child 0 is the swatch and children 1 to 3 are
        // the red, green and blue sliders.
        ViewGroup sliders = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        int[] from = {Color.red(current), Color.green(current), Color.blue(current)};
        int[] to = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            SeekBar slider = (SeekBar) sliders.getChildAt(i + 1);
            // The sliders must start at the row's current colour; for rgb(0x80, 0, 0x80) they read
            // 128, 0 and 128.
            assertEquals(from[i], slider.getProgress());
            // setProgress only moves the slider; nothing is stored until the positive button is
            // clicked.
            slider.setProgress(to[i]);
        }
        return picker;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws a NullPointerException for positions off screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int swatch(RecyclerView list, int position) {
        // Expects the swatch's background to be a plain ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) row(list, position).findViewById(R.id.ivColor).getBackground()).getColor();
    }
}
