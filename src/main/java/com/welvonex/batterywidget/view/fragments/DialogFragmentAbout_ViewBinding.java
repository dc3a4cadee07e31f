/*
 * Binds the btnYes view of the About dialog to its onYesClicked handler and releases it on unbind.
 * The constructor fails if the view is missing, and clicks go through a debouncing listener.
 * unbind clears the listener and both references and throws if it is called a second time.
 */
package com.welvonex.batterywidget.view.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvonex.batterywidget.R;

public final class DialogFragmentAbout_ViewBinding implements Unbinder {
    private DialogFragmentAbout target;

    private View yesButton;

    public DialogFragmentAbout_ViewBinding(final DialogFragmentAbout target, View source) {
        this.target = target;

        yesButton = Utils.findRequiredView(source, R.id.btnYes, "method 'onYesClicked'");
        yesButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onYesClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        yesButton.setOnClickListener(null);
        yesButton = null;
    }
}
