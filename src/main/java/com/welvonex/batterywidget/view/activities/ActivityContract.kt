/*
 * Declares a marker interface with no members, which BaseActivity implements.
 */
package com.welvonex.batterywidget.view.activities

interface ActivityContract
