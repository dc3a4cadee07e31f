// Generated code shipped by hand: the synthetic view property that kotlin-android-extensions makes
// from layout/fragment_settings.xml, whose compiler plugin does not load into kotlin-maven-plugin.
package kotlinx.android.synthetic.main.fragment_settings

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.welvonex.batterywidget.R

/**
 * Finds the RecyclerView again on every read rather than keeping it; the view!! throws a
 * NullPointerException when read while the fragment has no view, such as before onCreateView or
 * after onDestroyView.
 */
val Fragment.recyclerView: RecyclerView
    get() = view!!.findViewById(R.id.recyclerView)
