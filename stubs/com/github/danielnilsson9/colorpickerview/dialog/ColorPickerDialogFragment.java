/*
 * Stand-in for the colour picker dialog of the colorpickerview library, which no registry
 * reachable here serves; written from this project's calls to it. A platform DialogFragment with
 * a red, a green and a blue slider and a swatch: it starts at the given colour, hands the chosen
 * opaque colour to the hosting activity on OK, and tells it when the dialog goes away.
 */
package com.github.danielnilsson9.colorpickerview.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialogFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

    public interface ColorPickerDialogListener {
        void onColorSelected(int dialogId, int color);

        void onDialogDismissed(int dialogId);
    }

    private static final String ARG_ID = "id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_OK_BUTTON_TEXT = "okButtonText";
    private static final String ARG_COLOR = "color";

    private final SeekBar[] channels = new SeekBar[3];
    private View swatch;

    /**
     * The alpha slider is not offered: the stand-in picks opaque colours only.
     */
    public static ColorPickerDialogFragment newInstance(int dialogId, String title, String okButtonText,
                                                        int initialColor, boolean showAlphaSlider) {
        Bundle args = new Bundle();
        args.putInt(ARG_ID, dialogId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_OK_BUTTON_TEXT, okButtonText);
        args.putInt(ARG_COLOR, initialColor);
        ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int color = getArguments().getInt(ARG_COLOR);
        int[] values = {Color.red(color), Color.green(color), Color.blue(color)};
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(getActivity());
        content.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(getActivity());
            channels[i].setMax(255);
            channels[i].setProgress(values[i]);
            channels[i].setOnSeekBarChangeListener(this);
            content.addView(channels[i]);
        }
        swatch.setBackgroundColor(getColor());

        String okButtonText = getArguments().getString(ARG_OK_BUTTON_TEXT);
        return new AlertDialog.Builder(getActivity(), getTheme())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setView(content)
                .setPositiveButton(okButtonText != null ? okButtonText : getString(android.R.string.ok),
                        (dialog, which) -> listener().onColorSelected(getArguments().getInt(ARG_ID), getColor()))
                .create();
    }

    private int getColor() {
        // Builds the colour from the three sliders alone, so any alpha in the initial colour is
        // dropped; the library's picker, when showAlphaSlider is true, keeps and edits alpha.
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    private ColorPickerDialogListener listener() {
        return (ColorPickerDialogListener) getActivity();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        swatch.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener().onDialogDismissed(getArguments().getInt(ARG_ID));
    }
}
