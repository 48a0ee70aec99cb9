/*
 * Base adapter that holds rows in a list, returns them by position and leaves row views to
 * subclasses. appendItems merges new rows without duplicates and clearItems empties them. Both
 * notify observers, and a separate snapshot list is copied from the rows after each append.
 */
package com.beldavio.food.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class DataListAdapter extends BaseAdapter implements Iterable {
    private List items;
    private Context context;
    /**
     * Copy of items taken after each append; null until the first appendItems call.
     */
    private ArrayList snapshot;
    private LinkedHashSet seen = new LinkedHashSet();
    private final Object lock = new Object();

    private DataListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    public DataListAdapter(Context context, Collection initialItems) {
        this(context);
        this.items.addAll(initialItems);
    }

    /**
     * Gates notifyIfEnabled. It starts true and is set true again after every explicit
     * notifyDataSetChanged.
     */
    private boolean notifyEnabled = true;

    private void notifyIfEnabled() {
        if (notifyEnabled) {
            super.notifyDataSetChanged();
        }
    }

    // Merges incoming into existing, dropping duplicates and keeping order
    private void mergeUnique(List existing, Collection incoming) {
        // A LinkedHashSet keeps first-insertion order. With existing [A, B] and incoming [B, C],
        // the list becomes [A, B, C]. Duplicates already inside existing also collapse, and
        // equality follows the items' equals and hashCode.
        seen.clear();
        seen.addAll(existing);
        seen.addAll(incoming);
        existing.clear();
        existing.addAll(seen);
    }

    public final void appendItems(Collection newItems) {
        if (snapshot != null) {
            synchronized (lock) {
                mergeUnique(snapshot, newItems);
            }
        }
        mergeUnique(items, newItems);
        snapshot = new ArrayList(items);
        notifyIfEnabled();
    }

    public final void clearItems() {
        if (snapshot != null) {
            synchronized (lock) {
                snapshot.clear();
            }
        }
        items.clear();
        notifyIfEnabled();
    }

    public int getCount() {
        return items.size();
    }

    public View getDropDownView(int position, View convertview, ViewGroup parent) {
        return getView(position, convertview, parent);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with a row when rows are added or cleared.
        return position;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public Iterator iterator() {
        return items.iterator();
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyEnabled = true;
    }
}
