/*
 * Recycler adapter for the settings list. Each item class reports one of four view types, and
 * onCreateViewHolder inflates the matching row layout and holder for it. Any other type is passed
 * to the base adapter's createItemViewHolder. Color rows show a title and a swatch, while
 * battery-use rows only carry a click listener.
 */
package com.welvonex.batterywidget.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welvonex.batterywidget.R

class SettingsAdapter: ItemAdapter() {

    /**
     * View type codes returned by the item classes and switched on in onCreateViewHolder. A value
     * listed here is always handled by this class and never reaches the else branch.
     */
    companion object {
        const val TYPE_HEADER = 100
        const val TYPE_BATTERY_USE = 101
        const val TYPE_BATTERY_COLOR = 102
        const val TYPE_ABOUT = 103
    }

    class HeaderItem(id: Long, title: String): TextItem(id, title) {
        override fun getViewType() = TYPE_HEADER
    }

    inner class HeaderViewHolder(itemView: View): TextViewHolder(itemView)

    class BatteryUseItem(id: Long): Item(id) {
        override fun getViewType() = TYPE_BATTERY_USE
    }

    class BatteryUseViewHolder(itemView: View): ItemViewHolder(itemView) {
        /**
         * Binds no data, since the row's content comes entirely from its layout; only the click is
         * wired.
         */
        override fun bind(listItem: Item, listener: View.OnClickListener) {
            itemView.setOnClickListener(listener)
        }
    }

    class ColorItem(id: Long, val title: String, color: Int): Item(id) {
        /**
         * Readable from outside, but it can only be written through setColor.
         */
        var color = color
            private set

        /**
         * The swatch picks up the new value the next time this row is bound.
         */
        fun setColor(c: Int) {
            color = c
        }

        override fun getViewType() = TYPE_BATTERY_COLOR
    }

    class ColorViewHolder(itemView: View): ItemViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        private val colorView: ImageView = itemView.findViewById(R.id.ivColor)

        override fun bind(listItem: Item, listener: View.OnClickListener) {
            itemView.setOnClickListener(listener)
            // Unchecked cast: this holder must only be bound with a ColorItem, which
            // TYPE_BATTERY_COLOR pairs it with; any other item throws ClassCastException.
            val colorItem = listItem as ColorItem
            titleView.text = colorItem.title
            colorView.setBackgroundColor(colorItem.color)
        }
    }

    class AboutItem(id: Long, title: String) : TextItem(id, title) {
        override fun getViewType() = TYPE_ABOUT
    }

    inner class AboutViewHolder(itemView: View): TextViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        /**
         * For example, TYPE_BATTERY_COLOR (102) is inflated from list_item_battery_color and bound
         * by ColorViewHolder.
         */
        return when (viewType) {
            TYPE_HEADER -> {
                // attachToRoot is false because the RecyclerView attaches the row itself.
                val view = inflater.inflate(R.layout.list_item_header, parent, false)
                HeaderViewHolder(view)
            }
            TYPE_BATTERY_USE -> {
                val view = inflater.inflate(R.layout.list_item_battery_use, parent, false)
                BatteryUseViewHolder(view)
            }
            TYPE_BATTERY_COLOR -> {
                val view = inflater.inflate(R.layout.list_item_battery_color, parent, false)
                ColorViewHolder(view)
            }
            TYPE_ABOUT -> {
                val view = inflater.inflate(R.layout.list_item_about, parent, false)
                AboutViewHolder(view)
            }
            else -> createItemViewHolder(parent, viewType)
        }
    }
}
