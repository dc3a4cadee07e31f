/*
 * Backs a RecyclerView with a list of Item objects, where each item picks its own view type, and
 * routes clicks on bound rows to one optional listener. createItemViewHolder inflates rows for two
 * reserved negative view types and throws for any other value unless a subclass overrides it. Each
 * holder stores itself as its item view's tag, and onClick reads that tag back to find the adapter
 * position. TextViewHolder.bind installs the adapter as the click listener, while
 * LoadingViewHolder binds nothing, so loading rows send no clicks.
 */
package com.welvonex.batterywidget.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvonex.batterywidget.R;

import java.util.ArrayList;

/**
 * ItemAdapter.java
 * responsible for generating list-items with items passed.
 */

public abstract class ItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * interface OnItemClickListener, it's method gets called whenever a list-item is clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(Item item, View view, RecyclerView.ViewHolder viewHolder, int position);
    }

    protected ArrayList<Item> items = new ArrayList<>();
    private OnItemClickListener listener;

    @Override
    public int getItemViewType(int position) {
        // The value returned here must be one that createItemViewHolder (or a subclass override)
        // handles, or row creation throws.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only returns ItemViewHolder subclasses.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(items.get(position), this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            // These two values are the only view types this base method inflates; an Item must
            // return one of them from getViewType to get these holders.
            case -10000:
                return new LoadingViewHolder(inflater.inflate(R.layout.list_item_loading,
                        parent,
                        false));

            case -10001:
                return new TapRetryViewHolder(inflater.inflate(R.layout.list_item_tap_retry,
                        parent,
                        false));

            default:
                throw new RuntimeException("Invalid list item type");
        }

    }

    public void addItem(Item item) {
        items.add(item);
        // Notifies the index of the new last element; for example, a list of 3 becomes 4 and
        // position 3 is reported.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Linear scan that returns the first item with a matching id, so with duplicate ids later
     * items are never found; it returns null when nothing matches or the list is empty.
     */
    public Item findItemById(long id) {

        for (Item item : items) {
            if (item.id == id) {
                return item;
            }
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        // Relies on the tag set in the ItemViewHolder constructor, so v must be the row's item
        // view, the one TextViewHolder.bind registers the listener on.
        RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();

        int position = viewHolder.getAdapterPosition();

        // getAdapterPosition returns NO_POSITION while the row's place is unresolved, and the size
        // check stops an index past the end if items shrank.
        if (position != RecyclerView.NO_POSITION && position < items.size()) {
            if (listener != null) {
                listener.onItemClick(items.get(position), v, viewHolder, position);
            }
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public abstract static class Item {
        protected long id;

        Item(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        protected abstract int getViewType();
    }

    public abstract static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Storing the holder as the tag is how onClick gets from a clicked view back to its
            // holder and adapter position.
            itemView.setTag(this);
        }

        public abstract void bind(Item item, View.OnClickListener listener);

    }

    public static class LoadingViewHolder extends ItemViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Item item, View.OnClickListener listener) {
        }

    }

    /**
     * Inherits TextViewHolder.bind, so the item bound to a tap-retry row must be a TextItem, and
     * clicks on it reach the listener.
     */
    public static class TapRetryViewHolder extends TextViewHolder {

        public TapRetryViewHolder(View itemView) {
            super(itemView);
        }

    }

    public abstract static class TextItem extends Item {
        private String text;

        public TextItem(long id, String text) {
            super(id);
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public abstract static class TextViewHolder extends ItemViewHolder {
        public TextView titleView;

        public TextViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
            titleView = itemView.findViewById(R.id.tvTitle);
        }

        @Override
        public void bind(Item item, View.OnClickListener listener) {
            // Throws ClassCastException if an item that is not a TextItem is bound to a text row.
            TextItem textItem = (TextItem) item;
            itemView.setOnClickListener(listener);

            // A layout without a tvTitle view leaves titleView null; the row still gets its click
            // listener.
            if (titleView != null) {
                titleView.setText(textItem.getText());
            }
        }
    }
}
