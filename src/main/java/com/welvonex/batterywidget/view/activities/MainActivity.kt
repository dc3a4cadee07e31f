/*
 * Single-screen activity that shows the settings fragment and relays color picker results to it.
 */
package com.welvonex.batterywidget.view.activities

import android.os.Bundle
import com.welvonex.batterywidget.R
import com.welvonex.batterywidget.view.fragments.FragmentSettings
import com.github.danielnilsson9.colorpickerview.dialog.ColorPickerDialogFragment

class MainActivity: BaseActivity(), ColorPickerDialogFragment.ColorPickerDialogListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_layout)

        // On recreation the fragment manager restores the settings fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(FragmentSettings(), null, false, null)
        }
    }

    /**
     * The picker reports to the activity. The result reaches FragmentSettings only while it is the
     * fragment in content_view, and is dropped otherwise.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        val fragment = supportFragmentManager.findFragmentById(R.id.content_view)
        if (fragment != null && fragment is FragmentSettings) {
            fragment.onColorSelected(dialogId, color)
        }
    }

    /**
     * A dismissal without a pick needs no action.
     */
    override fun onDialogDismissed(dialogId: Int) {}
}
