/*
 * Extends ArrayAdapter with its own list of the items passed through its add, addAll and remove,
 * and getItems returns that list as a plain List. Rows are built by ArrayAdapter and then pass
 * through an optional RowDecorator.
 */
package com.bradero.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class TrackingArrayAdapter<T> extends ArrayAdapter<T>
{
    List<T> items;
    RowDecorator rowDecorator;

    public TrackingArrayAdapter(Activity activity, int resource, int textViewResourceId)
    {
        super(activity, resource, textViewResourceId);

        this.items = new ArrayList<T>();
    }

    public void setRowDecorator(RowDecorator rowDecorator)
    {
        this.rowDecorator = rowDecorator;
    }

    public void add(T item)
    {
        super.add(item);
        this.items.add(item);
    }

    @TargetApi(11)
    public void addAll(Collection<? extends T> collection)
    {
        // ArrayAdapter.addAll exists only from API 11, so earlier versions add the items one at a
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.addAll(collection);
        }
        else {
            for(T item : collection) {
                super.add(item);
            }
        }

        this.items.addAll(collection);
    }

    @TargetApi(11)
    public void addAll(T... items)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.addAll(items);
        }
        else {
            for(T item : items) {
                super.add(item);
            }
        }

        this.items.addAll(Arrays.asList(items));
    }

    public void remove(T item)
    {
        // Both lists drop only the first equal item.
        super.remove(item);
        this.items.remove(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = super.getView(position, convertView, parent);

        // The decorator receives the row ArrayAdapter built and also the original convertView,
        // which may be null.
        return this.rowDecorator != null ? this.rowDecorator.decorateView(v, position, convertView, parent) : v;
    }

    public List<T> getItems()
    {
        // Returns the tracking list itself, not a copy.
        return this.items;
    }

}
