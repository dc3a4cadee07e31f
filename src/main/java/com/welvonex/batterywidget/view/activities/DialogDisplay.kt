/*
 * Lets callers show dialogs from either the framework or support fragment library.
 */
package com.welvonex.batterywidget.view.activities

import android.support.v4.app.DialogFragment

interface DialogDisplay {

    fun showDialog(dialogFragment: android.app.DialogFragment)
    fun showDialog(dialogFragment: DialogFragment)
}
