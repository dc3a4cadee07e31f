package com.welvonex.batterywidget.preferences

import android.annotation.SuppressLint
import android.content.Context

/**
 * commit() writes synchronously, hence the lint suppression. putInt blocks until the write
 * finishes.
 */
@SuppressLint("ApplySharedPref")
class SharedPreferencesStore(private val mContext: Context) : Preferences {

    override fun putInt(key: String, value: Int) {
        // All keys share one private file named after the package.
        mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE).edit().putInt(key, value).commit()
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE).getInt(key, defaultValue)
    }
}
