/*
 * Declares a listener with the signature of Activity's onRequestPermissionsResult.
 */
package com.welvonex.batterywidget.common.permissions

interface PermissionHolder {
    interface PermissionResultListener {

        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    }
}
