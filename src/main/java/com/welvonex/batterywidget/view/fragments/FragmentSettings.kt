/*
 * Shows a settings list with a battery use row, three widget color rows and an about row. The
 * adapter is created once per fragment and registered with BaseFragment, so each new view
 * reattaches the same rows. A color row opens a picker whose dialog id is the row id (100 low, 101
 * ok, 102 good). onColorSelected uses that id to update the row, store the color and ask every
 * placed BatteryWidget to redraw. The about row opens a dismissable dialog, and the battery use
 * row opens the system power usage screen when some activity can handle it.
 */
package com.welvonex.batterywidget.view.fragments

import android.app.DialogFragment
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.Unbinder
import com.welvonex.batterywidget.App
import com.welvonex.batterywidget.R
import com.welvonex.batterywidget.preferences.BatteryColors
import com.welvonex.batterywidget.di.component.AppDependencies
import com.welvonex.batterywidget.view.BatteryWidget
import com.welvonex.batterywidget.view.adapter.ItemAdapter
import com.welvonex.batterywidget.view.adapter.SettingsAdapter
import com.github.danielnilsson9.colorpickerview.dialog.ColorPickerDialogFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_settings.*

class FragmentSettings : BaseFragment(), ItemAdapter.OnItemClickListener, ColorPickerDialogFragment.ColorPickerDialogListener {

    // Filled by injectDependencies, which BaseFragment.onCreate calls, so it is set before
    // populateItems reads the stored colors.
    @Inject
    protected lateinit var preferenceManager: BatteryColors
    private lateinit var unbinder: Unbinder
    private lateinit var settingsAdapter: SettingsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate rather than per view, so rows and their chosen colors survive view
        // recreation; this fragment receives the row clicks.
        settingsAdapter = SettingsAdapter().apply { setListener(this@FragmentSettings) }

        // addListItem goes through this registration; without it every row added in populateItems
        // would be silently dropped.
        setListAdapter(settingsAdapter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        unbinder = ButterKnife.bind(this, view)

        // The adapter is attached first. populateItems then adds rows to that same adapter, once,
        // as the adapter outlives a view that is destroyed and created again.
        setupRecyclerView()
        if (settingsAdapter.itemCount == 0) populateItems()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title changes only if the host activity implements ActivityContract.
        setActivityTitle(R.string.screen_title_settings)
    }
    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)

        // BaseFragment clears its cached listener in onDestroyView, so each new view's list gets
        // its own listener.
        attachScrollListener(recyclerView)

        recyclerView.adapter = settingsAdapter
    }

    // Ids 100 to 102 are the keys shared by showColorPicker, the picker's dialog id and
    // onColorSelected. Headers and the about row all use 0, and the battery use row uses 1.
    private fun populateItems() {
        // -------------  Battery use -----------
        addListItem(SettingsAdapter.HeaderItem(0, getString(R.string.battery_info)))
        addListItem(SettingsAdapter.BatteryUseItem(1))

        //-----------------Widget Settings-------------
        addListItem(SettingsAdapter.HeaderItem(0, getString(R.string.widget_settings)))
        // Each color row starts with the stored color; for example, row 102 shows
        // getBatteryGoodColor().
        addListItem(SettingsAdapter.ColorItem(102, getString(R.string.battery_good_color_description),
                preferenceManager.getBatteryGoodColor()))
        addListItem(SettingsAdapter.ColorItem(101, getString(R.string.battery_ok_color_description),
                preferenceManager.getBatteryOkColor()))
        addListItem(SettingsAdapter.ColorItem(100, getString(R.string.battery_low_color_description),
                preferenceManager.getBatteryLowColor()))

        //--------------------Others-------------------
        addListItem(SettingsAdapter.HeaderItem(0, getString(R.string.others)))
        addListItem(SettingsAdapter.AboutItem(0, getString(R.string.about)))

    }

    // Only ids 100, 101 and 102 open a picker, and any other id does nothing. The row id becomes
    // the picker's dialog id, which is how onColorSelected later knows which color changed.
    private fun showColorPicker(id: Long, currentColor: Int) {
        if (id == 102L) {
            val colorPickerDialogFragment = ColorPickerDialogFragment.newInstance(102,
                    getString(R.string.battery_good), null, currentColor, false)
            colorPickerDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.LightPickerDialogTheme)

            showDialog(colorPickerDialogFragment)
        }else if (id == 101L) {
            val colorPickerDialogFragment = ColorPickerDialogFragment.newInstance(101,
                    getString(R.string.battery_ok), null, currentColor, false)
            colorPickerDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.LightPickerDialogTheme)
            showDialog(colorPickerDialogFragment)
        }else if (id == 100L) {
            val colorPickerDialogFragment = ColorPickerDialogFragment.newInstance(100,
                    getString(R.string.battery_low), null, currentColor, false)
            colorPickerDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.LightPickerDialogTheme)
            showDialog(colorPickerDialogFragment)
        }

    }

    override fun onColorSelected(dialogId: Int, color: Int) {

        // dialogId is the row id given to newInstance; for example, picking the low color returns
        // 100 and finds ColorItem 100.
        val settingItem = settingsAdapter.findItemById(dialogId.toLong())
        if (settingItem is SettingsAdapter.ColorItem)
        settingItem.setColor(color)
        // Only setColor is under the type check; this redraw runs in every case.
        settingsAdapter.notifyDataSetChanged()
        // Ids other than 100 to 102 store nothing.
        when (dialogId) {
            100 -> preferenceManager.setBatteryLowColor(color)
            101 -> preferenceManager.setBatteryOkColor(color)
            102 -> preferenceManager.setBatteryGoodColor(color)
        }

        // The intent carries ACTION_APPWIDGET_UPDATE and the ids of every placed BatteryWidget, so
        // the provider can redraw them with the new colors.
        val refreshWidget = Intent(context, BatteryWidget::class.java)
        refreshWidget.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val appWidgetManager = AppWidgetManager.getInstance(App.application)
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(App.application, BatteryWidget::class.java))
        refreshWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
        // When the fragment is detached, context is null and no broadcast is sent, though the
        // color is already saved.
        context?.sendBroadcast(refreshWidget)

    }

    override fun onItemClick(listItem: ItemAdapter.Item, view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (listItem is SettingsAdapter.ColorItem) {
            // The row's current color is passed so the picker opens on it.
            showColorPicker(listItem.id, listItem.color)
        } else if (listItem is SettingsAdapter.AboutItem) {
            val fragmentAbout = DialogFragmentAbout()
                    .apply {
                        setCanceledOnTouchOutside(true)
                        isCancelable = true
                        // DialogDismisser closes the dialog when its action fires.
                        setActionListener(DialogDismisser())
                    }
            showDialog(fragmentAbout)
        } else if (listItem is SettingsAdapter.BatteryUseItem) {
            try {
                val intent = Intent(Intent.ACTION_POWER_USAGE_SUMMARY)
                // resolveActivity checks first that some activity handles the power usage screen,
                // so startActivity is skipped on devices without one; any exception is ignored.
                val ret = context?.packageManager?.resolveActivity(intent, 0)
                if (ret != null) {
                    startActivity(intent)
                }
            } catch (e: Exception) {
                //do nothing
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
    }

    override fun injectDependencies(appDependencies: AppDependencies) {
        // Runs from BaseFragment.onCreate, before the body of this class's onCreate.
        appDependencies.inject(this)
    }

    // The color picker listener requires this, and a dismissed picker leaves the settings
    // unchanged.
    override fun onDialogDismissed(dialogId: Int) {}

    // A nested class without inner, so it holds no reference to this fragment.
    private class DialogDismisser : BaseDialogFragment.ActionListener {
        override fun onAction(dialogFragment: android.support.v4.app.DialogFragment) {
            dialogFragment.dismiss()
        }
    }

    companion object
}
